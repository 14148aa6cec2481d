/*
 * Dialog button handler that exits the app and then asks for the consignor app download through a
 * local broadcast. The action is the app's package name plus a fixed suffix. The extras hold a
 * title, a message and the download URL from the config center's common config.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib_config_center.ConfigManager;

class DownloadServiceClickListener implements DialogInterface.OnClickListener {
    final LoginVerifyActivity activity;

    DownloadServiceClickListener(LoginVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogisticsApplication.getInstance().exitApp();
        // The action depends on the package name, so only receivers registered with this same
        // package-based string will match.
        Intent intent = new Intent(activity.getBaseContext().getPackageName() + ".action.download_service");
        intent.putExtra("title", "正在下载运满满货主端！");
        intent.putExtra("msg", "正在下载运满满货主端");
        intent.putExtra("url", ConfigManager.getInstance().getCommonConfig().getConsignorAppUrl());
        // LocalBroadcastManager delivers only to receivers in this process, so the receiver must
        // be registered inside the app.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
