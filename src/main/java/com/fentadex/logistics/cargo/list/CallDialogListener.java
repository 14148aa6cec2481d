/*
 * Dialog click handler that places the call by reaching back through the CallHitListener to its
 * click listener's holder and cargo.
 */
package com.fentadex.logistics.cargo.list;

import android.content.DialogInterface;

class CallDialogListener implements DialogInterface.OnClickListener {

    final CallHitListener hitListener;

    CallDialogListener(CallHitListener hitListener) {
        this.hitListener = hitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hitListener.clickListener.holder.callShipper(hitListener.clickListener.cargo);
    }
}
