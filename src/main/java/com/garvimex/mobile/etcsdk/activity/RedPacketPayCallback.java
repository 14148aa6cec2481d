/*
 * Reply handler for applying or releasing the voucher. On success it redraws the amount with
 * refreshAmount, passing the use flag, the owner's amountStr and voucherAmount; an error text is
 * shown through CommonUtils.openPage.
 */
package com.garvimex.mobile.etcsdk.activity;

import app.callback.StringResultCallback;
import app.util.CommonUtils;

/** Reply to using (or releasing) the voucher on the order: the amount to pay is shown with or without it. */
class RedPacketPayCallback implements StringResultCallback {
    final WalletPaySelect owner;
    private final boolean use;

    RedPacketPayCallback(WalletPaySelect owner, boolean use) {
        this.owner = owner;
        this.use = use;
    }

    @Override
    public void onSuccess(String result) {
        try {
            owner.refreshAmount(use, owner.amountStr, owner.voucherAmount);
        } catch (RuntimeException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure(String error) {
        CommonUtils.openPage(owner, error);
    }
}
