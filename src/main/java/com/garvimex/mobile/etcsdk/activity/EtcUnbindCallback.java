/*
 * Handles the reply to deleting an ETC card from the options dialog. On a "success" state,
 * compared ignoring case, it clears EtcTranferHomeActivity's static card selection and resets
 * BaseApplication.requestHelper when either refers to the deleted card, then reloads ETCList from
 * page 1. On any other state it opens a page through CommonUtils.openPage.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.garvimex.mobile.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import app.city.EtcAccount;
import app.util.CommonUtils;
import app.callback.ResultCallback;

class EtcUnbindCallback implements ResultCallback {
    final EtcOptionClickListener owner;
    private final EtcAccount etc;

    EtcUnbindCallback(EtcOptionClickListener etcOptionClickListener_, EtcAccount etcAccount_) {
        this.owner = etcOptionClickListener_;
        this.etc = etcAccount_;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject jSONObject = new JSONObject(obj.toString());
            if ("success".equalsIgnoreCase(this.owner.owner.owner.getJsonString
                    (jSONObject, "state"))) {
                // Only a selection that matches the deleted card is cleared; a different current
                // card stays selected.
                if (EtcTranferHomeActivity.cardNo.equals(this.etc.getetcCode())) {
                    EtcTranferHomeActivity.cardNo = "";
                    EtcTranferHomeActivity.plateNum = "";
                    EtcTranferHomeActivity.packageName = "";
                }
                if (this.etc.getetcCode().equals(BaseApplication.requestHelper.getetcCode())) {
                    // Replaced by an empty EtcAccount rather than null, so the log line below can
                    // still call getetcCode on it.
                    BaseApplication.requestHelper = new EtcAccount();
                }
                // The page index is reset first so loadNextPage fetches page 1.
                this.owner.owner.owner.pageIndex = 1;
                this.owner.owner.owner.loadNextPage();
            } else {
                CommonUtils.openPage(ETCList.activity, "");
            }
            // Runs after both branches, so the three codes are logged even when the delete failed.
            CommonUtils.logInfo(new StringBuilder(String.valueOf(EtcTranferHomeActivity.cardNo)).append
                    ("\n").append(this.etc.getetcCode()).append("\n").append(BaseApplication
                    .requestHelper.getetcCode()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
    }
}
