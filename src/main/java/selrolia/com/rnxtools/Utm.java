/*
 * Runs four conversion forms, one per pager page, and shows their replies. A page's button checks
 * its inputs, joins them into a ';'-separated command and starts GetData with the form's akcija as
 * the Intent action. The reply comes back as a broadcast under that action, and one of this
 * screen's ActionReceivers hands it to BaseActivity.resultViews, which reads this activity's
 * public result fields. The pages assign those fields while they are built, so a page must exist
 * before its reply arrives. Replies that arrive after onPause reach no receiver.
 */
package selrolia.com.rnxtools;

import android.content.BroadcastReceiver;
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
 * Four-page converter: UTM to geodetic, UTM to GK, geodetic DMS to UTM and geodetic degrees to
 * UTM. Each page sends its inputs to the GetData service; receivers are registered for akcija8,
 * akcija9, akcija15 and akcija16, the actions the pages send with.
 */
public class Utm extends BaseActivity {

    SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Shared by all four pages. Each page overwrites it with its own button, so afterwards it
     * points at the last page built. Each listener is attached right after its assignment, so
     * every page still keeps its own handler.
     */
    private Button convertButton;

    /**
     * Assigned by SectionFragment.onCreateView and null until that page has been built.
     */
    public TextView utm2GeoEInput, utm2GeoNInput, utm2GeoHInput;

    /**
     * Public because BaseActivity.resultViews reads these fields by name for akcija8. Renaming one
     * means changing that case as well.
     */
    public TextView utm2GeoLongResult, utm2GeoLatResult, utm2GeoHeightResult, utm2GeoUndulationResult, utm2GeoDmsLongResult, utm2GeoDmsLatResult;

    public TextView utm2GkEInput, utm2GkNInput, utm2GkHInput;

    /**
     * Read by resultViews for akcija9, in this order.
     */
    public TextView utm2GkYResult, utm2GkXResult, utm2GkZResult, utm2GkUndulationResult;

    /**
     * Latitude and longitude each take degrees, minutes and seconds. The click handler combines
     * them into decimal degrees before sending.
     */
    public TextView dms2UtmLatDegInput, dms2UtmLatMinInput, dms2UtmLatSecInput, dms2UtmLonDegInput, dms2UtmLonMinInput, dms2UtmLonSecInput, dms2UtmHeightInput;

    public TextView dms2UtmEResult, dms2UtmNResult, dms2UtmZResult, dms2UtmUndulationResult;

    public TextView deg2UtmLatDegInput, deg2UtmLonDegInput, deg2UtmHeightInput;

    public TextView deg2UtmEResult, deg2UtmNResult, deg2UtmZResult, deg2UtmUndulationResult;

