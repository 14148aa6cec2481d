/*
 * Dialog button handler on the first registration screen. It starts the screen's download service,
 * shows a toast saying the download continues in the background, and closes the dialog.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

class BackgroundDownloadClickListener implements DialogInterface.OnClickListener {
    final RegisterFirstActivity activity;

    BackgroundDownloadClickListener(RegisterFirstActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownloadService();
        UiTools.showToast(activity.getApplication(), "运满满货主端正在后台下载中");
        // The dialog is dismissed after the service start and the toast, so a failure in either
        // leaves the dialog open.
        dialog.dismiss();
    }
}
