/*
 * Shows a two-page swipeable form for height conversion, organised like the coordinate screen:
 * LevelingPagerAdapter creates one LevelingFragment per page with a 1-based section number. Each
 * fragment inflates its layout and stores its widgets in the activity's public fields. Its click
 * listener checks that Y, X and H are numbers, builds a semicolon-separated request and starts the
 * GetData service. Page 1 uses action akcija6 and page 2 uses akcija7. The activity registers two
 * ActionReceiver instances under those actions in onCreate and onResume and unregisters them in
 * onPause.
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

import java.util.Locale;

/**
 * The fragments fill this activity's widget fields, and each field stays null until its page has
 * created its view.
 */
public class Nivelman extends BaseActivity {

    /**
     * Result views of page 2. Nothing in this file writes text to them.
     */
    public TextView precizni2NvtXResult;
    public TextView precizni2NvtHResult;
    public TextView precizni2NvtUndulation;
    /**
     * Inputs of page 2, read by its click listener.
     */
    public TextView precizni2NvtYInput;
    public TextView precizni2NvtXInput;
    public TextView precizni2NvtHInput;

    /**
     * The adapter that provides a fragment for each of the sections.
     */
    LevelingPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager viewPager;
    /**
     * Both pages assign this field, so it ends up pointing at the button of the page created last.
     * Each listener is set right after the assignment, so both buttons keep their own listener.
     */
    private Button convertButton;
    /**
     * Result views of page 1, stored when that page's view is created.
     */
    public TextView nvt2PrecizniYResult;
    public TextView nvt2PrecizniXResult;
    public TextView nvt2PrecizniHResult;
    public TextView nvt2PrecizniUndulation;
    /**
     * Inputs of page 1, read by its click listener.
     */
    public TextView nvt2PrecizniYInput;
    public TextView nvt2PrecizniXInput;
    public TextView nvt2PrecizniHInput;
    public TextView precizni2NvtYResult;

