/*
 * Static helpers for the user center: broadcasting tap log events, remembering per app version
 * whether an update check was done, asking whether a newer version exists, submitting driver
 * verification synchronously and getting the API service. The update flag key includes the version
 * code, so a new version starts with no flag.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib.util.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.verify.VerifyApi;

public class UserCenterHelper {
    public static final String PAGE_NAME = "user_center";


    public static void sendLogEvent(Context context, String elementId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        // Request and refer fields are sent as empty strings; only the element id changes between
        // calls.
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", elementId);
        json.put("event_type", "tap");
        intent.putExtra("data", json.toString());
        context.sendBroadcast(intent);
    }


    // 标记当前版本已检查过更新
    public static void saveUpdateCheckFlag() {
        int versionCode = PackageUtils.getVersionCode(LogisticsApplication.getInstance());
        boolean checkToday = true;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogisticsApplication.getInstance());
        // commit writes synchronously before returning; the key is e.g. check_update_120 for
        // version code 120.
        sp.edit().putBoolean("check_update_" + versionCode, checkToday).commit();
    }

    public static boolean hasCheckedUpdate() {
        int versionCode = PackageUtils.getVersionCode(LogisticsApplication.getInstance());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogisticsApplication.getInstance());
        return sp.getBoolean("check_update_" + versionCode, false);
    }

    public static boolean hasNewVersion(Context context) {
        return YmmCheckUpgradeApi.checkIsHasNewVersion(context);
    }

    public static Boolean submitVerify(TruckInfo truckInfo) throws Exception {
        // execute blocks the calling thread until the response arrives, so this has to run off the
        // main thread.
        Response response = VerifyApi.getVerifyService().driverAuthenticateBase(truckInfo).execute();

        BaseResponse body = (BaseResponse) response.body();
        // Any result other than 1 becomes a ResultCodeException carrying the code and message;
        // otherwise the method returns true.
        if (body.getResult() != 1) {
            throw new ResultCodeException(body.getResult(), body.getErrorMsg());
        }
        return true;
    }


    public static UserCenterApi getUserCenterService() {
        return ServiceManager.getService(UserCenterApi.class);
    }

}
