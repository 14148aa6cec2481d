package com.fentadex.logistics.common.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import network.ApiCallBack;
import app.preload.AdsApi;

class AdsCallback extends ApiCallBack {

    final SearchCargoesFragment owner;

    AdsCallback(SearchCargoesFragment searchCargoesFragment) {
        owner = searchCargoesFragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        showAds((AdsApi.AdsResponse) result);
    }

    protected void showAds(AdsApi.AdsResponse result) {
        // The response may arrive after detach. Without an activity there is no window manager for
        // the banner.
        if (owner.getActivity() == null) return;
        // Null or empty ad text hides both the banner and its container.
        if (TextUtils.isEmpty(result.getAds())) {
            owner.scrollMessageView.stopScroll();
            owner.scrollMessageLayout.setVisibility(View.GONE);
        } else {
            owner.scrollMessageLayout.setVisibility(View.VISIBLE);
            owner.scrollMessageView.setText(result.getAds());
            // The window manager is set again on every show, before show() is called.
            owner.scrollMessageView.prepareScroll(owner.getActivity().getWindowManager());
            owner.scrollMessageView.startScroll();
        }
    }
}
