/*
 * Shows three pager pages that each take a latitude and longitude in degrees, minutes and seconds
 * plus a height. Each page sends them as one request string to the GetData service under its own
 * action constant. The activity owns the TextView fields of all three pages. Each page's fragment
 * fills its own group of fields when its view is inflated, and its button listener reads the
 * coordinate and height fields back on click. A click checks the input, turns the coordinates into
 * decimal degrees and starts the service. The activity keeps three receivers, one per action,
 * registered while it is in the foreground.
 */
package selrolia.com.rnxtools;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * Activity that hosts the pager and holds every page's views in its own fields. Page data
 * therefore lives on the activity, and the fragments reach it by casting getActivity() to
 * Magnetizam.
 */
public class Magnetizam extends BaseActivity {

    /**
     * Holds the button of whichever page was inflated last, because each section overwrites it.
     * Each listener is attached right after its own assignment, so it stays on that page's button
     * when a later page replaces the field.
     */
    private Button magnetizamButton;
    /**
     * Fields for section 1, assigned in case 1 of onCreateView from that page's layout and null
     * until then. That page's click listener reads the lat/lon and height fields.
     */
    public TextView xComponentEmm;
    public TextView yComponentEmm;
    public TextView zComponentEmm;
    public TextView horizontalEmm;
    public TextView totalEmm;
    public TextView declinationEmm;
    public TextView inclinationEmm;
    public TextView latDegreesEmm;
    public TextView latMinutesEmm;
    public TextView latSecondsEmm;
    public TextView lonDegreesEmm;
    public TextView lonMinutesEmm;
    public TextView lonSecondsEmm;
    public TextView heightEmm;
    /**
     * Fields for section 2, assigned in case 2 of onCreateView and null until that page's view
     * exists. That page's listener reads the lat/lon and height fields.
     */
    public TextView xComponentIgrf;
    public TextView yComponentIgrf;
    public TextView zComponentIgrf;
    public TextView horizontalIgrf;
    public TextView totalIgrf;
    public TextView declinationIgrf;
    public TextView inclinationIgrf;
    public TextView latDegreesIgrf;
    public TextView latMinutesIgrf;
    public TextView latSecondsIgrf;
    public TextView lonDegreesIgrf;
    public TextView lonMinutesIgrf;
    public TextView lonSecondsIgrf;
    public TextView heightIgrf;
    /**
     * Fields for section 3, assigned in case 3 of onCreateView and null until that page's view
     * exists. That page's listener reads the lat/lon and height fields.
     */
    public TextView xComponentWmm;
    public TextView yComponentWmm;
    public TextView zComponentWmm;
    public TextView horizontalWmm;
    public TextView totalWmm;
    public TextView declinationWmm;
    public TextView inclinationWmm;
    public TextView latDegreesWmm;
    public TextView latMinutesWmm;
    public TextView latSecondsWmm;
    public TextView lonDegreesWmm;
    public TextView lonMinutesWmm;
    public TextView lonSecondsWmm;
    public TextView heightWmm;
    /**
     * Created in onCreate; it supplies exactly three pages, one per section.
     */
    MagnetizamPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Three separate receiver instances, one for each action constant, so each can be registered
     * and unregistered on its own.
     */
    private BroadcastReceiver emmReceiver = new ActionReceiver();
    private BroadcastReceiver igrfReceiver = new ActionReceiver();
    private BroadcastReceiver wmmReceiver = new ActionReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_magnetizam);
        // Each receiver is paired with one action: emmReceiver with akcija12, igrfReceiver with
        // akcija13 and wmmReceiver with akcija14. The three click listeners send these same three
        // actions.
        registerReceiver(emmReceiver, new IntentFilter(AppConstants.akcija12));
        registerReceiver(igrfReceiver, new IntentFilter(AppConstants.akcija13));
        registerReceiver(wmmReceiver, new IntentFilter(AppConstants.akcija14));
        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new MagnetizamPagerAdapter(getSupportFragmentManager());
        // Works only after setContentView above has installed the layout that contains the pager.
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, any limit of 2 or more keeps every page within reach of the current
        // one. All three fragments then create their views at start and keep them while paging, so
        // the activity's fields keep pointing at live views.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meni_magnetizam, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public void onDestroy(){
        // Adds nothing beyond the base class; the receivers are unregistered in onPause instead.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps the receivers active only between
        // onResume and onPause.
        unregisterReceiver(emmReceiver);
        unregisterReceiver(igrfReceiver);
        unregisterReceiver(wmmReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the same three receiver and action pairs again after each pause.
        registerReceiver(emmReceiver, new IntentFilter(AppConstants.akcija12));
        registerReceiver(igrfReceiver, new IntentFilter(AppConstants.akcija13));
        registerReceiver(wmmReceiver, new IntentFilter(AppConstants.akcija14));
    }

    /**
     * A static nested class, so the framework can recreate it without an outer instance. It still
     * depends on being hosted by Magnetizam, because every section casts getActivity() to that
     * type.
     */
    public static class MagnetizamFragment extends BaseFragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Starts GetData with an explicit intent. The intent's action is the page's action
         * constant, and the REQUEST extra carries the whole request string. The host activity
         * serves as the context.
         */
        private void sendToService(String posalji, String akcija) {
            Intent pos = new Intent(getActivity(), GetData.class);
            pos.setAction(akcija);
            pos.putExtra(GetData.REQUEST, posalji);
            getActivity().startService(pos);
        }

        /**
         * A public no-argument constructor lets the framework recreate the fragment; the section
         * number comes from the arguments bundle rather than from a constructor.
         */
        public MagnetizamFragment() {
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A blank placeholder view is returned as it is for any section number other than 1, 2
            // or 3.
            View rootView = new View(getActivity());
            // Arguments must be set before the view is created, and getItem always sets them.
            // Sections are 1-based, so pager position 0 arrives here as 1.
            int argSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            switch (argSectionNumber) {
                case 1: {
                    // Section 1 inflates the first layout and points the activity's ...Emm fields
                    // and the shared button field at its views.
                    rootView = inflater.inflate(R.layout.magnetizam_emm2010, container, false);
                    ((Magnetizam) getActivity()).magnetizamButton = (Button) rootView.findViewById(R.id.btnMagnetizamEMM2010);
                    ((Magnetizam) getActivity()).yComponentEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetYkompEMM2010);
                    ((Magnetizam) getActivity()).xComponentEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetXkompEMM2010);
                    ((Magnetizam) getActivity()).zComponentEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetZkompEMM2010);
                    ((Magnetizam) getActivity()).horizontalEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetHorizontEMM2010);
                    ((Magnetizam) getActivity()).totalEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetTotalEMM2010);
                    ((Magnetizam) getActivity()).declinationEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetDeklinEMM2010);
                    ((Magnetizam) getActivity()).inclinationEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetInklinEMM2010);
                    ((Magnetizam) getActivity()).latDegreesEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatStepenEMM2010);
                    ((Magnetizam) getActivity()).latMinutesEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatMinutEMM2010);
                    ((Magnetizam) getActivity()).latSecondsEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatSekundaEMM2010);
                    ((Magnetizam) getActivity()).lonDegreesEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonStepenEMM2010);
                    ((Magnetizam) getActivity()).lonMinutesEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonMinutEMM2010);
                    ((Magnetizam) getActivity()).lonSecondsEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonSekundaEMM2010);
                    ((Magnetizam) getActivity()).heightEmm = (TextView) rootView.findViewById(R.id.txtViewMagnetVisinaEMM2010);

                    ((Magnetizam) getActivity()).magnetizamButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built before any check. It is shown only when a range
                            // check fails; otherwise it is never displayed.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            Magnetizam screen = (Magnetizam) getActivity();
                            // The click stops here, sending nothing, whenever notANumber returns
                            // true for the six coordinate fields. The height field is not part of
                            // this check.
                            if (notANumber(screen.latDegreesEmm, screen.latMinutesEmm, screen.latSecondsEmm, screen.lonDegreesEmm,
                                    screen.lonMinutesEmm, screen.lonSecondsEmm)) return;
                            // All six fields are parsed before the range checks. An empty or
                            // non-numeric field gets the number warning above.
                            double latDegree = Double.parseDouble(((Magnetizam) getActivity()).latDegreesEmm.getText().toString());
                            double latMinutes = Double.parseDouble(((Magnetizam) getActivity()).latMinutesEmm.getText().toString());
                            double latSeconds = Double.parseDouble(((Magnetizam) getActivity()).latSecondsEmm.getText().toString());
                            // latDegree and lonDegree are kept with their sign because the
                            // conversion in the else branch copies it onto the minutes and
                            // seconds.
                            double lonDegree = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesEmm.getText().toString());
                            double lonMinutes = Double.parseDouble(((Magnetizam) getActivity()).lonMinutesEmm.getText().toString());
                            double lonSeconds = Double.parseDouble(((Magnetizam) getActivity()).lonSecondsEmm.getText().toString());

                            // Minutes or seconds of 60 or more are refused: 59.99 passes, 60 does
                            // not. Negative values are not refused here. This check runs first, so
                            // when the degree check would also fail, only this warning appears.
                            if (latMinutes >= 60 || latSeconds >= 60 || lonMinutes >= 60 || lonSeconds >= 60) {
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closing the warning is all that happens; the click has
                                        // already ended without sending a request.
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if (latDegree > 360 || lonDegree > 360) {
                                // Reached only when a degree value exceeds 360. A value of exactly
                                // 360 passes, and so does any negative value.
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // The fields are re-parsed, giving the values checked above. For
                                // example, 44° 30' 36" becomes 44 + 30/60 + 36/3600 = 44.51.
                                // Minutes and seconds take the sign of the degrees: -44° 30' is -44.5.
                                Double latDetimaln = Double.parseDouble(((Magnetizam) getActivity()).latDegreesEmm.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).latMinutesEmm.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).latSecondsEmm.getText().toString()) / 3600.0, latDegree);
                                // Math.copySign uses the magnitude of its first argument, so a
                                // negative minute or second field still adds: 10° -30' gives 10.5.
                                // A degree field of -0 parses to -0.0, whose sign is copied, so
                                // -0° 30' gives -0.5.
                                Double lonDetimaln = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesEmm.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).lonMinutesEmm.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).lonSecondsEmm.getText().toString()) / 3600.0, lonDegree);
                                // Height is only parsed here, after its number check, and is not
                                // range-checked.
                                if (notANumber(screen.heightEmm)) return;
                                Double vis = Double.parseDouble(((Magnetizam) getActivity()).heightEmm.getText().toString());
                                // The credentials are read from AppConstants at click time, so the
                                // values current at that moment go into the request.
                                String username = AppConstants.userName;
                                String pass = AppConstants.passName;
                                String mesto = "android@RnxTools";
                                // The request has the layout
                                // user;password;place;lat_lon_height;;action. The doubles print
                                // through Double.toString: 44.51, 20.5 and 117 give
                                // 44.51_20.5_117.0. Magnitudes below 0.001 print in E notation, so
                                // 0.0001 becomes 1.0E-4.
                                String posalji = username + ";" + pass + ";" + mesto + ";" + latDetimaln + "_" + lonDetimaln + "_" + vis + ";;" + AppConstants.akcija12;
                                // The action appears twice, as the intent action and as the last
                                // field of the string.
                                sendToService(posalji, AppConstants.akcija12);
                            }
                        }
                    });
                    // Without this break, case 1 would fall through into case 2, inflate the
                    // second layout and return that one instead.
                    break;
                }
                case 2: {
                    // Section 2 mirrors section 1, using the IGRF11 layout, the ...Igrf fields and
                    // action akcija13.
                    rootView = inflater.inflate(R.layout.magnetizam_igrf11, container, false);
                    ((Magnetizam) getActivity()).magnetizamButton = (Button) rootView.findViewById(R.id.btnMagnetizamIGRF11);
                    ((Magnetizam) getActivity()).yComponentIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetYkompIGRF11);
                    ((Magnetizam) getActivity()).xComponentIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetXkompIGRF11);
                    ((Magnetizam) getActivity()).zComponentIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetZkompIGRF11);
                    ((Magnetizam) getActivity()).horizontalIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetHorizontIGRF11);
                    ((Magnetizam) getActivity()).totalIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetTotalIGRF11);
                    ((Magnetizam) getActivity()).declinationIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetDeklinIGRF11);
                    ((Magnetizam) getActivity()).inclinationIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetInklinIGRF11);
                    ((Magnetizam) getActivity()).latDegreesIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatStepenIGRF11);
                    ((Magnetizam) getActivity()).latMinutesIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatMinutIGRF11);
                    ((Magnetizam) getActivity()).latSecondsIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatSekundaIGRF11);
                    ((Magnetizam) getActivity()).lonDegreesIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonStepenIGRF11);
                    ((Magnetizam) getActivity()).lonMinutesIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonMinutIGRF11);
                    ((Magnetizam) getActivity()).lonSecondsIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonSekundaIGRF11);
                    ((Magnetizam) getActivity()).heightIgrf = (TextView) rootView.findViewById(R.id.txtViewMagnetVisinaIGRF11);

                    ((Magnetizam) getActivity()).magnetizamButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            Magnetizam screen = (Magnetizam) getActivity();
                            // Same early stop as section 1, applied to this page's six coordinate
                            // fields.
                            if (notANumber(screen.latDegreesIgrf, screen.latMinutesIgrf, screen.latSecondsIgrf, screen.lonDegreesIgrf,
                                    screen.lonMinutesIgrf, screen.lonSecondsIgrf)) return;
                            // The same rule applies: a non-numeric or empty field gets the number
                            // warning before the checks.
                            double latDegree = Double.parseDouble(((Magnetizam) getActivity()).latDegreesIgrf.getText().toString());
                            double latMinutes = Double.parseDouble(((Magnetizam) getActivity()).latMinutesIgrf.getText().toString());
                            double latSeconds = Double.parseDouble(((Magnetizam) getActivity()).latSecondsIgrf.getText().toString());
                            double lonDegree = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesIgrf.getText().toString());
                            double lonMinutes = Double.parseDouble(((Magnetizam) getActivity()).lonMinutesIgrf.getText().toString());
                            double lonSeconds = Double.parseDouble(((Magnetizam) getActivity()).lonSecondsIgrf.getText().toString());

                            // The same limits and order as section 1 apply: minutes and seconds
                            // must stay below 60 and are checked before the degree limit of 360.
                            if (latMinutes >= 60 || latSeconds >= 60 || lonMinutes >= 60 || lonSeconds >= 60) {
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if (latDegree > 360 || lonDegree > 360) {
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // The same conversion as section 1: the degree sign is copied onto
                                // the minutes and seconds, so 45° 15' gives 45.25 and -45° 15'
                                // gives -45.25.
                                Double latDetimaln = Double.parseDouble(((Magnetizam) getActivity()).latDegreesIgrf.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).latMinutesIgrf.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).latSecondsIgrf.getText().toString()) / 3600.0, latDegree);
                                Double lonDetimaln = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesIgrf.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).lonMinutesIgrf.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).lonSecondsIgrf.getText().toString()) / 3600.0, lonDegree);
                                // Height is again checked only after the coordinates pass both
                                // range checks.
                                if (notANumber(screen.heightIgrf)) return;
                                Double vis = Double.parseDouble(((Magnetizam) getActivity()).heightIgrf.getText().toString());
                                String username = AppConstants.userName;
                                String pass = AppConstants.passName;
                                String mesto = "android@RnxTools";
                                // The same request layout as section 1, ending with akcija13, the
                                // action that igrfReceiver is registered for.
                                String posalji = username + ";" + pass + ";" + mesto + ";" + latDetimaln + "_" + lonDetimaln + "_" + vis + ";;" + AppConstants.akcija13;
                                sendToService(posalji, AppConstants.akcija13);
                            }
                        }
                    });
                    // Keeps case 2 from falling through into case 3.
                    break;
                }
                case 3: {
                    // Section 3 mirrors section 1, using the WMM2010 layout, the ...Wmm fields and
                    // action akcija14.
                    rootView = inflater.inflate(R.layout.magnetizam_wmm2010, container, false);
                    ((Magnetizam) getActivity()).magnetizamButton = (Button) rootView.findViewById(R.id.btnMagnetizamWMM2010);
                    ((Magnetizam) getActivity()).yComponentWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetYkompWMM2010);
                    ((Magnetizam) getActivity()).xComponentWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetXkompWMM2010);
                    ((Magnetizam) getActivity()).zComponentWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetZkompWMM2010);
                    ((Magnetizam) getActivity()).horizontalWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetHorizontWMM2010);
                    ((Magnetizam) getActivity()).totalWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetTotalWMM2010);
                    ((Magnetizam) getActivity()).declinationWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetDeklinWMM2010);
                    ((Magnetizam) getActivity()).inclinationWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetInklinWMM2010);
                    ((Magnetizam) getActivity()).latDegreesWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatStepenWMM2010);
                    ((Magnetizam) getActivity()).latMinutesWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatMinutWMM2010);
                    ((Magnetizam) getActivity()).latSecondsWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLatSekundaWMM2010);
                    ((Magnetizam) getActivity()).lonDegreesWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonStepenWMM2010);
                    ((Magnetizam) getActivity()).lonMinutesWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonMinutWMM2010);
                    ((Magnetizam) getActivity()).lonSecondsWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetizamLonSekundaWMM2010);
                    ((Magnetizam) getActivity()).heightWmm = (TextView) rootView.findViewById(R.id.txtViewMagnetVisinaWMM2010);

                    ((Magnetizam) getActivity()).magnetizamButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            Magnetizam screen = (Magnetizam) getActivity();
                            // Same early stop as the other sections, applied to this page's six
                            // coordinate fields.
                            if (notANumber(screen.latDegreesWmm, screen.latMinutesWmm, screen.latSecondsWmm, screen.lonDegreesWmm,
                                    screen.lonMinutesWmm, screen.lonSecondsWmm)) return;
                            // The same rule applies: a non-numeric or empty field gets the number
                            // warning before the checks.
                            double latDegree = Double.parseDouble(((Magnetizam) getActivity()).latDegreesWmm.getText().toString());
                            double latMinutes = Double.parseDouble(((Magnetizam) getActivity()).latMinutesWmm.getText().toString());
                            double latSeconds = Double.parseDouble(((Magnetizam) getActivity()).latSecondsWmm.getText().toString());
                            double lonDegree = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesWmm.getText().toString());
                            double lonMinutes = Double.parseDouble(((Magnetizam) getActivity()).lonMinutesWmm.getText().toString());
                            double lonSeconds = Double.parseDouble(((Magnetizam) getActivity()).lonSecondsWmm.getText().toString());

                            // The same limits as the other sections apply; a value of 60 in any
                            // minute or second field triggers this warning, even when a degree
                            // also exceeds 360.
                            if (latMinutes >= 60 || latSeconds >= 60 || lonMinutes >= 60 || lonSeconds >= 60) {
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if (latDegree > 360 || lonDegree > 360) {
                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // The same sign-copying conversion as the other sections: 20° 30'
                                // 0" gives 20.5.
                                Double latDetimaln = Double.parseDouble(((Magnetizam) getActivity()).latDegreesWmm.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).latMinutesWmm.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).latSecondsWmm.getText().toString()) / 3600.0, latDegree);
                                Double lonDetimaln = Double.parseDouble(((Magnetizam) getActivity()).lonDegreesWmm.getText().toString()) + Math.copySign(
                                        Double.parseDouble(((Magnetizam) getActivity()).lonMinutesWmm.getText().toString()) / 60.0 +
                                        Double.parseDouble(((Magnetizam) getActivity()).lonSecondsWmm.getText().toString()) / 3600.0, lonDegree);
                                // Height is checked last, after the coordinates pass both range
                                // checks.
                                if (notANumber(screen.heightWmm)) return;
                                Double vis = Double.parseDouble(((Magnetizam) getActivity()).heightWmm.getText().toString());
                                String username = AppConstants.userName;
                                String pass = AppConstants.passName;
                                String mesto = "android@RnxTools";
                                // The same request layout, ending with akcija14, the action that
                                // wmmReceiver is registered for.
                                String posalji = username + ";" + pass + ";" + mesto + ";" + latDetimaln + "_" + lonDetimaln + "_" + vis + ";;" + AppConstants.akcija14;
                                sendToService(posalji, AppConstants.akcija14);
                            }
                        }
                    });
                    break;
                }
            }
            // For sections 1 to 3 this is the inflated layout with its button listener attached.
            return rootView;
        }
    }

    /**
     * An inner class, not a static one, so it can call the activity's getString for page titles;
     * onCreate creates it.
     */
    public class MagnetizamPagerAdapter extends BasePagerAdapter {
        public MagnetizamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow pager positions 0 to 2 in the same order as the fragment sections 1 to
            // 3. They are upper-cased in the device's default locale, and any other position has
            // no title.
            switch (position) {
                case 0:
                    return getString(R.string.title_meni_magnetizam_emm_2010).toUpperCase();
                case 1:
                    return getString(R.string.title_meni_magnetizam_igrf_11).toUpperCase();
                case 2:
                    return getString(R.string.title_meni_magnetizam_wmm_2010).toUpperCase();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must agree with the three cases in getPageTitle and onCreateView; a larger count
            // would add pages with a blank view and no title.
            return 3;
        }

        @Override
        public BaseFragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a MagnetizamFragment for the page's section (numbered from 1).
            MagnetizamFragment mf = new MagnetizamFragment();
            Bundle argsM = new Bundle();
            // Adding one turns the 0-based pager position into the 1-based section number that
            // onCreateView switches on; position 2 gives section 3.
            argsM.putInt(MagnetizamFragment.ARG_SECTION_NUMBER, position + 1);
            mf.setArguments(argsM);
            // Each call returns a new fragment, with its section stored in arguments that survive
            // recreation.
            return mf;
        }
    }
}
