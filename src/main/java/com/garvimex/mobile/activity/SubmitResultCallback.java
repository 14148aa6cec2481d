/*
 * Handles the reply to a CardNoEtcNo submission. A "state" of "success", in any letter case, shows
 * a message, sets RESULT_OK and closes the screen; any other state shows a message and leaves the
 * screen open. onFailure does nothing.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;

import app.callback.ResultCallback;
import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultCallback implements ResultCallback {
    final CardNoEtcNo owner;

    SubmitResultCallback(CardNoEtcNo cardnoetcno) {
        owner = cardnoetcno;
    }

    @Override
    public void onSuccess(Object objectResult) {
        try {
            // The result is parsed from its toString text; invalid JSON only prints a stack trace,
            // and the screen stays open.
            final JSONObject result = new JSONObject(objectResult.toString());
            final String status = owner.getJsonString(result, "state");
            if ("success".equalsIgnoreCase(status)) {
                CommonUtils.openPage(CardNoEtcNo.activity, "");
                owner.setResult(Activity.RESULT_OK);
                owner.finish();
            } else {
                CommonUtils.openPage(CardNoEtcNo.activity, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final String errMsg) {
    }
}
