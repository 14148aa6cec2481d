/*
 * Checks the amount typed into the charge dialog when its confirm button is pressed, and passes a
 * positive whole amount to the charge listener; returning false keeps the dialog open.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.util.StringUtil;
import com.lorvonix.lib.util.UiTools;

import app.dialog.DialogHost;

final class AmountDialogConfirmListener implements DialogHost.ButtonValidator<XWAlertDialog> {
    final ChargeDialog owner;
    final Context context;
    final ChargeDialog.ChargeListener listener;

    AmountDialogConfirmListener(ChargeDialog owner, Context context,
                                ChargeDialog.ChargeListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean onConfirm(XWAlertDialog decorated) {
        String input = owner.moneyInput.getText().toString().trim();
        int amount = StringUtil.toInt(input);
        // A parsed result of zero or below is refused with a toast and false, so the user can
        // correct the input.
        if (amount <= 0) {
            UiTools.showToast(context, "请输入正确的金额");
            return false;
        }
        // 隐藏软键盘
        UiTools.hideSoftInputWindow(context, owner.moneyInput);
        listener.onChargeAmount(amount);
        return true;
    }

}
