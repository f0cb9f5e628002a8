/*
 * Shows a three-page swipeable form for coordinate conversion. Each page reads numbers, checks
 * them and starts the GetData service with a semicolon-separated request string.
 * ConverterPagerAdapter builds one ConverterFragment per page and passes the page as a 1-based
 * section number. Each fragment inflates its layout and stores its widgets in the activity's
 * public fields, and its click listener reads the input values back from those fields. Each page
 * sends its own intent action (akcija0, akcija1, akcija2), which matches the filter of one of
 * three ActionReceiver instances that the activity registers in onCreate and onResume and
 * unregisters in onPause.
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

import java.util.Locale;

/**
 * The fragments fill in this activity's widget fields; its own onCreate does not. Each widget
 * field stays null until the page that owns it has created its view.
 */
public class Meni7pGrid extends BaseActivity {

    /**
     * Inputs of page 1 (section 1). They are read only by that page's click listener, together
     * with gkYInput.
     */
    public TextView gkXInput;
    public TextView gkHeightInput;
    /**
     * Although this field is private, the nested ConverterFragment can assign it because Java lets
     * nested classes reach the outer class's private members.
     */
    private Button dmsConvertButton;
    /**
     * Degree, minute and second inputs of page 2. Minutes and seconds must stay below 60, and
     * degrees must not exceed 360.
     */
    public TextView dmsLatDegrees;
    public TextView dmsLatMinutes;
    public TextView dmsLatSeconds;
    public TextView dmsLonDegrees;
    public TextView dmsLonMinutes;
    public TextView dmsLonSeconds;
    /**
     * Result views of page 2. They are stored here, but nothing in this file writes text to them.
     */
    public TextView dmsYResult;
    public TextView dmsXResult;
    public TextView dmsZResult;
    public TextView dmsUndulationResult;
    public TextView dmsHeightInput;
    /**
     * Inputs of page 3, which are already in decimal degrees, so no degree, minute and second
     * conversion is needed.
     */
    public TextView degLatInput;
    public TextView degLonInput;
    public TextView degHeightInput;
    /**
     * Result views of page 3. As with the page 2 results, nothing in this file writes to them.
     */
    public TextView degXResult;
    public TextView degYResult;
    public TextView degZResult;
    public TextView degUndulationResult;
    /**
     * The adapter that provides a fragment for each of the sections.
     */
    ConverterPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager viewPager;
    /**
     * Pages 1 and 3 share this field, so it holds the button of whichever of those pages created
     * its view last. Each page attaches its listener right after assigning the field, so both
     * buttons still keep their own listener.
     */
    private Button convertButton;
    /**
     * Result views of page 1, stored when that page's view is created.
     */
    public TextView gkToGeoLongResult;
    public TextView gkToGeoLatResult;
    public TextView gkToGeoHeightResult;
    public TextView gkToGeoUndulationResult;
    public TextView gkToGeoDmsLongResult;
    public TextView gkToGeoDmsLatResult;
    public TextView gkYInput;

