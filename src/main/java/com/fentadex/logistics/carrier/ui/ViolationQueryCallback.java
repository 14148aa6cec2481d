/*
 * Both outcomes first dismiss the caller's progress dialog. On success the body goes to the static
 * found, which parses it, stores the result and numbers, and shows a toast itself when nothing is
 * listed; only a true result uses up a query and opens the page. A network failure shows a generic
 * toast and leaves the count unchanged.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.fentadex.logistics.service.trafficviolation.model.TrafficViolationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

import model.AppConfig;
import policeorg.PoliceOrgQuery;
import util.ServiceCenterCaller;

/**
 * The violation site's answer to CheckTrafficViolationActivity's query: {"list": [violations]} on
 * success, else {"msg": reason}. Found violations are kept in PoliceOrgQuery with the plate and the
 * engine and frame numbers used, one query is used up, and the list opens.
 */
class ViolationQueryCallback extends AjaxCallBack<String> {
    final CheckTrafficViolationActivity activity;
    private final ProgressDialog dialog;

    ViolationQueryCallback(CheckTrafficViolationActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String body) {
        dialog.dismiss();
        if (found(activity, body, activity.plate, activity.etEngineNo, activity.etFrameNo)) {
            // remain is static on the activity, so the count is shared by every instance; it drops
            // by one for any answer with a list, even an empty one.
            CheckTrafficViolationActivity.remain--;
            activity.openViolationPage();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ServiceCenterCaller.showToast("查询失败，请稍后再试", activity);
    }

    /** Reads the answer; true when it listed the violations (kept with the numbers used). */
    static boolean found(Activity activity, String body, String plate, EditText engineNo, EditText frameNo) {
        // This default is shown when the body cannot be parsed and when it carries neither list
        // nor msg.
        String message = "查询失败，请稍后再试";
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("list")) {
                ArrayList<TrafficViolationItem> list = new Gson().fromJson(json.getJSONArray("list").toString(),
                        new TypeToken<ArrayList<TrafficViolationItem>>() {
                        }.getType());
                PoliceOrgQuery.getInstance(activity).setViolations(list);
                // The plate is saved under the user id, and the engine and frame numbers under the
                // plate, so each plate keeps its own pair.
                AppConfig.savePlate(AppConfig.getUserId(), plate);
                AppConfig.saveEngineNo(plate, engineNo.getText().toString());
                AppConfig.saveFrameNo(plate, frameNo.getText().toString());
                return true;
            }
            // optString keeps the default when msg is absent.
            message = json.optString("msg", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceCenterCaller.showToast(message, activity);
        return false;
    }
}
