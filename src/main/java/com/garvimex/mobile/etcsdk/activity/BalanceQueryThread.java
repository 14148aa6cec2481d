/*
 * Asks the card-load server about owner.cardNo on this background thread, because sendCardRequest
 * blocks. The reply is handed to the UI thread because show changes owner's views. A result other
 * than "0", or a reply that is not valid JSON, opens a page with the server's desc or the parse
 * message. Otherwise owner.totalPrice is filled and the card details, the total and the write
 * button become visible.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.graphics.Color;

import com.soldavan.cardsdk.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;

/**
 * After the write screen read a card: asks the card-load server what can be written onto it
 * (storemoney + adjustmoney) and shows the card, that amount and the button that writes it.
 */
class BalanceQueryThread extends Thread {
    final EtcTranferInfoActivity owner;

    BalanceQueryThread(EtcTranferInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final String json = AppConfig.getInstance().sendCardRequest(owner.cardNo);
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(json);
            }
        });
    }

    final void show(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives "" when result is absent, so a missing result is handled like a
            // refusal.
            if (!"0".equals(obj.optString("result"))) {
                CommonUtils.openPage(owner, obj.optString("desc"));
                return;
            }
            JSONObject data = obj.optJSONObject("data");
            // The two server amounts go through owner.parseAmount and are added, then formatted
            // into owner.totalPrice. That value is used in the text just below.
            owner.totalPrice = owner.formatAmount(owner.parseAmount(data.optString("storemoney"))
                    .add(owner.parseAmount(data.optString("adjustmoney"))).toString());
            owner.progressLayout.setVisibility(android.view.View.GONE);
            owner.editCardNo.setChildHint(owner.formatCardNo(owner.cardFullNo));
            owner.editVlp.setChildHint(owner.cardVlp);
            owner.editBalance.setChildHint(owner.balance + EtcTranferInfoActivity.YUAN);
            owner.txtBalance.setText(EtcTranferInfoActivity.HON_BALANCE + owner.totalPrice + EtcTranferInfoActivity.YUAN);
            // Colours the part of txtBalance after the HON_BALANCE prefix, which is the total and
            // its unit.
            owner.highlightText(owner.txtBalance, 16, EtcTranferInfoActivity.HON_BALANCE.length(),
                    owner.txtBalance.length(), Color.BLACK);
            owner.setStepImage(0);
            // The write button only appears after a successful reply.
            owner.findViewById(res.AppResources.ViewIds.btn_etc).setVisibility(android.view.View.VISIBLE);
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
            // On a parse error the spinner is hidden too, so the screen does not stay busy behind
            // the opened page.
            owner.progressLayout.setVisibility(android.view.View.GONE);
            CommonUtils.openPage(owner, e.getMessage());
        }
    }
}
