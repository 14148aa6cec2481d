package com.fentadex.logistics.carrier.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the list only for the goods-publish action and ignores any other intent it receives.
 */
class GoodsPublishReceiver extends BroadcastReceiver {
    final SubscribeListFragment fragment;

    GoodsPublishReceiver(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.broadcast.goods_publish".equals(intent
                .getAction())) {
            fragment.refreshSubscribes();
        }
    }
}
