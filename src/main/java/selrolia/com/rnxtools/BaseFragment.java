package selrolia.com.rnxtools;

import androidx.fragment.app.Fragment;

/**
 * Base of the calculator screens' pager pages.
 */
public class BaseFragment extends Fragment {
}
