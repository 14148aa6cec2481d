/*
 * Receives the outcome of the RandomFactory.runOnce draw started by CallClickListener. A hit shows
 * a confirm dialog for the chosen number whose click calls the shipper, and a miss calls the
 * shipper straight away.
 */
package com.fentadex.logistics.cargo.list;

import com.fentadex.logistics.common.ui.widget.CallDialogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RandomFactory;

class CallHitListener implements RandomFactory.HitListener {

    final CallClickListener clickListener;
    final String phone;

    CallHitListener(CallClickListener clickListener, String phone) {
        this.clickListener = clickListener;
        this.phone = phone;
    }

    @Override
    public void hit() {

        CallDialogHelper.showCallDialog(clickListener.holder.getContext(), phone, new CallDialogListener(this));
    }

    @Override
    public void missed() {
        clickListener.holder.callShipper(clickListener.cargo);
    }
}
