/*
 * Dialog button handler on the login verify screen. It exits the app through the application
 * object, then launches the consignor app using the activity as context.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PackageTools;

class ConsignorAppClickListener implements DialogInterface.OnClickListener {
    final LoginVerifyActivity activity;

    ConsignorAppClickListener(LoginVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogisticsApplication.getInstance().exitApp();
        PackageTools.startConsignorApp(activity);
    }
}
