/*
 * Builds and shows the account top-up dialog around an inflated layout that holds a money input.
 * Confirmation is checked by AmountDialogConfirmListener, which gets this wrapper (and so
 * moneyInput), the context and the ChargeListener. The positive and negative buttons are given no
 * click listeners of their own.
 */
package com.fentadex.logistics.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

public class ChargeDialog {

    private View dialogView;
    /**
     * Package-visible EditText from the inflated layout, so other classes in this package can read
     * the typed amount.
     */
    EditText moneyInput;

    @NonNull
    public static Dialog show(@NonNull Context context, @NonNull ChargeListener listener) {
        ChargeDialog dialog = new ChargeDialog(context);
        Dialog result = new XWAlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("账户充值")
                .setView(dialog.dialogView)
                .setPositiveChecker(new AmountDialogConfirmListener(dialog, context, listener))
                .setPositiveButton("选择支付方式", null)
                .setNegativeButton("取消", null).create();
        // The back key can still cancel the dialog, but a tap outside it cannot.
        result.setCanceledOnTouchOutside(false);
        result.show();
        return result;
    }

    private ChargeDialog(Context context) {
        // The layout is inflated against a throwaway FrameLayout without attaching, so the root's
        // layout params are resolved while the dialog stays the view's real parent.
        dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_account_charge, new FrameLayout(context), false);
        moneyInput = (EditText) dialogView.findViewById(R.id.et_money);
    }

    public interface ChargeListener {
        void onChargeAmount(int amount);
    }

}
