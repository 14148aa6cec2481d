/*
 * Handles the coupon list response for MyCouponListActivity by writing directly into its list,
 * adapter, empty layout and usable-count view. On success it stops the refresh spinner, lets the
 * activity claim the response through handleCouponResponse, and otherwise fills the adapter. On
 * failure it stops the spinner and defers to the base callback.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class CouponListCallback extends YMMCallBack {

    final MyCouponListActivity activity;

    CouponListCallback(MyCouponListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleCouponList((CouponListResponse) response);
    }

    protected void handleCouponList(CouponListResponse response) {
        activity.couponList.setRefreshing(false);
        // A true result ends handling here and leaves the adapter's previous items in place.
        if (activity.handleCouponResponse(response)) {
            return;
        }
        activity.adapter.assignItems(response.coupons);
        activity.couponList.setAdapter(activity.adapter);
        activity.showEmptyState();
        activity.couponList.setEmptyView(activity.emptyLayout);
        activity.updateUsableCount(response.coupons);
        // The usable-count view is hidden for a null or empty list and shown otherwise.
        if (response.coupons == null || response.coupons.size() == 0) {
            activity.usableCountView.setVisibility(View.GONE);
        } else {
            activity.usableCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Stops the spinner before the base class handles the failure.
        activity.couponList.setRefreshing(false);
        super.onFailure(call, throwable);
    }

}
