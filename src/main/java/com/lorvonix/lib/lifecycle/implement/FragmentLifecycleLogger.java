/*
 * Wraps another fragment lifecycle callback and adds logging to it: each callback first passes its
 * arguments unchanged to the wrapped object, then writes one info line via Logger. The line names
 * the manager, the fragment and the event, and adds the context or bundle where the method
 * receives one. Because logging comes after delegation, an exception thrown by the wrapped
 * callback skips the log line for that event.
 */
package com.lorvonix.lib.lifecycle.implement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorvonix.lib.lifecycle.interface_.FRAGMENTS;
import com.lorvonix.lib.lifecycle.util.Logger;

public class FragmentLifecycleLogger implements FRAGMENTS.All {

    /**
     * The wrapped callback; it is set only in the constructor and gets every event before it is
     * logged. A null value here makes the first callback throw NullPointerException.
     */
    private FRAGMENTS.All lifecycle;

    public FragmentLifecycleLogger(FRAGMENTS.All lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onPreAttach(FragmentManager fragmentManager, Fragment fragment, Context context) {
        this.lifecycle.onPreAttach(fragmentManager, fragment, context);
        // String concatenation calls toString on each object, so a null manager, fragment or
        // context is printed as the text "null" rather than failing.
        Logger.i(fragmentManager + ":" + fragment + " ## on pre-attach ## " + context);
    }

    @Override
    public void onAttach(FragmentManager fragmentManager, Fragment fragment, Context context) {
        this.lifecycle.onAttach(fragmentManager, fragment, context);
        Logger.i(fragmentManager + ":" + fragment + " ## on attach ## " + context);
    }

    @Override
    public void onCreate(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
        this.lifecycle.onCreate(fragmentManager, fragment, savedInstanceState);
        // On a fresh creation with no saved state the bundle is null, so the line ends in "null".
        Logger.i(fragmentManager + ":" + fragment + " ## on create ## " + savedInstanceState);
    }

    @Override
    public void onActivityCreate(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
        this.lifecycle.onActivityCreate(fragmentManager, fragment, savedInstanceState);
        Logger.i(fragmentManager + ":" + fragment + " ## on activity create ## " + savedInstanceState);
    }

    @Override
    public void onViewCreate(FragmentManager fragmentManager, Fragment fragment, View rootView, Bundle savedInstanceState) {
        this.lifecycle.onViewCreate(fragmentManager, fragment, rootView, savedInstanceState);
        // Only the bundle is printed; rootView goes to the wrapped callback but is left out of the
        // message.
        Logger.i(fragmentManager + ":" + fragment + " ## on view create ## " + savedInstanceState);
    }

    @Override
    public void onStart(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onStart(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on start ## ");
    }

    @Override
    public void onResume(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onResume(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on resume ## ");
    }

    @Override
    public void onPause(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onPause(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on pause ## ");
    }

    @Override
    public void onStop(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onStop(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on stop ## ");
    }

    @Override
    public void onSaveInstanceState(FragmentManager fragmentManager, Fragment fragment, Bundle outState) {
        this.lifecycle.onSaveInstanceState(fragmentManager, fragment, outState);
        // The log runs after the wrapped callback may have written into outState, but outState
        // itself is not printed.
        Logger.i(fragmentManager + ":" + fragment + " ## on save instance state ## ");
    }

    @Override
    public void onViewDestroy(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onViewDestroy(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on view destroy ## ");
    }

    @Override
    public void onDestroy(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onDestroy(fragmentManager, fragment);
        Logger.i(fragmentManager + ":" + fragment + " ## on destroy ## ");
    }

    @Override
    public void onDetach(FragmentManager fragmentManager, Fragment fragment) {
        this.lifecycle.onDetach(fragmentManager, fragment);
        // Detach follows the same forward-then-log order as every other callback, so the wrapped
        // callback always sees the event before it appears in the log.
        Logger.i(fragmentManager + ":" + fragment + " ## on detach ## ");
    }

}
