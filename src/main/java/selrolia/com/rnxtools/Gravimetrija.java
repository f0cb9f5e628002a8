/*
 * Shows a two-page screen where the user enters a latitude, longitude and height for the GRS 80 or
 * the WGS 84 ellipsoid and sends them as a request string to the GetData service. The activity
 * holds the pager and the public view fields, and each page's SectionFragment inflates its layout
 * and stores its views into those fields on the host activity. Each page's button, when clicked,
 * checks the degree, minute and second inputs, converts them to decimal degrees and starts the
 * service. Two ActionReceiver instances listen for the same two action strings the requests carry,
 * registered on resume and unregistered on pause.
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

public class Gravimetrija extends BaseActivity {

    /**
     * Two separate receiver instances, one registered under the akcija10 filter (the action the
     * GRS 80 page sends) and one under akcija11 (the WGS 84 page).
     */
    private BroadcastReceiver akcija10Receiver = new ActionReceiver();
    private BroadcastReceiver akcija11Receiver = new ActionReceiver();

    SectionsPagerAdapter pagerAdapter;
    ViewPager pager;

    /**
     * The GRS 80 fields are assigned only in SectionFragment.onCreateView for section 1, so they
     * stay null until that page's view has been inflated; the first seven are bound to txtView ids
     * and the rest to the edtText coordinate and height inputs.
     */
    public TextView angularSpeedGrs80;
    public TextView equatorialGravityGrs80;
    public TextView flatteningGrs80;
    public TextView polarGravityGrs80;
    public TextView polarRadiusGrs80;
    public TextView ygaFactorGrs80;
    public TextView zgaFactorGrs80;
    public TextView latitudeDegreesGrs80;
    public TextView latitudeMinutesGrs80;
    public TextView latitudeSecondsGrs80;
    public TextView longitudeDegreesGrs80;
    public TextView longitudeMinutesGrs80;
    public TextView longitudeSecondsGrs80;
    public TextView heightGrs80;

    /**
     * Same layout as the GRS 80 group, bound from the section 2 layout with WGS84 ids.
     */
    public TextView angularSpeedWgs84;
    public TextView equatorialGravityWgs84;
    public TextView flatteningWgs84;
    public TextView polarGravityWgs84;
    public TextView polarRadiusWgs84;
    public TextView ygaFactorWgs84;
    public TextView zgaFactorWgs84;
    public TextView latitudeDegreesWgs84;
    public TextView latitudeMinutesWgs84;
    public TextView latitudeSecondsWgs84;
    public TextView longitudeDegreesWgs84;
    public TextView longitudeMinutesWgs84;
    public TextView longitudeSecondsWgs84;
    public TextView heightWgs84;

    /**
     * Shared by both pages: it ends up holding the button of whichever page created its view last,
     * but each click listener is attached right after its own assignment, so each listener stays
     * on its own page's button.
     */
    private Button calcButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_gravimetrija);

        // The filters use the same action strings the fragments later set on their service
        // intents.
        registerReceiver(akcija10Receiver, new IntentFilter(AppConstants.akcija10));
        registerReceiver(akcija11Receiver, new IntentFilter(AppConstants.akcija11));

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 10 keeps both page views alive, so the view fields
        // written into this activity keep pointing at views that still exist.
        pager.setOffscreenPageLimit(10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meni_gravimetrija, menu);
        return true;
    }


    /**
     * Maps pager positions to pages: position 0 is the GRS 80 page and position 1 the WGS 84 page.
     */
    public class SectionsPagerAdapter extends BasePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles come from string resources and are shown upper-cased; any position other than
            // 0 or 1 gets a null title.
            switch (position) {

                case 0:
                    return getString(R.string.title_meni_gravimetrija_grs_80).toUpperCase();

                case 1:
                    return getString(R.string.title_meni_gravimetrija_wgs_84).toUpperCase();
            }
            return null;
        }

        @Override
        public BaseFragment getItem(int position) {

            // A new fragment is built on each call, and the page is chosen only by the argument
            // set below.
            BaseFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            // Section numbers are one-based, so position 0 becomes section 1 (GRS 80) and position
            // 1 becomes section 2 (WGS 84), matching the cases in onCreateView.
            args.putInt(SectionFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Static, so it holds no hidden reference to the activity; it reaches its host through
     * getActivity() and casts it, which only works while it is attached to a Gravimetrija.
     */
    public static class SectionFragment extends BaseFragment {

        public static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Starts GetData with the given action and puts the request string under the
         * GetData.REQUEST extra; it needs an attached activity, because getActivity() is
         * dereferenced.
         */
        private void sendToService(String msg, String action) {

            Intent serviceIntent = new Intent(getActivity(), GetData.class);
            serviceIntent.setAction(action);
            serviceIntent.putExtra(GetData.REQUEST, msg);
            getActivity().startService(serviceIntent);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Placeholder that is returned unchanged if the section number matches neither case
            // below.
            View view = new View(getActivity());
            // Reads the number stored by SectionsPagerAdapter.getItem; a fragment made without
            // those arguments would fail here.
            int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

            switch (sectionNumber) {
                case 1:
                    view = inflater.inflate(R.layout.gravimetrija_grs_80, container, false);
                    ((Gravimetrija)getActivity()).calcButton = (Button)view.findViewById(R.id.btnGravimetrijaGRS80);

                    ((Gravimetrija)getActivity()).equatorialGravityGrs80 = (TextView)view.findViewById(R.id.txtViewEkvUbrzGRS80);
                    ((Gravimetrija)getActivity()).angularSpeedGrs80 = (TextView)view.findViewById(R.id.txtViewUgaoBrzGRS80);
                    ((Gravimetrija)getActivity()).flatteningGrs80 = (TextView)view.findViewById(R.id.txtViewSpljosGRS80);
                    ((Gravimetrija)getActivity()).polarGravityGrs80 = (TextView)view.findViewById(R.id.txtViewPolUbrzGRS80);
                    ((Gravimetrija)getActivity()).polarRadiusGrs80 = (TextView)view.findViewById(R.id.txtViewPolarGRS80);
                    ((Gravimetrija)getActivity()).ygaFactorGrs80 = (TextView)view.findViewById(R.id.txtViewYgaGRS80);
                    ((Gravimetrija)getActivity()).zgaFactorGrs80 = (TextView)view.findViewById(R.id.txtViewZgaGRS80);
                    ((Gravimetrija)getActivity()).latitudeDegreesGrs80 = (TextView)view.findViewById(R.id.edtTextLatitudaStepenGRS80);
                    ((Gravimetrija)getActivity()).latitudeMinutesGrs80 = (TextView)view.findViewById(R.id.edtTextLatitudaMinutGRS80);
                    ((Gravimetrija)getActivity()).latitudeSecondsGrs80 = (TextView)view.findViewById(R.id.edtTextLatitudaSekundGRS80);
                    ((Gravimetrija)getActivity()).longitudeDegreesGrs80 = (TextView)view.findViewById(R.id.edtTextLongitudaStepenGRS80);
                    ((Gravimetrija)getActivity()).longitudeMinutesGrs80 = (TextView)view.findViewById(R.id.edtTextLongitudaMinutGRS80);
                    ((Gravimetrija)getActivity()).longitudeSecondsGrs80 = (TextView)view.findViewById(R.id.edtTextLongitudaSekundaGRS80);
                    ((Gravimetrija)getActivity()).heightGrs80 = (TextView)view.findViewById(R.id.edtTextVisinaGRS80);

                    ((Gravimetrija)getActivity()).calcButton.setOnClickListener(new View.OnClickListener() {
                        // Checks the GRS 80 inputs in order (numeric angles, minute and second
                        // range, degree range, numeric height) and sends a request only if every
                        // step passes. Each failed step returns without sending anything.
                        @Override
                        public void onClick(View view) {

                            // Built before any check, but shown only when a range check fails.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            Gravimetrija screen = (Gravimetrija) getActivity();
                            if (notANumber(screen.latitudeDegreesGrs80, screen.latitudeMinutesGrs80, screen.latitudeSecondsGrs80, screen.longitudeDegreesGrs80,
                                    screen.longitudeMinutesGrs80, screen.longitudeSecondsGrs80)) return;
                            // The check above has already refused empty or non-numeric angles,
                            // so Double.parseDouble cannot throw here.
                            double dlat1  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeDegreesGrs80.getText().toString());
                            double dlat2  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeMinutesGrs80.getText().toString());
                            double dlat3  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeSecondsGrs80.getText().toString());
                            double dlon1  = Double.parseDouble(((Gravimetrija)getActivity()).longitudeDegreesGrs80.getText().toString());
                            double dlon2  = Double.parseDouble(((Gravimetrija)getActivity()).longitudeMinutesGrs80.getText().toString());
                            double dlon3  = Double.parseDouble(((Gravimetrija) getActivity()).longitudeSecondsGrs80.getText().toString());

                            // Minutes and seconds must be strictly below 60, so 59.9 passes and 60
                            // is refused. When both this check and the degree check would fail,
                            // only this message appears, because the degree check lies in the else
                            // branch.
                            if(dlat2 >= 60 || dlat3 >= 60 || dlon2 >= 60 || dlon3 >= 60) {

                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                                alertDialog.show();
                                return;

                            } else {

                                // Degrees up to and including 360 pass, so 360 is accepted and
                                // 360.5 is refused. Negative degrees pass this check and get their
                                // sign from the copySign step below.
                                if( dlat1 > 360 || dlon1 > 360 ) {

                                    alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                    alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });
                                    alertDialog.show();
                                    return;

                                } else {

                                    // Converts to decimal degrees: degrees + minutes/60 +
                                    // seconds/3600. For example, 44° 30' 36" gives 44 + 0.5 + 0.01
                                    // = 44.51; minutes and seconds take the sign of the degrees,
                                    // so -44° 30' gives -44.5. The fields are parsed a second time
                                    // here and yield the same values as dlat1 to dlat3.
                                    Double lat1 = Double.parseDouble(((Gravimetrija) getActivity()).latitudeDegreesGrs80.getText().toString()) + Math.copySign(
                                            (Double.parseDouble(((Gravimetrija) getActivity()).latitudeMinutesGrs80.getText().toString()) / 60) +
                                            (Double.parseDouble(((Gravimetrija) getActivity()).latitudeSecondsGrs80.getText().toString()) / 3600), dlat1);

                                    // Same conversion for longitude: -20° 15' 18" gives -(20 +
                                    // 0.25 + 0.005) = -20.255. A degree field of "-0" parses as
                                    // -0.0, so copySign still makes -0° 30' come out as -0.5.
                                    Double lon1 = Double.parseDouble(((Gravimetrija) getActivity()).longitudeDegreesGrs80.getText().toString()) + Math.copySign(
                                            (Double.parseDouble(((Gravimetrija) getActivity()).longitudeMinutesGrs80.getText().toString()) / 60) +
                                            (Double.parseDouble(((Gravimetrija) getActivity()).longitudeSecondsGrs80.getText().toString()) / 3600), dlon1);

                                    // Height is checked only after both angles have passed, so a
                                    // bad height is caught only once the angles are valid.
                                    if (notANumber(screen.heightGrs80)) return;
                                    Double h1 = Double.parseDouble(((Gravimetrija) getActivity()).heightGrs80.getText().toString());

                                    // Fields are separated by semicolons and the three coordinates
                                    // by underscores. For example, lat1 44.51, lon1 20.5 and h1
                                    // 100 give "44.51_20.5_100.0", because Double.toString always
                                    // writes a decimal part. The field after the coordinates is
                                    // empty, and the action string comes last.
                                    String msg = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools;" + lat1 + "_" + lon1 + "_" + h1 + ";;" + AppConstants.akcija10;
                                    // The action set on the intent is the same akcija10 string
                                    // that one of the activity's receivers is registered for.
                                    sendToService(msg, AppConstants.akcija10);
                                }
                            }

                        }
                    });

                    break;

                case 2:
                    // Same wiring as section 1, with the WGS 84 layout, the WGS84 view ids and the
                    // akcija11 action.
                    view = inflater.inflate(R.layout.gravimetrija_wgs_84, container, false);
                    ((Gravimetrija)getActivity()).calcButton = (Button)view.findViewById(R.id.btnGravimetrijaWGS84);

                    ((Gravimetrija)getActivity()).equatorialGravityWgs84 = (TextView)view.findViewById(R.id.txtViewEkvUbrzWGS84);
                    ((Gravimetrija)getActivity()).angularSpeedWgs84 = (TextView)view.findViewById(R.id.txtViewUgaoBrzWGS84);
                    ((Gravimetrija)getActivity()).flatteningWgs84 = (TextView)view.findViewById(R.id.txtViewSpljosWGS84);
                    ((Gravimetrija)getActivity()).polarGravityWgs84 = (TextView)view.findViewById(R.id.txtViewPolUbrzWGS84);
                    ((Gravimetrija)getActivity()).polarRadiusWgs84 = (TextView)view.findViewById(R.id.txtViewPolarWGS84);
                    ((Gravimetrija)getActivity()).ygaFactorWgs84 = (TextView)view.findViewById(R.id.txtViewYgaWGS84);
                    ((Gravimetrija)getActivity()).zgaFactorWgs84 = (TextView)view.findViewById(R.id.txtViewZgaWGS84);
                    ((Gravimetrija)getActivity()).latitudeDegreesWgs84 = (TextView)view.findViewById(R.id.edtTextLatitudaStepenWGS84);
                    ((Gravimetrija)getActivity()).latitudeMinutesWgs84 = (TextView)view.findViewById(R.id.edtTextLatitudaMinutWGS84);
                    ((Gravimetrija)getActivity()).latitudeSecondsWgs84 = (TextView)view.findViewById(R.id.edtTextLatitudaSekundWGS84);
                    ((Gravimetrija)getActivity()).longitudeDegreesWgs84 = (TextView)view.findViewById(R.id.edtTextLongitudaStepenWGS84);
                    ((Gravimetrija)getActivity()).longitudeMinutesWgs84 = (TextView)view.findViewById(R.id.edtTextLongitudaMinutWGS84);
                    ((Gravimetrija)getActivity()).longitudeSecondsWgs84 = (TextView)view.findViewById(R.id.edtTextLongitudaSekundaWGS84);
                    ((Gravimetrija)getActivity()).heightWgs84 = (TextView)view.findViewById(R.id.edtTextVisinaWGS84);

                    ((Gravimetrija)getActivity()).calcButton.setOnClickListener(new View.OnClickListener() {
                        // Runs the same checks in the same order as the GRS 80 listener, but reads
                        // the WGS 84 fields.
                        @Override
                        public void onClick(View view) {

                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            Gravimetrija screen = (Gravimetrija) getActivity();
                            // A false result lets parsing go ahead; a true result stops the click
                            // with no request sent.
                            if (notANumber(screen.latitudeDegreesWgs84, screen.latitudeMinutesWgs84, screen.latitudeSecondsWgs84, screen.longitudeDegreesWgs84,
                                    screen.longitudeMinutesWgs84, screen.longitudeSecondsWgs84)) return;
                            double dlat1  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeDegreesWgs84.getText().toString());
                            double dlat2  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeMinutesWgs84.getText().toString());
                            double dlat3  = Double.parseDouble(((Gravimetrija)getActivity()).latitudeSecondsWgs84.getText().toString());
                            double dlon1  = Double.parseDouble(((Gravimetrija)getActivity()).longitudeDegreesWgs84.getText().toString());
                            double dlon2  = Double.parseDouble(((Gravimetrija)getActivity()).longitudeMinutesWgs84.getText().toString());
                            double dlon3  = Double.parseDouble(((Gravimetrija) getActivity()).longitudeSecondsWgs84.getText().toString());

                            // Same strict bound as the GRS 80 page: a minute or second value of 60
                            // or more is refused.
                            if(dlat2 >= 60 || dlat3 >= 60 || dlon2 >= 60 || dlon3 >= 60) {

                                alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                                alertDialog.show();
                                return;

                            } else {

                                // Same inclusive 360 bound on the degree fields as the GRS 80
                                // page.
                                if( dlat1 > 360 || dlon1 > 360 ) {

                                    alertDialog.setTitle("RnxTools+ UPOZORENJE");
                                    alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });
                                    alertDialog.show();
                                    return;

                                } else {

                                    // Same degree, minute and second sum as the GRS 80 page; for
                                    // example, 45° 15' 0" gives 45.25.
                                    Double lat1 = Double.parseDouble(((Gravimetrija) getActivity()).latitudeDegreesWgs84.getText().toString()) + Math.copySign(
                                            (Double.parseDouble(((Gravimetrija) getActivity()).latitudeMinutesWgs84.getText().toString()) / 60) +
                                            (Double.parseDouble(((Gravimetrija) getActivity()).latitudeSecondsWgs84.getText().toString()) / 3600), dlat1);

                                    Double lon1 = Double.parseDouble(((Gravimetrija) getActivity()).longitudeDegreesWgs84.getText().toString()) + Math.copySign(
                                            (Double.parseDouble(((Gravimetrija) getActivity()).longitudeMinutesWgs84.getText().toString()) / 60) +
                                            (Double.parseDouble(((Gravimetrija) getActivity()).longitudeSecondsWgs84.getText().toString()) / 3600), dlon1);

                                    // Height is checked last, as on the GRS 80 page.
                                    if (notANumber(screen.heightWgs84)) return;
                                    Double h1 = Double.parseDouble(((Gravimetrija) getActivity()).heightWgs84.getText().toString());

                                    // Same request layout as the GRS 80 page, but it ends with
                                    // akcija11 instead of akcija10.
                                    String msg = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools;" + lat1 + "_" + lon1 + "_" + h1 + ";;" + AppConstants.akcija11;
                                    sendToService(msg, AppConstants.akcija11);
                                }
                            }

                        }
                    });

                    break;
            }

            // Either the inflated page layout or the empty placeholder view.
            return view;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Both receivers are unregistered here and registered again in onResume, so the two
        // methods must stay paired: unregistering a receiver that isn't registered throws
        // IllegalArgumentException.
        super.onPause();
        unregisterReceiver(akcija10Receiver);
        unregisterReceiver(akcija11Receiver);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Registers the same two receiver objects under the same filters that onPause removed.
        registerReceiver(akcija10Receiver, new IntentFilter(AppConstants.akcija10));
        registerReceiver(akcija11Receiver, new IntentFilter(AppConstants.akcija11));

    }
}
