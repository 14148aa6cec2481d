/*
 * Receives the server reply to the card query that ReadNFCCard sends after an NFC read. On success
 * it returns both card numbers it was built with, plus the user name from the reply's "data"
 * object, to the caller as a RESULT_OK intent, then closes the reader. On failure it shows the
 * message and closes the reader with no result set.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.content.Intent;

import app.callback.StringResultCallback;
import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NfcReadCallback implements StringResultCallback {
    private final String fullCardNo;
    private final String secondaryCardNo;
    final ReadNFCCard activity;

    NfcReadCallback(ReadNFCCard readNFCCard, String fullCardNo, final String secondaryCardNo) {
        super();
        activity = readNFCCard;
        this.fullCardNo = fullCardNo;
        this.secondaryCardNo = secondaryCardNo;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // A reply with no "data" object throws JSONException, which is only logged; the reader
            // screen then stays open with no result.
            final JSONObject object = new JSONObject(content).getJSONObject("data");
            final Intent intent = new Intent(ReadNFCCard.activity, CardNoEtcNo.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("", this.fullCardNo)
                    .putExtra("cardno", this.secondaryCardNo)
                    .putExtra("name", activity.getJsonString(object, "username"));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure( String content) {
        CommonUtils.openPage(ReadNFCCard.activity, content);
        activity.finish();
    }
}
