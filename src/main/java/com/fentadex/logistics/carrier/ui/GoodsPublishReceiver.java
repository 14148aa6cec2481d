/*
 * Broadcast receiver that checks the action string itself, so it ignores any other intent it is
 * registered for. It asks CarrierMainActivity whether TAB_SUBSCRIBE is showing before calling
 * showSubscribeTabBadge.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a goods-publish broadcast, marks the subscribe tab with its "new" badge unless that tab is
 * the one being shown.
 */
class GoodsPublishReceiver extends BroadcastReceiver {
    final CarrierMainActivity activity;

    GoodsPublishReceiver(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.broadcast.goods_publish".equals(intent.getAction())
                && !activity.isTabSelected(CarrierMainActivity.TAB_SUBSCRIBE)) {
            activity.showSubscribeTabBadge();
        }
    }
}