     /**
      * Each receiver's filter uses the same action that its page passes to startDataService.
      */
     private BroadcastReceiver nvt2PrecizniReceiver = new ActionReceiver();
    private BroadcastReceiver precizni2NvtReceiver = new ActionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meni_precizni_nvt_2);

        registerReceiver(nvt2PrecizniReceiver, new IntentFilter(AppConstants.akcija6));
        registerReceiver(precizni2NvtReceiver, new IntentFilter(AppConstants.akcija7));

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        pagerAdapter = new LevelingPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // A limit of 10 is above the 2 pages, so both pages stay created and the stored widget
        // references remain valid while the user swipes.
        viewPager.setOffscreenPageLimit(10);

    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.meni_nivelman, menu);
        return true;
    }


    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class LevelingPagerAdapter extends BasePagerAdapter {

        public LevelingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must match the two cases in getPageTitle and in onCreateView.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 map to the two page titles, upper-cased in the device locale. Any
            // other position returns null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_meni_nivelman_nvt_precizni).toUpperCase(l);
                case 1:
                    return getString(R.string.title_meni_nivelman_precizni_nvt).toUpperCase(l);
            }
            return null;
        }

        @Override
        public BaseFragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a LevelingFragment (defined as a static inner class below).
            BaseFragment fragment = new Nivelman.LevelingFragment();
            // The page index is stored as index + 1, so position 0 becomes section 1, as the
            // switch in onCreateView expects.
            Bundle args = new Bundle();
            args.putInt(Nivelman.LevelingFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * A fragment showing one of the height conversion forms.
     */
    public static class LevelingFragment extends BaseFragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Starts GetData with the given action and puts the request under the GetData.REQUEST
         * extra. It needs the fragment to be attached, because it takes the context from
         * getActivity().
         */
        private void startDataService(String msg, String action) {

            Intent intent = new Intent(getActivity(), GetData.class);
            intent.setAction(action);
            intent.putExtra(GetData.REQUEST, msg);
            getActivity().startService(intent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // This placeholder is returned when the section number is neither 1 nor 2.
            View rootView = new View(getActivity());

            Bundle arguments = getArguments();
            // The section number comes from getItem and is always 1 or 2.
            switch (arguments.getInt(ARG_SECTION_NUMBER)) {
                case 1:
                    rootView = inflater.inflate(
                            R.layout.nvt_2_precizni, container, false);
                    ((Nivelman) getActivity()).convertButton = (Button)
                            rootView.findViewById(R.id.btnNvt2precizni);
                   ((Nivelman) getActivity()).nvt2PrecizniYResult = (TextView)
                           rootView.findViewById(R.id.txtViewNvt2precizniY);
                    ((Nivelman) getActivity()).nvt2PrecizniXResult = (TextView)
                            rootView.findViewById(R.id.txtViewNvt2precizniX);
                    ((Nivelman) getActivity()).nvt2PrecizniHResult = (TextView)
                            rootView.findViewById(R.id.txtViewNvt2precizniH);
                    ((Nivelman) getActivity()).nvt2PrecizniUndulation = (TextView)
                            rootView.findViewById(R.id.txtViewNvt2precizniUndulacija);
                    ((Nivelman) getActivity()).nvt2PrecizniYInput = (TextView)
                            rootView.findViewById(R.id.edtTextNvt2PrecizniY);
                    ((Nivelman) getActivity()).nvt2PrecizniXInput =  (TextView)
                            rootView.findViewById(R.id.edtTextNvt2precizniX);
                    ((Nivelman) getActivity()).nvt2PrecizniHInput = (TextView)
                            rootView.findViewById(R.id.edtTextNvt2precizniH);
                    ((Nivelman) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // This page has no range checks. A blank or non-numeric field shows
                            // a warning and nothing is sent.
                            Nivelman screen = (Nivelman) getActivity();
                            if (notANumber(screen.nvt2PrecizniYInput, screen.nvt2PrecizniXInput, screen.nvt2PrecizniHInput)) return;
                            Double prajekY = Double.parseDouble(((Nivelman) getActivity()).nvt2PrecizniYInput.getText().toString());
                            Double prajekX = Double.parseDouble(((Nivelman) getActivity()).nvt2PrecizniXInput.getText().toString());
                            Double prajekH = Double.parseDouble(((Nivelman) getActivity()).nvt2PrecizniHInput.getText().toString());

                            // The request has the form
                            // user;password;android@RnxTools;Y_X_H;;akcija6. Here the trailing tag
                            // equals the intent action. Values of magnitude 10^7 or more are
                            // written by Double.toString in scientific notation, for example
                            // 12345678.0 becomes "1.2345678E7".
                            String pristupServis = AppConstants.userName + ";" + AppConstants.passName + ";android@RnxTools;" + prajekY +"_" + prajekX +"_" + prajekH + ";;" + AppConstants.akcija6;
                            // Action akcija6 matches nvt2PrecizniReceiver's filter.
                            startDataService(pristupServis, AppConstants.akcija6);

                        }
                    });
                    break;
                case 2:
                    rootView = inflater.inflate(
                            R.layout.precizni_2_nvt, container, false);
                   ((Nivelman) getActivity()).convertButton = (Button)
                           rootView.findViewById(R.id.btnPrecizni2nvt);
                    ((Nivelman) getActivity()).precizni2NvtYResult =  (TextView)
                            rootView.findViewById(R.id.txtViewPrecizni2nvtY);
                    ((Nivelman) getActivity()).precizni2NvtXResult = (TextView)
                            rootView.findViewById(R.id.txtViewPrecizni2nvtX);
                    ((Nivelman) getActivity()).precizni2NvtHResult =  (TextView)
                            rootView.findViewById(R.id.txtViewPrecizni2nvtH);
                   ((Nivelman) getActivity()).precizni2NvtUndulation = (TextView)
                           rootView.findViewById(R.id.txtViewPrecizni2nvtUndulacija);
                    ((Nivelman) getActivity()).precizni2NvtYInput = (TextView)
                            rootView.findViewById(R.id.edtTextPrecizni2nvtY);
                    ((Nivelman) getActivity()).precizni2NvtXInput = (TextView)
                            rootView.findViewById(R.id.edtTextPrecizni2nvtX);
                    ((Nivelman) getActivity()).precizni2NvtHInput =  (TextView)
                            rootView.findViewById(R.id.edtTextPrecizni2nvtH);
                    ((Nivelman) getActivity()).convertButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same parsing rule as page 1: any blank or non-numeric field warns
                            // before the request is built.
                            Nivelman screen = (Nivelman) getActivity();
                            if (notANumber(screen.precizni2NvtYInput, screen.precizni2NvtXInput, screen.precizni2NvtHInput)) return;
                            Double nvtY = Double.parseDouble(((Nivelman) getActivity()).precizni2NvtYInput.getText().toString());
                            Double nvtX = Double.parseDouble(((Nivelman) getActivity()).precizni2NvtXInput.getText().toString());
                            Double nvtH = Double.parseDouble(((Nivelman) getActivity()).precizni2NvtHInput.getText().toString());

                            // The request has the same layout as on page 1, with akcija7 as both
                            // the trailing tag and the intent action.
                            String pristupServis = AppConstants.userName + ";" + AppConstants.passName + ";android@RnxTools;" + nvtY +"_" + nvtX +"_" + nvtH + ";;" + AppConstants.akcija7;
                            // Action akcija7 matches precizni2NvtReceiver's filter.
                            startDataService(pristupServis, AppConstants.akcija7);

                        }
                    });
                    break;
            }
            // This is the inflated page, or the placeholder View for a section number other than 1
            // or 2.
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

        // Both receivers are removed while the screen is paused, so no akcija6 or akcija7
        // broadcast reaches this activity until onResume.
        unregisterReceiver(nvt2PrecizniReceiver);
        unregisterReceiver(precizni2NvtReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These use the same actions as onCreate, restoring the receivers that onPause removed.
        registerReceiver(nvt2PrecizniReceiver, new IntentFilter(AppConstants.akcija6));
        registerReceiver(precizni2NvtReceiver, new IntentFilter(AppConstants.akcija7));
    }

}
