/*
 * Parses the server reply to the set-default request. A "state" of success, in any letter case,
 * stores the card in BaseApplication.requestHelper and reloads the list screen reached through
 * owner.owner.owner. Any other state shows the reply's errMsg.
 */
package com.garvimex.mobile.etcsdk.activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import app.city.EtcAccount;
import app.util.CommonUtils;

/** Reply to "make this the default card": the card becomes the current one and the list reloads. */
class EtcDefaultCardCallback implements ResultCallback {
    final EtcOptionClickListener owner;
    private final EtcAccount etc;

    EtcDefaultCardCallback(EtcOptionClickListener owner, EtcAccount etc) {
        this.owner = owner;
        this.etc = etc;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            if ("success".equalsIgnoreCase(owner.owner.owner.getJsonString(json, "state"))) {
                com.garvimex.mobile.application.BaseApplication.requestHelper = etc;
                // Resetting pageIndex to 1 before loadNextPage makes the reload start from the
                // first page, for example after the user has scrolled to page 3.
                owner.owner.owner.pageIndex = 1;
                owner.owner.owner.loadNextPage();
            } else {
                CommonUtils.openPage(ETCList.activity, owner.owner.owner.getJsonString(json, "errMsg"));
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged, and the list stays as it was.
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure(String error) {
        CommonUtils.logInfo(error);
    }
}
