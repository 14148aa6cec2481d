/*
 * Broadcast receiver that the fragment registers in onStart and unregisters in onStop. On the
 * new-order-info action it makes the fragment fetch the inbox unread count again. Any other action
 * is ignored.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderInfoReceiver extends BroadcastReceiver {
    final SearchCargoesFragment owner;

    OrderInfoReceiver(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.broadcast.new_order_info_comming".equals(intent.getAction())) {
            owner.fetchNewsCount();
        }
    }
}
