package base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's support-library fragments (the paged list fragments extend it).
 */
public class BaseFragment extends Fragment {
}
