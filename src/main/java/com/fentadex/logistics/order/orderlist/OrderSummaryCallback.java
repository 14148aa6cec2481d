/*
 * Network callback that turns an order-count response into MyOrderListActivity's three tab titles
 * and its unevaluated-orders hint. Failures are ignored, so the activity keeps whatever titles and
 * hint it already showed.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Context;
import android.view.View;

import com.fentadex.commonbusiness.order.OrderNumResponse;
import com.fentadex.commonbusiness.points.PointsTextHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class OrderSummaryCallback extends YMMCallBack {
    final MyOrderListActivity activity;

    OrderSummaryCallback(MyOrderListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        updateOrderSummary((OrderNumResponse) response);
    }

    protected void updateOrderSummary(OrderNumResponse response) {
        // The UI is left unchanged when counts are missing or the activity is no longer active.
        if (null == response.orderCount || !activity.isActive()) {
            return;
        }

        OrderNumResponse.OrderCount orderCount = response.orderCount;
        // The titles follow the tab order of status types 1, 2 and 3, each built from its matching
        // count.
        activity.setTabTitles(
                activity.getStatusTitle(1, orderCount.transportingCount),
                activity.getStatusTitle(2, orderCount.completedCount),
                activity.getStatusTitle(3, orderCount.cancelledCount));

        // A positive uncommented count shows the hint with that count and makes it open through
        // the activity's clickListener. Zero hides it.
        if (orderCount.uncommentedCount > 0) {
            activity.getHintContainer().setVisibility(View.VISIBLE);
            activity.getHintView().setText(String.format("您有%s个运输单尚未评价，立即查看", orderCount.uncommentedCount));
            PointsTextHelper.bindPointsText(activity.getHintView());
            activity.getHintContainer().setOnClickListener(activity.clickListener);
        } else {
            activity.getHintContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