    /**
     * One receiver instance per action, so each is registered with its own filter and unregistered
     * by reference.
     */
    private BroadcastReceiver akcija8Receiver = new ActionReceiver();
    private BroadcastReceiver akcija9Receiver = new ActionReceiver();
    private BroadcastReceiver akcija15Receiver = new ActionReceiver();
    private BroadcastReceiver akcija16Receiver = new ActionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_utm);

        // These filters use the same akcija constants the pages pass to sendRequest; that shared
        // text is how a reply finds this screen.
        registerReceiver(akcija8Receiver, new IntentFilter(AppConstants.akcija8));
        registerReceiver(akcija9Receiver, new IntentFilter(AppConstants.akcija9));
        registerReceiver(akcija15Receiver, new IntentFilter(AppConstants.akcija15));
        registerReceiver(akcija16Receiver, new IntentFilter(AppConstants.akcija16));

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps all four pages created, so their views stay assigned to this activity's fields.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meni_utm, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While another screen is in front, no receiver is registered. A reply arriving then is
        // dropped, and the results keep their earlier text.
        unregisterReceiver(akcija8Receiver);
        unregisterReceiver(akcija9Receiver);
        unregisterReceiver(akcija15Receiver);
        unregisterReceiver(akcija16Receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These must be the same instances onPause removes, because unregistering an instance that
        // is not registered throws IllegalArgumentException.
        registerReceiver(akcija8Receiver, new IntentFilter(AppConstants.akcija8));
        registerReceiver(akcija9Receiver, new IntentFilter(AppConstants.akcija9));
        registerReceiver(akcija15Receiver, new IntentFilter(AppConstants.akcija15));
        registerReceiver(akcija16Receiver, new IntentFilter(AppConstants.akcija16));
    }

    /**
     * Builds the four pages. getCount, getPageTitle and getItem all work with positions 0 to 3.
     */
    public class SectionsPagerAdapter extends BasePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and in SectionFragment's switch. A fifth
            // position would get a null title and an empty page.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_meni_utm_u_geo).toUpperCase();
                case 1:
                    return getString(R.string.title_meni_utm_u_gk).toUpperCase();
                case 2:
                    return getString(R.string.title_meni_utm_geo_dms_u_utm).toUpperCase();
                case 3:
                    return getString(R.string.title_meni_utm_geo_deg_u_utm).toUpperCase();
            }
            // Reached only for a position outside 0 to 3.
            return null;
        }

        @Override
        public BaseFragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for a position yet.
            // These arguments are therefore the page's only setup.
            BaseFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            // Sections are numbered from 1.
            args.putInt(SectionFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Writes its views into the hosting Utm, so it only works inside that activity.
     */
    public static class SectionFragment extends BaseFragment {
        /**
         * Key of the 1-based page number that onCreateView switches on.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returned unchanged for a section number that has no case.
            View rootView = new View(getActivity());
            // The cast ties the fragment to Utm. Every case writes its views into this activity's
            // fields, so the button handlers and the receivers reach the same views.
            final Utm utm = (Utm) getActivity();

            // Case k is pager position k-1.
            switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                case 1:
                    rootView = inflater.inflate(R.layout.utm_to_geodetske, container, false);

                    // The ids must exist in utm_to_geodetske. Otherwise findViewById returns null
                    // and setOnClickListener below throws.
                    utm.convertButton = (Button) rootView.findViewById(R.id.btnUtm2Geo);
                    utm.utm2GeoEInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GeoE);
                    utm.utm2GeoNInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GeoN);
                    utm.utm2GeoHInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GeoH);
                    utm.utm2GeoLongResult = (TextView) rootView.findViewById(R.id.textViewLongRezultatUtm);
                    utm.utm2GeoLatResult = (TextView) rootView.findViewById(R.id.textViewLatiRezultatUtm);
                    utm.utm2GeoHeightResult = (TextView) rootView.findViewById(R.id.textViewVisinaRezultatUtm);
                    utm.utm2GeoUndulationResult = (TextView) rootView.findViewById(R.id.textViewUnduRezultatUtm);
                    utm.utm2GeoDmsLongResult = (TextView) rootView.findViewById(R.id.textViewDMSLongUtm);
                    utm.utm2GeoDmsLatResult = (TextView) rootView.findViewById(R.id.textViewDMSLatiUtm);

                    utm.convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All three fields are checked before any is parsed, so a bad height
                            // also stops the request.
                            if (notANumber(utm.utm2GeoEInput, utm.utm2GeoNInput, utm.utm2GeoHInput)) return;
                            // Easting first, as GK input is sent Y first.
                            Double e1 = Double.parseDouble(utm.utm2GeoEInput.getText().toString());
                            Double n1 = Double.parseDouble(utm.utm2GeoNInput.getText().toString());
                            Double h1 = Double.parseDouble(utm.utm2GeoHInput.getText().toString());

                            // The command has six ';'-separated fields: userName, passName, a
                            // client tag, the values joined by '_', an empty field and the action.
                            // For inputs 458000, 4961000 and 100, the fourth field is
                            // "458000.0_4961000.0_100.0". Double's toString switches to E notation
                            // at 10^7 and above, so 10000000 is sent as "1.0E7".
                            String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + e1 + "_" + n1 + "_" + h1 + ";" + ";" + AppConstants.akcija8;
                            // The action passed here must equal the filter of a receiver
                            // registered in onCreate; otherwise the reply reaches no receiver.
                            sendRequest(command, AppConstants.akcija8);
                        }
                    });
                    break;
                case 2:
                    rootView = inflater.inflate(R.layout.utm_to_gk, container, false);

                    utm.convertButton = (Button) rootView.findViewById(R.id.btnUtm2Gk);
                    utm.utm2GkEInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GkE);
                    utm.utm2GkNInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GkN);
                    utm.utm2GkHInput = (TextView) rootView.findViewById(R.id.edtTxtUtm2GkH);
                    utm.utm2GkYResult = (TextView) rootView.findViewById(R.id.txtViewUtm2GkYkoordRezultat);
                    utm.utm2GkXResult = (TextView) rootView.findViewById(R.id.txtViewUtm2GkXkoordRezultat);
                    utm.utm2GkZResult = (TextView) rootView.findViewById(R.id.txtViewUtm2GkZkoordRezultat);
                    utm.utm2GkUndulationResult = (TextView) rootView.findViewById(R.id.txtViewUtm2GkUnduRezultat);

                    utm.convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the first page, but the command ends in akcija9 and the
                            // reply fills the GK result views.
                            if (notANumber(utm.utm2GkEInput, utm.utm2GkNInput, utm.utm2GkHInput)) return;
                            Double e1 = Double.parseDouble(utm.utm2GkEInput.getText().toString());
                            Double n1 = Double.parseDouble(utm.utm2GkNInput.getText().toString());
                            Double h1 = Double.parseDouble(utm.utm2GkHInput.getText().toString());

                            String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + e1 + "_" + n1 + "_" + h1 + ";" + ";" + AppConstants.akcija9;
                            sendRequest(command, AppConstants.akcija9);
                        }
                    });
                    break;
                case 3:
                    rootView = inflater.inflate(R.layout.geodetske_dms_to_utm, container, false);

                    utm.convertButton = (Button) rootView.findViewById(R.id.btnGeoDMS2Utm);
                    utm.dms2UtmLatDegInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLatStepen);
                    utm.dms2UtmLatMinInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLatMinut);
                    utm.dms2UtmLatSecInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLatSekunda);
                    utm.dms2UtmLonDegInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLonStepen);
                    utm.dms2UtmLonMinInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLonMinut);
                    utm.dms2UtmLonSecInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmLonSekunda);
                    utm.dms2UtmHeightInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDMS2UtmVis);
                    utm.dms2UtmEResult = (TextView) rootView.findViewById(R.id.txtViewGeoDMS2UtmEkoordRezultat);
                    utm.dms2UtmNResult = (TextView) rootView.findViewById(R.id.txtViewGeoDMS2UtmNkoordRezultat);
                    utm.dms2UtmZResult = (TextView) rootView.findViewById(R.id.txtViewGeoDMS2UtmZkoordRezultat);
                    utm.dms2UtmUndulationResult = (TextView) rootView.findViewById(R.id.txtViewGeoDMS2UtmUnduRezultat);

                    utm.convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The height is left out of this check and tested only after the range
                            // checks. An out-of-range angle therefore warns first, even when the
                            // height is empty.
                            if (notANumber(utm.dms2UtmLatDegInput, utm.dms2UtmLatMinInput, utm.dms2UtmLatSecInput, utm.dms2UtmLonDegInput,
                                    utm.dms2UtmLonMinInput, utm.dms2UtmLonSecInput)) return;
                            double p1 = Double.parseDouble(utm.dms2UtmLatDegInput.getText().toString());
                            double p2 = Double.parseDouble(utm.dms2UtmLatMinInput.getText().toString());
                            double p3 = Double.parseDouble(utm.dms2UtmLatSecInput.getText().toString());
                            double g1 = Double.parseDouble(utm.dms2UtmLonDegInput.getText().toString());
                            double g2 = Double.parseDouble(utm.dms2UtmLonMinInput.getText().toString());
                            double g3 = Double.parseDouble(utm.dms2UtmLonSecInput.getText().toString());

                            // Minutes or seconds of 60 or more are refused, so 44 60 0 is rejected
                            // rather than read as 45 degrees.
                            if ((p2 >= 60) || (p3 >= 60) || (g2 >= 60) || (g3 >= 60)) {
                                showWarning("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                            } else if ((p1 > 360) || (g1 > 360)) {
                                showWarning("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                            } else {
                                // Minutes and seconds take the sign of the degrees: -44 30 0 is -44.5.
                                Double phi = p1 + Math.copySign((p2 / 60) + (p3 / 3600), p1);
                                // Worked example: 20 27 18 gives 20 + 27/60 + 18/3600 = 20 + 0.45
                                // + 0.005 = 20.455. With zero degrees the sign of the zero
                                // decides: "-0" 30 0 gives -0.5, while "0" 30 0 gives 0.5.
                                Double lam = g1 + Math.copySign((g2 / 60) + (g3 / 3600), g1);
                                if (notANumber(utm.dms2UtmHeightInput)) return;
                                Double h1 = Double.parseDouble(utm.dms2UtmHeightInput.getText().toString());

                                // The final field is akcijaServer2 while the Intent action is akcija15.
                                String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + phi + "_" + lam + "_" + h1 + ";" + ";" + AppConstants.akcijaServer2;
                                // The degree page builds the same command from decimal angles, so
                                // 44 48 36 / 20 27 18 here and 44.81 / 20.455 there are expected
                                // to give the same reply.
                                sendRequest(command, AppConstants.akcija15);
                            }
                        }
                    });
                    break;
                case 4:
                    rootView = inflater.inflate(R.layout.geodetske_deg_to_utm, container, false);

                    utm.convertButton = (Button) rootView.findViewById(R.id.btnGeoDEG2Utm);
                    utm.deg2UtmLatDegInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDEG2UtmLatStepen);
                    utm.deg2UtmLonDegInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDEG2UtmLonStepen);
                    utm.deg2UtmHeightInput = (TextView) rootView.findViewById(R.id.edtTxtGeoDEG2UtmVis);
                    utm.deg2UtmEResult = (TextView) rootView.findViewById(R.id.txtViewGeoDEG2UtmEkoordRezultat);
                    utm.deg2UtmNResult = (TextView) rootView.findViewById(R.id.txtViewGeoDEG2UtmNkoordRezultat);
                    utm.deg2UtmZResult = (TextView) rootView.findViewById(R.id.txtViewGeoDEG2UtmZkoordRezultat);
                    utm.deg2UtmUndulationResult = (TextView) rootView.findViewById(R.id.txtViewGeoDEG2UtmUnduRezultat);

                    utm.convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As on the DMS page, the height is checked only after the 360 check
                            // passes.
                            if (notANumber(utm.deg2UtmLatDegInput, utm.deg2UtmLonDegInput)) return;
                            Double phi = Double.parseDouble(utm.deg2UtmLatDegInput.getText().toString());
                            Double lam = Double.parseDouble(utm.deg2UtmLonDegInput.getText().toString());

                            // Degrees are taken as typed: there are no minutes or seconds, and
                            // negative values pass.
                            if ((phi > 360) || (lam > 360)) {
                                showWarning("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                            } else {
                                if (notANumber(utm.deg2UtmHeightInput)) return;
                                Double h1 = Double.parseDouble(utm.deg2UtmHeightInput.getText().toString());

                                // The final field is akcijaServer2 while the Intent action is akcija16.
                                String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + phi + "_" + lam + "_" + h1 + ";" + ";" + AppConstants.akcijaServer2;
                                sendRequest(command, AppConstants.akcija16);
                            }
                        }
                    });
                    break;
            }
            return rootView;
        }

        /**
         * Starts GetData with akcija as the Intent action and the command under GetData.REQUEST.
         */
        private void sendRequest(String command, String akcija) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // button is pressed.
            Intent getMessageIntent = new Intent(getActivity(), GetData.class);
            // The action travels apart from the command. This lets akcija15 and akcija16 send the
            // same akcijaServer2 command while their replies still reach different views.
            getMessageIntent.setAction(akcija);
            getMessageIntent.putExtra(GetData.REQUEST, command);
            // startService returns at once. The result reaches the page only later, through the
            // broadcast.
            getActivity().startService(getMessageIntent);
        }
    }
}
