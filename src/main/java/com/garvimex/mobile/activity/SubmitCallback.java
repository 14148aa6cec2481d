/*
 * Reports the outcome of the card-opening submission as toasts on the activity reached through
 * task.clickListener. Success shows a toast only when the JSON state is "success"; failure shows
 * the given error message.
 */
package com.garvimex.mobile.activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.StringResultCallback;
import app.util.ToastHelper;

class SubmitCallback implements StringResultCallback {
    final SubmitTask task;

    SubmitCallback(SubmitTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String text) {
        JSONObject json = null;
        try {
            json = new JSONObject(text);
            // Any other state, or text that cannot be parsed, shows nothing to the user.
            if ("success".equals(json.getString("state"))) {
                ToastHelper.getInstance().showCustomToast(task.clickListener.activity, "开卡资料提交成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        ToastHelper.getInstance().showCustomToast(task.clickListener.activity, errorMessage);
    }
}
