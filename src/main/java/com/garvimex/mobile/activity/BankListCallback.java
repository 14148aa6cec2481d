/*
 * Handles the bank-list response for CityActivity. Each entry of the JSON "body" array becomes a
 * StringPair, with bankName as first and bankCode as second, and is appended to currentItems. The
 * adapter is then notified and postRefresh is called. A parse error is logged, and any entries
 * appended before it stay in the list.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.city.StringPair;
import app.callback.LoadingResponseHandler;
import app.util.CommonUtils;
import app.util.DataHelper;

class BankListCallback extends LoadingResponseHandler {

    final CityActivity activity;

    BankListCallback(CityActivity activity, final Activity hostActivity, final LinearLayout linearLayout) {
        super(hostActivity, linearLayout);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            JSONArray arr = json.getJSONArray("body");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                StringPair item = new StringPair();
                item.setFirst(DataHelper.INSTANCE.getJsonString(obj, "bankName"));
                item.setSecond(DataHelper.INSTANCE.getJsonString(obj, "bankCode"));
                // Appends rather than replaces, so items already in currentItems stay ahead of the
                // new ones.
                activity.currentItems.add(item);
            }
            activity.adapter.notifyDataSetChanged();
            activity.postRefresh();
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure(JSONObject failure) {
        Log.i("garvimex", failure.toString());
    }
}
