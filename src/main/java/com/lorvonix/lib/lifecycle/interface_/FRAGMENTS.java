/*
 * Groups interfaces for listening to fragment lifecycle events. Each callback names the
 * FragmentManager that reported it and the fragment concerned.
 */
package com.lorvonix.lib.lifecycle.interface_;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/** Fragment lifecycle callbacks, as FragmentManager reports them. */
public interface FRAGMENTS {

    /** Every callback. */
    interface All {
        /**
         * onPreAttach comes before onAttach with the same context, and the callbacks below follow
         * the fragment's lifecycle from attach to detach.
         */
        void onPreAttach(FragmentManager fragmentManager, Fragment fragment, Context context);

        void onAttach(FragmentManager fragmentManager, Fragment fragment, Context context);

        void onCreate(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState);

        void onActivityCreate(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState);

        /**
         * rootView is the view the fragment returned from onCreateView.
         */
        void onViewCreate(FragmentManager fragmentManager, Fragment fragment, View rootView, Bundle savedInstanceState);

        void onStart(FragmentManager fragmentManager, Fragment fragment);

        void onResume(FragmentManager fragmentManager, Fragment fragment);

        void onPause(FragmentManager fragmentManager, Fragment fragment);

        void onStop(FragmentManager fragmentManager, Fragment fragment);

        void onSaveInstanceState(FragmentManager fragmentManager, Fragment fragment, Bundle outState);

        /**
         * Teardown runs as onViewDestroy, then onDestroy, then onDetach.
         */
        void onViewDestroy(FragmentManager fragmentManager, Fragment fragment);

        void onDestroy(FragmentManager fragmentManager, Fragment fragment);

        void onDetach(FragmentManager fragmentManager, Fragment fragment);
    }
}
