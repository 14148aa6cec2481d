/*
 * Adds a liveness check callers use before touching the fragment's activity.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import android.support.v4.app.Fragment;

/** Base fragment of the base layer. */
public class BaseFragment extends Fragment {

    /** True while the fragment is attached to a live activity. */
    public boolean isActive() {
        // Checking getActivity for null first keeps isFinishing from being called on null.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }
}
