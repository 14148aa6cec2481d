/*
 * Acts on the payment method row the user taps, looking up its code in WalletPaySelect.chargetypes
 * by position. Code "101" opens WapPayActivity with the order number and amount, expecting a
 * result under request code 3. Code "102" starts the sign request when alipayFlag is 1, shows a
 * maintenance toast when walletFlag is 0, and otherwise does nothing. All other codes do nothing.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.ToastHelper;

class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
      final WalletPaySelect owner;

      PayMethodItemClickListener(WalletPaySelect walletPaySelect) {
        this.owner = walletPaySelect;
    }

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // chargetypes must be in the same order as the adapter rows. A null entry would throw in
        // the string switch.
        switch ((String) this.owner.chargetypes.get(position)) {
            case "101":
                Intent intent = new Intent(WalletPaySelect.activity, WapPayActivity.class);
                intent.putExtra("orderNo", this.owner.orderNo);
                intent.putExtra("amount", this.owner.amountStr);
                this.owner.startActivityForResult(intent, 3);
                return;
            case "102":
                if (1 == this.owner.alipayFlag) {
                    this.owner.requestAlipaySign();
                    return;
                } else if (this.owner.walletFlag == 0) {
                    ToastHelper.getInstance().showCustomToast(WalletPaySelect.activity, "此支付渠道暂时维护,请稍后重试");
                    return;
                } else {
                    return;
                }
            case "103":
            case "104":
            default:
        }
    }
}
