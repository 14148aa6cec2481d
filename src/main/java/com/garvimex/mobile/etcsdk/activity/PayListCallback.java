/*
 * Builds WalletPaySelect's payment method list from the server reply. It clears the titles, icons
 * and descriptions lists, then walks the "body" array. For each entry whose paramCode is "102" or
 * "101", it stores the entry's paramValue as alipayFlag or walletFlag and adds a row through
 * addParamItem with the matching icon. Entries with any other code are skipped, and the filled
 * lists feed a new WalletPayAdapter.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.WalletPayAdapter;
import app.callback.ResultCallback;
import res.AppResources;

class PayListCallback implements ResultCallback {
    final WalletPaySelect owner;

    PayListCallback(WalletPaySelect walletPaySelect) {
        this.owner = walletPaySelect;
    }

    @Override
    public void onSuccess(Object object) {
        try {
            this.owner.titles.clear();
            this.owner.icons.clear();
            this.owner.descriptions.clear();
            JSONArray jSONArray = new JSONObject((String) object).getJSONArray("body");
            int i = 0;
            while (i < jSONArray.length()) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("paramCode");
                if ("102".equals(string)) {
                    // A non-numeric paramValue makes Integer.valueOf throw NumberFormatException,
                    // which this catch does not handle.
                    this.owner.alipayFlag = Integer.valueOf(jSONObject.getString("paramValue")).intValue();
                    this.owner.addParamItem(string, this.owner.alipayFlag, AppResources.Icons
                            .zhifubao_ico, jSONObject, this.owner.titles, this.owner.descriptions, this.owner.icons);
                } else if ("101".equals(string)) {
                    this.owner.walletFlag = Integer.valueOf(jSONObject.getString("paramValue")).intValue();
                    this.owner.addParamItem(string, this.owner.walletFlag, AppResources.Icons
                            .wallet_card_ico, jSONObject, this.owner.titles, this.owner.descriptions, this.owner.icons);
                }
                i++;
            }
            // The adapter is set and progress hidden only after the whole array parsed. On a
            // JSONException the progress layout stays visible.
            this.owner.listview.setAdapter(new WalletPayAdapter(this.owner.titles, this.owner.icons, this.owner.descriptions, this.owner));
            this.owner.progressLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        this.owner.progressLayout.setVisibility(View.GONE);
    }
}
