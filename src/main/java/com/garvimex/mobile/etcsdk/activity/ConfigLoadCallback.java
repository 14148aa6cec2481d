/*
 * Parses the page-template configuration reply and caches it in the shared static
 * EtcCardActivity.pageTemplates, keyed by business code. Only a reply whose state is "success" is
 * read. Each element of its body array becomes a PageTemplate built from the header, other and
 * footer HTML fields. Failures and parse errors are only logged.
 */
package com.garvimex.mobile.etcsdk.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.etc.callback.HttpCallback;
import app.etc.model.PageTemplate;
import app.util.CommonUtils;
import app.util.JsonHelper;

class ConfigLoadCallback implements HttpCallback {
    final EtcCardActivity parent;

    ConfigLoadCallback(EtcCardActivity hostActivity) {
        this.parent = hostActivity;
    }

    @Override
    public void onSuccess(String result) {
        CommonUtils.logInfo(result);
        try {
            JSONObject jSONObject = new JSONObject(result);
            if ("success".equals(JsonHelper.Companion.getJsonString(jSONObject, "state"))) {
                JSONArray jSONArray = jSONObject.getJSONArray("body");
                for (int index = 0; index < jSONArray.length(); index++) {
                    JSONObject obj = jSONArray.getJSONObject(index);
                    CommonUtils.logInfo(obj.toString());
                    // Entries are put by businessCode, so if pageTemplates has map semantics, a
                    // later element with the same code replaces an earlier one.
                    EtcCardActivity.pageTemplates.put(JsonHelper.Companion.getJsonString(obj, "businessCode"), new PageTemplate(JsonHelper.Companion.getJsonString(obj, "headerHtmlCode"), JsonHelper.Companion.getJsonString(obj, "otherHtmlCode"), JsonHelper.Companion.getJsonString(obj, "footerHtmlCode")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errMsg) {
        CommonUtils.logInfo(errMsg);
    }
}
