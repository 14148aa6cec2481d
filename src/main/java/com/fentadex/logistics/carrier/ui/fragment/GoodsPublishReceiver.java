package com.fentadex.logistics.carrier.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Refreshes the list only for the goods-publish action and ignores any other intent it receives.
 * On the main tabs it marks the subscribe tab as having new goods while another tab is shown.
 */
class GoodsPublishReceiver extends BroadcastReceiver {
    final SubscribeListFragment fragment;
    final MainTabsFragment tabsFragment;

    GoodsPublishReceiver(SubscribeListFragment subscribeListFragment) {
        this.fragment = subscribeListFragment;
        this.tabsFragment = null;
    }

    GoodsPublishReceiver(MainTabsFragment mainTabsFragment) {
        this.fragment = null;
        this.tabsFragment = mainTabsFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.broadcast.goods_publish".equals(intent
                .getAction())) {
            if (fragment != null) {
                fragment.refreshSubscribes();
            } else if (tabsFragment.currentTab != 0) {
                tabsFragment.newImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
