/*
 * Takes ACTION_CALL_GOODS local broadcasts, stores the "data" extra as a pending "list" Events row
 * with flag 0 through the manager's DAO session, and then triggers a send.
 */
package app.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.service.statistics.model.Events;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

class CallLogReceiver extends BroadcastReceiver {
    final CallLogManager manager;

    CallLogReceiver(CallLogManager manager1) {
        manager = manager1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CallLogManager.ACTION_CALL_GOODS)) {
            // A missing or empty extra is still stored, but sendData skips such rows.
            String data = intent.getStringExtra("data");
            Events e = new Events();
            e.setEvent(CallLogManager.EventType.LIST);
            e.setMeta(data);
            e.setFlag(0);
            manager.daoSession.insertOrReplace(e);
            LogUtil.i(CallLogManager.TAG, String.format("receive call log : %s", e.getMeta()));

            // The row is written before the send, so it is kept if the network is down.
            manager.sendIfNetworkAvailable();
        }
    }
}
