/*
 * Narrows getItem's return type to BaseFragment, so every calculator page has notANumber and
 * showWarning.
 */
package selrolia.com.rnxtools;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter of the calculator screens; each page is a BaseFragment.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract BaseFragment getItem(int position);
}
