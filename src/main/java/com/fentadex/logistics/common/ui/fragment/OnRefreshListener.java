/*
 * Callback with one no-argument method for a refresh request.
 */
package com.fentadex.logistics.common.ui.fragment;

/**
 * Told when the user pulls a cargo list down to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh();
}
