/*
 * Applies a refreshed coupon list to MyCouponListActivity: it stops the spinner, rebinds the
 * adapter, sets the empty view and updates the usable count. Unlike CouponListCallback it has no
 * handleCouponResponse check, so every successful response is bound. It also controls notUseView.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class CouponListRefreshCallback extends YMMCallBack {

    final MyCouponListActivity activity;

    CouponListRefreshCallback(MyCouponListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleRefreshResponse((CouponListResponse) response);
    }

    protected void handleRefreshResponse(CouponListResponse response) {
        activity.couponList.setRefreshing(false);
        activity.adapter.assignItems(response.coupons);
        activity.couponList.setAdapter(activity.adapter);
        activity.showEmptyState();
        activity.couponList.setEmptyView(activity.emptyLayout);
        activity.updateUsableCount(response.coupons);
        // Both branches make notUseView visible. Only the usable-count view depends on whether the
        // list is null or empty.
        if (response.coupons == null || response.coupons.size() == 0) {
            activity.usableCountView.setVisibility(View.GONE);
            activity.notUseView.setVisibility(View.VISIBLE);
        } else {
            activity.usableCountView.setVisibility(View.VISIBLE);
            activity.notUseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The spinner stops on failure too; the base class handles the error afterwards.
        activity.couponList.setRefreshing(false);
        super.onFailure(call, throwable);
    }
}
