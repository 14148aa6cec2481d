/*
 * Implements the share SDK for web pages. It supplies request parameters from stored location and
 * city data, and identity headers built from the current user's profile and session. It also runs
 * shares described by JSON: Gson parses the JSON into a share docs response, ShareController
 * performs the share, and outcomes come back through ShareResultCallback.
 */
package com.fentadex.logistics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.restful.share.ShareDocs;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import category.store.AccountDao;
import share.ShareController;
import share2.ShareSdk;

import java.util.HashMap;

class WebShareBridge implements ShareSdk {

    final LogisticsApplication application;
    Gson gson;

    WebShareBridge(LogisticsApplication application) {
        this.application = application;
        this.gson = new GsonBuilder().create();
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> result = new HashMap<>();

        // Longitude and latitude are added only when the stored array has at least two entries,
        // read in that order.
        double[] location = AppPreferences.getLocation();
        if (location.length >= 2) {
            result.put("lon", String.valueOf(location[0]));
            result.put("lat", String.valueOf(location[1]));
        }

        int lastCityId = AppPreferences.getLastCityId();
        // A city id of zero or below is left out rather than sent.
        if (lastCityId > 0) {
            result.put("cityId", String.valueOf(lastCityId));
        }

        String addressInfo = AppPreferences.getLastAddressInfo();
        if (!TextUtils.isEmpty(addressInfo)) {
            result.put("addressInfo", addressInfo);
        }

        return result;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // A profile must exist for the stored user id, since its fields are read directly into the
        // header map.
        UserProfile userProfile = AccountDao.getInstance().findById(
                application.getApplicationContext(), AppPreferences.getUserId());
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userProfile.getUserId()));
        map.put("userType", String.valueOf(userProfile.getUserType()));
        map.put("userName", userProfile.getUserName());
        map.put("session", AppPreferences.getYsession());
        map.put("basic", SecurityCenter.getInstance().getBasicAuthentication());
        map.put("account", AppPreferences.getAccount());
        return map;
    }

    @Override
    public void share(Context context, String shareJson, ShareSupport.ShareCallback callback) {
        // Null or empty JSON fails at once with channel "none" and result 2, the same code
        // ShareResultCallback uses for failed shares.
        if (TextUtils.isEmpty(shareJson)) {
            callback.onResult("none", 2);
            return;
        }

        ShareDocs.ShareDocsResponse shareResponse;
        try {
            // Malformed JSON is caught and treated like a missing response, so the caller still
            // gets exactly one result callback.
            shareResponse = gson.fromJson(shareJson, ShareDocs.ShareDocsResponse.class);
        } catch (JsonSyntaxException e) {
            shareResponse = null;
        }
        // A parsed response whose share info list is empty is rejected the same way, after the raw
        // JSON is logged.
        if (shareResponse == null || CollectionUtil.isEmpty(shareResponse.getShareInfoList())) {
            LogUtils.d("share json is not valid:" + shareJson);
            callback.onResult("none", 2);
            return;
        }
        new ShareController(context).shareInfos(shareResponse.getShareInfoList(),
                new com.fentadex.logistics.ShareResultCallback(this, callback, context));
    }
}
