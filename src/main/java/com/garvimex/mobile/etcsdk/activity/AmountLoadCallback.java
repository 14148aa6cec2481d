/*
 * Parses the base-data response requested by EtcPrechargeFragment.loadAmounts. It fills the
 * fragment's amount bounds, tip text, input hint and preset list, then attaches amountAdapter to
 * the grid. The bounds stored here are what checkAmount validates against. A JSON error is only
 * logged, so fields set before the failing key keep their new values and later steps are skipped.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.util.Log;
import android.view.View;

import app.callback.StringResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;

class AmountLoadCallback implements StringResultCallback {

    final EtcPrechargeFragment fragment;

    AmountLoadCallback(EtcPrechargeFragment etcPrechargeFragment) {
        this.fragment = etcPrechargeFragment;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject amountResult = new JSONObject(result).getJSONObject("body");
            fragment.minAmount = amountResult.getString("minAmount");
            fragment.maxAmount = amountResult.getString("maxAmount");
            // Turning two empty bounds into "0.00" keeps the parseFloat calls below from throwing;
            // a single empty bound still goes to the NumberFormatException handler.
            if ("".equals(fragment.minAmount) && "".equals(fragment.maxAmount)) {
                fragment.minAmount = "0.00";
                fragment.maxAmount = "0.00";
            }
            // Bounds are shown truncated to whole units, so "99.50" appears as 99.
            fragment.tipText.setText("充值金额范围："
                    + ((int)Float.parseFloat(fragment.minAmount)) + "元 ~ " + ((int)Float.parseFloat(fragment.maxAmount))
                    + "元之间且满足100的整数倍");
            fragment.otherEdit.setHint("您输入的最低充值金额≥" + ((int)Float.parseFloat(fragment.minAmount)) + "元");
            JSONArray amountArray = amountResult.getJSONArray("amounts");
            // Each preset stays the server's string and is shown verbatim on its grid button.
            for (int i = 0; i < amountArray.length(); i++) {
                fragment.amounts.add(amountArray.getString(i));
            }
            // The custom-amount row and its listeners are set up only when at least one preset
            // arrived.
            if (!fragment.amounts.isEmpty()) {
                fragment.otherLayout.setVisibility(View.VISIBLE);
                fragment.bindAmountInput();
            }
            fragment.amountGrid.setAdapter(fragment.amountAdapter);
        } catch (JSONException exception) {
            CommonUtils.logInfo(exception.toString());
        } catch (NumberFormatException exception) {
            // Bounds that are not numbers count as not loaded, so checkAmount refuses the amount.
            fragment.minAmount = null;
            CommonUtils.logInfo(exception.toString());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure nothing is stored, so minAmount stays null and checkAmount refuses every
        // amount.
        Log.i("garvimex", errorMsg);
    }
}