    /**
     * There is one receiver per page. The receiver is registered under the same action that the
     * page passes to startDataService.
     */
    private BroadcastReceiver gkToGeoReceiver = new ActionReceiver();
    private BroadcastReceiver dmsReceiver = new ActionReceiver();
    private BroadcastReceiver degReceiver = new ActionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_sedam_p_grid);

        registerReceiver(gkToGeoReceiver, new IntentFilter(AppConstants.akcija0));
        registerReceiver(dmsReceiver, new IntentFilter(AppConstants.akcija1));
        registerReceiver(degReceiver, new IntentFilter(AppConstants.akcija2));

        // Create the adapter that will return a fragment for each section
        // of the activity.
        pagerAdapter = new ConverterPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager);
        // The adapter supplies a fixed three pages, whose titles come from getPageTitle.
        viewPager.setAdapter(pagerAdapter);

        // A limit of 10 is above the page count of 3, so ViewPager keeps every page created. The
        // widget references that the fragments stored on the activity then keep pointing at live
        // views while the user swipes.
        viewPager.setOffscreenPageLimit(10);

    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meni_sedam_p_grid, menu);
        return true;
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class ConverterPagerAdapter extends BasePagerAdapter {


        /**
         * The FragmentManager passed in is the activity's support manager, which then owns the
         * created fragments.
         */
        public ConverterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        /**
         * Positions 0, 1 and 2 map to the three page titles, upper-cased in the device locale. Any
         * other position returns null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_meni_sedam_p_grid_gk_u_geo).toUpperCase(l);
                case 1:
                    return getString(R.string.title_meni_sedam_p_geo_dms_u_gk).toUpperCase(l);
                case 2:
                    return getString(R.string.title_meni_sedam_p_geo_deg_u_gk).toUpperCase(l);
            }
            return null;
        }

        /**
         * The page index is stored as index + 1, so position 0 becomes section 1. The switch in
         * onCreateView relies on this 1-based numbering.
         */
        @Override
        public BaseFragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a ConverterFragment (defined as a static inner class below).
            BaseFragment fragment = new ConverterFragment();
            Bundle args = new Bundle();
            args.putInt(ConverterFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * A fragment showing one of the coordinate conversion forms.
     */
    public static class ConverterFragment extends BaseFragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Starts GetData with the given action and puts the request string under the
         * GetData.REQUEST extra. It needs the fragment to be attached, because it takes the
         * context from getActivity().
         */
        private void startDataService(String msg, String action) {

            Intent intent = new Intent(getActivity(), GetData.class);
            intent.setAction(action);
            intent.putExtra(GetData.REQUEST, msg);
            getActivity().startService(intent);
        }

        /**
         * Inflates the layout for this fragment's section, copies its widgets into the activity's
         * fields and installs a click listener that validates the inputs and sends a request.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // This placeholder is returned as is when the section number is not 1, 2 or 3.
            View rootView = new View(getActivity());

            Bundle arguments = getArguments();
            // The section number comes from the Bundle set in getItem, which is always between 1
            // and 3.
            switch (arguments.getInt(ARG_SECTION_NUMBER)) {
                case 1:
                    rootView = inflater.inflate(
                            R.layout.gk_to_geodetske_sedam_p, container, false);
                    ((Meni7pGrid) getActivity()).convertButton = (Button)
                            rootView.findViewById(R.id.btnGk2Geo7p);
                    ((Meni7pGrid) getActivity()).gkToGeoLongResult = (TextView)
                            rootView.findViewById(R.id.textViewLongRezultat);
                    ((Meni7pGrid) getActivity()).gkToGeoLatResult =  (TextView)
                            rootView.findViewById(R.id.textViewLatiRezultat);
                    ((Meni7pGrid) getActivity()).gkToGeoHeightResult =  (TextView)
                            rootView.findViewById(R.id.textViewVisinaRezultat);
                    ((Meni7pGrid) getActivity()).gkToGeoUndulationResult =  (TextView)
                            rootView.findViewById(R.id.textViewUnduRezultat);
                    ((Meni7pGrid) getActivity()).gkToGeoDmsLongResult =  (TextView)
                            rootView.findViewById(R.id.textViewDMSLong);
                    ((Meni7pGrid) getActivity()).gkToGeoDmsLatResult = (TextView)
                            rootView.findViewById(R.id.textViewDMSLati);
                    ((Meni7pGrid) getActivity()).gkYInput = (TextView)
                            rootView.findViewById(R.id.edtTxtGk2GeoY);
                    ((Meni7pGrid) getActivity()).gkXInput =  (TextView)
                            rootView.findViewById(R.id.edtTxtGk2GeoX);
                    ((Meni7pGrid) getActivity()).gkHeightInput =  (TextView)
                            rootView.findViewById(R.id.edtTxtGk2GeoH);
                    ((Meni7pGrid) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A blank or non-numeric field shows a warning, and nothing is sent.
                            Meni7pGrid screen = (Meni7pGrid) getActivity();
                            // All three fields are checked before any of them is parsed, so the
                            // parseDouble calls below only run on text that passed notANumber.
                            if (notANumber(screen.gkYInput, screen.gkXInput, screen.gkHeightInput)) return;
                            Double gky = Double.parseDouble(((Meni7pGrid) getActivity()).gkYInput.getText().toString());
                            Double gkx = Double.parseDouble(((Meni7pGrid) getActivity()).gkXInput.getText().toString());
                            Double gkz = Double.parseDouble(((Meni7pGrid) getActivity()).gkHeightInput.getText().toString());

                            // The request has the form
                            // user;password;android@RnxTools;Y_X_Z;;action. Double.toString
                            // switches to scientific notation for magnitudes of 10^7 and above or
                            // below 10^-3. For example, 12345678.0 is sent as "1.2345678E7", and
                            // 0.0005 is sent as "5.0E-4".
                            String pristupServis = AppConstants.userName + ";" + AppConstants.passName + ";android@RnxTools;" + gky +"_" + gkx +"_" + gkz + ";;" + AppConstants.akcija0;
                            // Action akcija0 matches gkToGeoReceiver's filter.
                            startDataService(pristupServis, AppConstants.akcija0);

                        }
                    });
                    break;
                case 2:
                   rootView = inflater.inflate(
                           R.layout.geodetske_dms_to_gk_sedam_p, container, false);
                    ((Meni7pGrid) getActivity()).dmsConvertButton = (Button)
                            rootView.findViewById(R.id.btnGeoDMS2Gk7p);
                   ((Meni7pGrid) getActivity()).dmsLatDegrees = (TextView)
                           rootView.findViewById(R.id.edtTxtGeoDMS2GkLatStepen);
                    ((Meni7pGrid) getActivity()).dmsLatMinutes = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDMS2GkLatMinut);
                    ((Meni7pGrid) getActivity()).dmsLatSeconds =  (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDMS2GkLatSekunda);
                   ((Meni7pGrid) getActivity()).dmsLonDegrees =  (TextView)
                           rootView.findViewById(R.id.edtTxtGeoDMS2GkLonStepen);
                    ((Meni7pGrid) getActivity()).dmsLonMinutes = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDMS2GkLonMinut);
                    ((Meni7pGrid) getActivity()).dmsLonSeconds = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDMS2GkLonSekunda);
                    ((Meni7pGrid) getActivity()).dmsHeightInput = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDMS2GkVis);
                   ((Meni7pGrid) getActivity()).dmsYResult = (TextView)
                           rootView.findViewById(R.id.txtViewGeoDMS2GkYkoordRezultat);
                   ((Meni7pGrid) getActivity()).dmsXResult =  (TextView)
                           rootView.findViewById(R.id.txtViewGeoDMS2GkXkoordRezultat);
                   ((Meni7pGrid) getActivity()).dmsZResult =  (TextView)
                           rootView.findViewById(R.id.txtViewGeoDMS2GkZkoordRezultat);
                   ((Meni7pGrid) getActivity()).dmsUndulationResult = (TextView)
                           rootView.findViewById(R.id.txtViewGeoDMS2GkUnduRezultat);
                    ((Meni7pGrid) getActivity()).dmsConvertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // One dialog serves both warning branches and is shown only when a
                            // range check fails.
                            AlertDialog testDialog = new AlertDialog.Builder(getActivity()).create();

                            Meni7pGrid screen = (Meni7pGrid) getActivity();
                            if (notANumber(screen.dmsLatDegrees, screen.dmsLatMinutes, screen.dmsLatSeconds, screen.dmsLonDegrees,
                                    screen.dmsLonMinutes, screen.dmsLonSeconds)) return;
                            double latStepen =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLatDegrees.getText().toString());
                            double latMinut =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLatMinutes.getText().toString());
                            double latSekunda =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLatSeconds.getText().toString());

                            double lonStepen =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLonDegrees.getText().toString());
                            double lonMinut =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLonMinutes.getText().toString());
                            double lonSekunda =  Double.parseDouble( ((Meni7pGrid) getActivity()).dmsLonSeconds.getText().toString());

                            // The minute and second check runs first. If minutes and degrees are
                            // both out of range (for example 60' and 400°), only the minute
                            // warning appears.
                            if (latMinut >= 60 || latSekunda >= 60 || lonMinut >= 60|| lonSekunda >= 60) {
                                testDialog.setTitle("RnxTools+ UPOZORENJE");
                                testDialog.setMessage("VREDNOST POLJA ZA MINUT / SEKUNDA LATITUDE ILI LONGITUDA NE SME BITI VECI ILI JEDNAK 60");
                                testDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                testDialog.show();
                            } else if (latStepen > 360 || lonStepen > 360){
                                testDialog.setTitle("RnxTools+ UPOZORENJE");
                                testDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE LONGITUDE NE SME BITI VECI OD 360");
                                testDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                testDialog.show();
                            } else {
                                // Decimal degrees = degrees + minutes/60 + seconds/3600. For
                                // example, 44° 30' 36" gives 44 + 0.5 + 0.01 = 44.51. Minutes and
                                // seconds take the sign of the degrees, so -44° 30' gives -44.5.
                                Double latitude = Double.parseDouble(((Meni7pGrid) getActivity()).dmsLatDegrees.getText().toString()) + Math.copySign(
                                        (Double.parseDouble(((Meni7pGrid) getActivity()).dmsLatMinutes.getText().toString())/60) +
                                        (Double.parseDouble(((Meni7pGrid) getActivity()).dmsLatSeconds.getText().toString())/3600), latStepen);
                                Double longitude = Double.parseDouble(((Meni7pGrid) getActivity()).dmsLonDegrees.getText().toString()) + Math.copySign(
                                        (Double.parseDouble(((Meni7pGrid) getActivity()).dmsLonMinutes.getText().toString())/60) +
                                        (Double.parseDouble(((Meni7pGrid) getActivity()).dmsLonSeconds.getText().toString())/3600), lonStepen);
                                // Height is not range-checked and is parsed only here, after its
                                // own number check.
                                if (notANumber(screen.dmsHeightInput)) return;
                                Double visina = Double.parseDouble(((Meni7pGrid) getActivity()).dmsHeightInput.getText().toString());

                                // The request ends with akcijaServer0, while the intent action
                                // below is akcija1. The request tag and the broadcast action are
                                // therefore different values here.
                                String pristupServis = AppConstants.userName + ";" + AppConstants.passName + ";android@RnxTools;" + latitude +"_" + longitude +"_" + visina + ";;" + AppConstants.akcijaServer0;
                                // Action akcija1 matches dmsReceiver's filter.
                                startDataService(pristupServis, AppConstants.akcija1);

                            }
                        }
                    });

                    break;
                // Page 3 takes decimal degrees directly and applies the same degree limit as page
                // 2, with no minute or second fields.
                case 3:
                    rootView = inflater.inflate(
                            R.layout.geodetske_deg_to_gk_sedam_p, container, false);
                    ((Meni7pGrid) getActivity()).convertButton = (Button)
                            rootView.findViewById(R.id.btnGeoDEG2Gk7p);
                    ((Meni7pGrid) getActivity()).degLatInput = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDEG2GkLatStepen);
                    ((Meni7pGrid) getActivity()).degLonInput = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDEG2GkLonStepen);
                    ((Meni7pGrid) getActivity()).degHeightInput = (TextView)
                            rootView.findViewById(R.id.edtTxtGeoDEG2GkVis);
                    ((Meni7pGrid) getActivity()).degYResult = (TextView)
                            rootView.findViewById(R.id.txtViewGeoDEG2GkYkoordRezultat);
                    ((Meni7pGrid) getActivity()).degXResult = (TextView)
                            rootView.findViewById(R.id.txtViewGeoDEG2GkXkoordRezultat);
                    ((Meni7pGrid) getActivity()).degZResult = (TextView)
                            rootView.findViewById(R.id.txtViewGeoDEG2GkZkoordRezultat);
                    ((Meni7pGrid) getActivity()).degUndulationResult = (TextView)
                            rootView.findViewById(R.id.txtViewGeoDEG2GkUnduRezultat);

                    ((Meni7pGrid) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog testDialog = new AlertDialog.Builder(getActivity()).create();

                            Meni7pGrid screen = (Meni7pGrid) getActivity();
                            // Only latitude and longitude are checked here, because these two are
                            // parsed next for the range test.
                            if (notANumber(screen.degLatInput, screen.degLonInput)) return;
                            double latStepen =  Double.parseDouble( ((Meni7pGrid) getActivity()).degLatInput.getText().toString());
                            double lonStepen =  Double.parseDouble( ((Meni7pGrid) getActivity()).degLonInput.getText().toString());

                            // Latitude and longitude share the same 360 upper bound, and a value
                            // of exactly 360 is accepted.
                            if(latStepen > 360 || lonStepen > 360) {
                                testDialog.setTitle("RnxTools+ UPOZORENJE");
                                testDialog.setMessage("VREDNOST POLJA ZA STEPEN LATITUDE LONGITUDE NE SME BITI VECI OD 360");
                                testDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                testDialog.show();

                            }else {

                                // The fields are parsed again here. Height is read only at this
                                // point, after its own number check.
                                if (notANumber(screen.degHeightInput)) return;
                                Double latitude = Double.parseDouble(((Meni7pGrid) getActivity()).degLatInput.getText().toString());
                                Double longitude = Double.parseDouble(((Meni7pGrid) getActivity()).degLonInput.getText().toString());
                                Double visina = Double.parseDouble(((Meni7pGrid) getActivity()).degHeightInput.getText().toString());

                                // The request follows the same format as on page 2, also ending
                                // with akcijaServer0.
                                String pristupServis = AppConstants.userName + ";" + AppConstants.passName + ";android@RnxTools;" + latitude + "_" + longitude + "_" + visina + ";;" + AppConstants.akcijaServer0;
                                // Action akcija2 matches degReceiver's filter.
                                startDataService(pristupServis, AppConstants.akcija2);
                            }
                        }
                    });


                    break;
            }
            // This is the inflated page, or the placeholder View from the start of the method when
            // the section number is outside 1 to 3.
            return rootView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All three receivers are removed while the screen is paused, so the activity receives
        // none of these broadcasts until onResume registers them again.
        unregisterReceiver(gkToGeoReceiver);
        unregisterReceiver(dmsReceiver);
        unregisterReceiver(degReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These use the same actions as onCreate, so the receivers removed in onPause are restored
        // each time the screen returns to the foreground.
        registerReceiver(gkToGeoReceiver, new IntentFilter(AppConstants.akcija0));
        registerReceiver(dmsReceiver, new IntentFilter(AppConstants.akcija1));
        registerReceiver(degReceiver, new IntentFilter(AppConstants.akcija2));
    }

}
