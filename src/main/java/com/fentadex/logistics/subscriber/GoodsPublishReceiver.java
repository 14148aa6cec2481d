/*
 * Listens for the goods-publish broadcast and reloads everything on the given SubscribeUI,
 * throttled by the lastRefreshTime field it shares with that UI.
 */
package com.fentadex.logistics.subscriber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GoodsPublishReceiver extends BroadcastReceiver {
    final SubscribeUI ui;

    GoodsPublishReceiver(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentadex.logistics.broadcast.goods_publish".equals(intent.getAction())) {
            // reload at most once every five seconds
            long timeDiff = System.currentTimeMillis() - ui.lastRefreshTime;
            // The test is strictly greater, so a broadcast exactly 5000 ms after the last refresh
            // is still dropped, and dropped broadcasts are never replayed.
            if (timeDiff > 5000) {
                ui.reloadAll();
                ui.lastRefreshTime = System.currentTimeMillis();
            }
        }
    }
}
