package com.lorvonix.lib.lbsupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.lib.lbsupload.utils.DiskLogger;

public class AlarmKeepReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocUploadMgr.isDebugMode() && intent != null) {
            DiskLogger.getLogger().log("AlarmKeepReceiver:" + intent.getAction());
        }
        // Re-arms the hourly upload alarm. A call within 60 seconds of the last accepted schedule
        // is ignored.
        LocUploadMgr.getInstance().scheduleUploadTask(context);
    }
}
