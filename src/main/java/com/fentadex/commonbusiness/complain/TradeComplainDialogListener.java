/*
 * Dialog button handler that finishes the trade-complaint activity reached through its callback,
 * whichever button index arrives.
 */
package com.fentadex.commonbusiness.complain;

import android.content.DialogInterface;

class TradeComplainDialogListener implements DialogInterface.OnClickListener {
    final TradeComplainCallBack callBack;

    TradeComplainDialogListener(TradeComplainCallBack tradeComplainCallBack) {
        callBack = tradeComplainCallBack;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callBack.activity.finish();
    }
}
