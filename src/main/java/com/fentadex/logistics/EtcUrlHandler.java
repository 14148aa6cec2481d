package com.fentadex.logistics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.util.UiTools;
import com.lorvonix.lib.util.logger.LogUtils;

import app.monitor.MonitorReporter;
import router.SchemeRouter;

class EtcUrlHandler implements SchemeRouter.UrlHandler {
    final LogisticsApplication application;

    EtcUrlHandler(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public boolean handle(Activity activity, String str) {
        // str must be non-null, because calling startsWith on null throws here.
        if (str.startsWith("ymm://")) {
            Uri uri = Uri.parse(str);
            if ("/etc".equals(uri.getPath())) {
                String tel = uri.getQueryParameter("tel");
                // An empty number and a malformed number both take the error branch.
                if (!TextUtils.isEmpty(tel) && StringUtil.checkPhone(tel)) {
                    final  ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("初始化中...");
                    progressDialog.show();
                    // Passing the original string lets the callback route to the same URL once
                    // authorization succeeds.
                    EtcSdkManager.authorize(activity, tel, new EtcInitCallback(this, progressDialog, activity, str));
                    return true;
                } else {
                    // The error is reported, logged and shown to the user, but the method still
                    // falls through and returns false.
                    MonitorReporter.report("etc", "Jump to ETC", "电话号码为空");
                    LogUtils.d("ETC jump failed,tel==" + tel);
                    UiTools.showToast(activity,"参数错误");
                }
            }
        }
        return false;
    }

}
