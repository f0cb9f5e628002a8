/*
 * Hosts a three-page ViewPager of conversion forms: Y, X and height; latitude and longitude in
 * degrees, minutes and seconds plus height; and latitude and longitude in decimal degrees plus
 * height. Each page is a SectionFragment that inflates its layout, stores its input and result
 * views in the activity's public fields, and wires the page's button. The button validates the
 * inputs and builds a semicolon-separated command string. The command is sent to the GetData
 * service in an Intent whose action names the page (akcija3, akcija4 or akcija5). The activity
 * keeps one ActionReceiver per action name, registering in onCreate and onResume and unregistering
 * in onPause.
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

public class Proj4grid extends BaseActivity {

    /**
     * Created once in onCreate; it builds a new SectionFragment for each of the three pages.
     */
    SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Each page assigns its own button here and attaches that button's listener through this field
     * at once. The field ends up holding whichever page's button was created last, while each
     * listener stays on its own button.
     */
    private Button convertButton;

    /**
     * The activity never fills these view fields; SectionFragment.onCreateView does, for the
     * matching page. The gk2Geo group comes from page 1, dms2Gk from page 2 and deg2Gk from page
     * 3, and each group stays null until its page has been created.
     */
    public TextView gk2GeoLongResult,  gk2GeoLatResult,  gk2GeoHeightResult, gk2GeoUndulationResult, gk2GeoDmsLongResult, gk2GeoDmsLatResult;

    public TextView gk2GeoYInput, gk2GeoXInput, gk2GeoHInput;

    public TextView dms2GkLatDegInput, dms2GkLatMinInput, dms2GkLatSecInput, dms2GkLonDegInput, dms2GkLonMinInput, dms2GkLonSecInput, dms2GkHeightInput;

    public TextView dms2GkYResult, dms2GkXResult, dms2GkZResult, dms2GkUndulationResult;

    public TextView deg2GkLatDegInput,  deg2GkLonDegInput, deg2GkHeightInput;

    public TextView deg2GkYResult, deg2GkXResult, deg2GkZResult, deg2GkUndulationResult;

    /**
     * One ActionReceiver instance per action name, so each can be registered and unregistered on
     * its own.
     */
    private BroadcastReceiver akcija3Receiver = new ActionReceiver();
    private BroadcastReceiver akcija4Receiver = new ActionReceiver();
    private BroadcastReceiver akcija5Receiver = new ActionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_proj_cetiri_grid);

        // Each receiver listens for one of the same action strings that sendRequest sets as the
        // action of the service Intents.
        registerReceiver(akcija3Receiver, new IntentFilter(AppConstants.akcija3));
        registerReceiver(akcija4Receiver, new IntentFilter(AppConstants.akcija4));
        registerReceiver(akcija5Receiver, new IntentFilter(AppConstants.akcija5));

        // Uses the support fragment manager, which adds and keeps the SectionFragment pages.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

// Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 10 and only three pages, each page is kept once created instead of being
        // destroyed off screen. The view fields set by the fragments therefore keep pointing at
        // views that are still shown.
        viewPager.setOffscreenPageLimit(10);
    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meni_proj_cetiri_grid, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The three receivers are removed while the activity is paused.
        unregisterReceiver(akcija3Receiver);
        unregisterReceiver(akcija4Receiver);
        unregisterReceiver(akcija5Receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the registrations removed in onPause, with the same action filters.
        registerReceiver(akcija3Receiver, new IntentFilter(AppConstants.akcija3));
        registerReceiver(akcija4Receiver, new IntentFilter(AppConstants.akcija4));
        registerReceiver(akcija5Receiver, new IntentFilter(AppConstants.akcija5));
    }



    public class SectionsPagerAdapter extends BasePagerAdapter
    {

        public SectionsPagerAdapter( FragmentManager fm )
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // The count must match the three cases in getPageTitle and the section numbers 1 to 3
            // handled in onCreateView.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Maps each page position to its title string, upper-cased for the tab.
            switch (position) {
            case 0:
                return getString(R.string.title_meni_proj_ccetiri_grid_gk_u_geo).toUpperCase();
            case 1:
                return getString(R.string.title_meni_proj_cetiri_geo_dms_u_gk).toUpperCase();
            case 2:
                return getString(R.string.title_meni_proj_cetiri_geo_deg_u_gk).toUpperCase();
            }
            // Any position outside 0 to 2 has no title.
            return null;
        }

        @Override
        public BaseFragment getItem( int position )
        {
            BaseFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            // Section numbers are one-based: page position 0 becomes section 1, which onCreateView
            // maps to the Y, X and height form.
            args.putInt(SectionFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static class SectionFragment extends BaseFragment
    {
        /**
         * Bundle key written by getItem and read back in onCreateView.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework re-creates fragments through this public no-argument constructor, so the
         * page choice must travel in the arguments bundle, not in constructor parameters.
         */
        public SectionFragment()
        {
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
        {
            // Returned unchanged, as an empty placeholder, when the section number is not 1, 2 or
            // 3.
            View rootView = new View(getActivity());
            View rootView1 = null;
            View rootView2 = null;
            // Needs the arguments bundle set in getItem to know which page to build.
            int secNo = getArguments().getInt(ARG_SECTION_NUMBER);

            switch (secNo) {
            case 1:
                // First page: three inputs and six result views.
                rootView1 = inflater.inflate(R.layout.gk_to_geodetske_proj_4, container, false);
                rootView = rootView1;

                ((Proj4grid) getActivity()).convertButton = (Button) rootView1.findViewById(R.id.btnGk2GeoProj4);

                ((Proj4grid) getActivity()).gk2GeoLongResult = (TextView) rootView1.findViewById(R.id.textViewLongRezultatProj4);
                ((Proj4grid) getActivity()).gk2GeoLatResult = (TextView) rootView1.findViewById(R.id.textViewLatiRezultatProj4);
                ((Proj4grid) getActivity()).gk2GeoHeightResult = (TextView) rootView1.findViewById(R.id.textViewVisinaRezultatProj4);
                ((Proj4grid) getActivity()).gk2GeoUndulationResult = (TextView) rootView1.findViewById(R.id.textViewUnduRezultatProj4);
                ((Proj4grid) getActivity()).gk2GeoDmsLongResult = (TextView) rootView1.findViewById(R.id.textViewDMSLongProj4);
                ((Proj4grid) getActivity()).gk2GeoDmsLatResult = (TextView) rootView1.findViewById(R.id.textViewDMSLatiProj4);

                ((Proj4grid) getActivity()).gk2GeoYInput = (TextView) rootView1.findViewById(R.id.edtTxtGk2GeoYproj4);
                ((Proj4grid) getActivity()).gk2GeoXInput = (TextView) rootView1.findViewById(R.id.edtTxtGk2GeoXproj4);
                ((Proj4grid) getActivity()).gk2GeoHInput = (TextView) rootView1.findViewById(R.id.edtTxtGk2GeoHproj4);

                ((Proj4grid) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three fields must hold numeric text; an empty or non-numeric field
                        // shows a warning and nothing is sent.
                        Proj4grid screen = (Proj4grid) getActivity();
                        if (notANumber(screen.gk2GeoYInput, screen.gk2GeoXInput, screen.gk2GeoHInput)) return;
                        // Y is parsed into p1 and X into o1, and they are joined in that order. Y
                        // 7456000.5, X 4960000.25 and height 120 give 7456000.5_4960000.25_120.0.
                        // Double-to-string conversion writes values of 10^7 or more in E notation,
                        // such as 1.2345678E7.
                        Double p1 = Double.parseDouble(((Proj4grid) getActivity()).gk2GeoYInput.getText().toString());
                        Double o1 = Double.parseDouble(((Proj4grid) getActivity()).gk2GeoXInput.getText().toString());
                        Double h1 = Double.parseDouble(((Proj4grid) getActivity()).gk2GeoHInput.getText().toString());

                        // Fields are separated by semicolons: the three numbers joined by
                        // underscores, then an empty field, then the action name last. Here the
                        // last field is akcija3, the same name used as the Intent action.
                        String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + p1 + "_" +o1+ "_" +h1+ ";" + ";" + AppConstants.akcija3;

                        sendRequest(command, AppConstants.akcija3);
                    }
                });
                break;
            case 2:
                // Second page: seven inputs, namely degrees, minutes and seconds for each angle
                // plus height, and four result views.
                rootView1 = inflater.inflate(R.layout.geodetske_dms_to_gk_proj_4, container, false);
                rootView = rootView1;

                ((Proj4grid) getActivity()).convertButton = (Button) rootView1.findViewById(R.id.btnGeoDMS2Gk7pProj4);

                ((Proj4grid) getActivity()).dms2GkLatDegInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLatStepenProj4);
                ((Proj4grid) getActivity()).dms2GkLatMinInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLatMinutProj4);
                ((Proj4grid) getActivity()).dms2GkLatSecInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLatSekundaProj4);
                ((Proj4grid) getActivity()).dms2GkLonDegInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLonStepenProj4);
                ((Proj4grid) getActivity()).dms2GkLonMinInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLonMinutProj4);
                ((Proj4grid) getActivity()).dms2GkLonSecInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkLonSekundaProj4);
                ((Proj4grid) getActivity()).dms2GkHeightInput = (TextView) rootView1.findViewById(R.id.edtTxtGeoDMS2GkVisProj4);
                ((Proj4grid) getActivity()).dms2GkYResult = (TextView) rootView1.findViewById(R.id.txtViewGeoDMS2GkYkoordRezultatProj4);
                ((Proj4grid) getActivity()).dms2GkXResult = (TextView) rootView1.findViewById(R.id.txtViewGeoDMS2GkXkoordRezultatProj4);
                ((Proj4grid) getActivity()).dms2GkZResult = (TextView) rootView1.findViewById(R.id.txtViewGeoDMS2GkZkoordRezultatProj4);
                ((Proj4grid) getActivity()).dms2GkUndulationResult = (TextView) rootView1.findViewById(R.id.txtViewGeoDMS2GkUnduRezultatProj4);

                ((Proj4grid) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog alertDialog;
                        // The dialog is built before validation but shown only when a range check
                        // fails.
                        alertDialog = new AlertDialog.Builder(getActivity()).create();
                        Proj4grid screen = (Proj4grid) getActivity();
                        if (notANumber(screen.dms2GkLatDegInput, screen.dms2GkLatMinInput, screen.dms2GkLatSecInput, screen.dms2GkLonDegInput,
                                screen.dms2GkLonMinInput, screen.dms2GkLonSecInput)) return;
                        double vrednost1 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatDegInput.getText().toString());
                        double vrednost2 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatMinInput.getText().toString());
                        double vrednost3 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatSecInput.getText().toString());
                        double vrednost4 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonDegInput.getText().toString());
                        double vrednost5 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonMinInput.getText().toString());
                        double vrednost6 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonSecInput.getText().toString());

                        // Minutes and seconds must be below 60 and degrees at most 360. For
                        // example, minute 59.9 passes while 60 is rejected, and degree 360 passes
                        // while 360.5 is rejected. These checks place no limit on negative values.
                        if ((vrednost2 >= 60) || (vrednost3 >= 60) || (vrednost5 >= 60) || (vrednost6 >= 60)) {
                            alertDialog.setTitle("RnxTools+ UPOZORENJE");
                            alertDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                        else if ((vrednost1 > 360) || (vrednost4 > 360)) {
                            alertDialog.setTitle("RnxTools+ UPOZORENJE");
                            alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                        else {
                            // Re-parses the same fields read into vrednost1 to vrednost3 above, so
                            // the values match.
                            Double p1 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatDegInput.getText().toString());
                            Double p2 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatMinInput.getText().toString());
                            Double p3 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLatSecInput.getText().toString());
                            // Converts degrees, minutes and seconds to decimal degrees. For
                            // example, 44, 30, 36 gives 44 + 0.5 + 0.01 = 44.51. Minutes and seconds
                            // take the sign of the degrees, so -44, 30, 0 gives -44.5.
                            Double phi = p1 + Math.copySign((p2 / 60) + (p3 / 3600), p1);
                            Double g1 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonDegInput.getText().toString());
                            Double g2 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonMinInput.getText().toString());
                            Double g3 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkLonSecInput.getText().toString());
                            // Longitude uses the same conversion. Because copySign reads the sign
                            // bit, -0 degrees with 30 minutes gives -0.5, while 0 degrees with 30
                            // minutes gives 0.5.
                            Double lam = g1 + Math.copySign((g2 / 60) + (g3 / 3600), g1);
                            // Height is checked only here, after the angles pass the range checks,
                            // so a bad height is reported only once the angles are valid.
                            if (notANumber(screen.dms2GkHeightInput)) return;
                            Double h1 = Double.parseDouble(((Proj4grid) getActivity()).dms2GkHeightInput.getText().toString());

                            // Same layout as the first page's command, but the last field is
                            // akcijaserver1, while the Intent action passed to sendRequest is
                            // akcija4.
                            String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + phi + "_" + lam + "_" + h1 + ";" + ";" + AppConstants.akcijaserver1;

                            sendRequest(command, AppConstants.akcija4);
                        }
                    }
                });
                break;
            case 3:
                // Third page: three inputs and four result views.
                rootView2 = inflater.inflate(R.layout.geodetske_deg_to_gk_proj_4, container, false);
                rootView = rootView2;

                ((Proj4grid) getActivity()).convertButton = (Button) rootView2.findViewById(R.id.btnGeoDEG2Gk7pProj4);

                ((Proj4grid) getActivity()).deg2GkLatDegInput = (TextView) rootView2.findViewById(R.id.edtTxtGeoDEG2GkLatStepenProj4);
                ((Proj4grid) getActivity()).deg2GkLonDegInput = (TextView) rootView2.findViewById(R.id.edtTxtGeoDEG2GkLonStepenProj4);
                ((Proj4grid) getActivity()).deg2GkHeightInput = (TextView) rootView2.findViewById(R.id.edtTxtGeoDEG2GkVisProj4);
                ((Proj4grid) getActivity()).deg2GkYResult = (TextView) rootView2.findViewById(R.id.txtViewGeoDEG2GkYkoordRezultatProj4);
                ((Proj4grid) getActivity()).deg2GkXResult = (TextView) rootView2.findViewById(R.id.txtViewGeoDEG2GkXkoordRezultatProj4);
                ((Proj4grid) getActivity()).deg2GkZResult = (TextView) rootView2.findViewById(R.id.txtViewGeoDEG2GkZkoordRezultatProj4);
                ((Proj4grid) getActivity()).deg2GkUndulationResult = (TextView) rootView2.findViewById(R.id.txtViewGeoDEG2GkUnduRezultatProj4);

                ((Proj4grid) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog alertDialog;
                        alertDialog = new AlertDialog.Builder(getActivity()).create();
                        Proj4grid screen = (Proj4grid) getActivity();
                        // This page has no minute or second fields, so only the 360-degree limit
                        // applies, and height is checked later.
                        if (notANumber(screen.deg2GkLatDegInput, screen.deg2GkLonDegInput)) return;
                        double vrednost1 = Double.parseDouble(((Proj4grid) getActivity()).deg2GkLatDegInput.getText().toString());
                        double vrednost4 = Double.parseDouble(((Proj4grid) getActivity()).deg2GkLonDegInput.getText().toString());

                        if ((vrednost1 > 360) || (vrednost4 > 360)) {
                            alertDialog.setTitle("RnxTools+ UPOZORENJE");
                            alertDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE ILI LONGITUDE NE SME BITI VECI OD 360");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                        else {
                            // Decimal degrees go into the command as entered, with no conversion:
                            // 44.51 stays 44.51.
                            Double phi = Double.parseDouble(((Proj4grid) getActivity()).deg2GkLatDegInput.getText().toString());
                            Double lam = Double.parseDouble(((Proj4grid) getActivity()).deg2GkLonDegInput.getText().toString());
                            if (notANumber(screen.deg2GkHeightInput)) return;
                            Double h1 = Double.parseDouble(((Proj4grid) getActivity()).deg2GkHeightInput.getText().toString());

                            // Built like the second page's command and also ending in
                            // akcijaserver1, but sent with the action akcija5.
                            String command = AppConstants.userName + ";" + AppConstants.passName + ";" + "android@RnxTools" + ";" + phi + "_" + lam + "_" + h1 + ";" + ";" + AppConstants.akcijaserver1;

                            sendRequest(command, AppConstants.akcija5);
                        }
                    }
                });
                break;
            }
            return rootView;
        }
        /**
         * Starts the GetData service, using the hosting activity as the Context. The page's action
         * name becomes the Intent action, and the command goes under the GetData.REQUEST extra.
         */
        private void sendRequest(String command, String akcija){
            Intent getMessageIntent = new Intent(getActivity(), GetData.class);
            getMessageIntent.setAction(akcija);
            getMessageIntent.putExtra(GetData.REQUEST, command);
            getActivity().startService(getMessageIntent);
        }
    }

}
