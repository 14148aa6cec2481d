/*
 * Finishes the status check started by CargoStatusHelper. It dismisses the progress dialog and
 * dials the consignor, asking first through a dialog when the cargo is no longer available. Each
 * branch first checks that the context is alive, so nothing is shown on a finished screen. The two
 * dialog listeners read the context, phone and cargo id from this instance.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;

import base.ActivityUtil;
import network.ApiCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.network.core.Call;
import app.util4.UiHelper;

final class CargoStatusCallback extends ApiCallBack {
    final Context context;
    final YmmProgressDialog dialog;
    final String phone;
    final long cargoId;

    CargoStatusCallback(Context context, YmmProgressDialog dialog, String phone, long cargoId) {
        this.context = context;
        this.dialog = dialog;
        this.phone = phone;
        this.cargoId = cargoId;
    }

    @Override
    protected void onSuccessResponse(Object responseObj) {
        handleStatus((CargoStatusHelper.CargoStatusResponse) responseObj);
    }

    protected void handleStatus(CargoStatusHelper.CargoStatusResponse response) {
        if (ActivityUtil.isAlive(context)) {
            dialog.dismiss();
            if (response.isAvailable()) {
                UiHelper.dialPhone(context, phone, cargoId, 2);
            } else {
                // This local variable shadows the progress dialog field, so from here on dialog
                // means the alert.
                XWAlertDialog dialog = new XWAlertDialog.Builder(context)
                        .setMessage("该货源已经被其他人订走了,是否继续拨打货主电话?")
                        .setPositiveButton("不打了", new CancelDialListener(this))
                        .setNegativeButton("继续拨打", new ContinueDialListener(this)).create();
                dialog.show();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable tr) {
        super.onFailure(call, tr);

        // A failed status check does not block the call; the number is dialed as if the cargo were
        // available.
        if (ActivityUtil.isAlive(context)) {
            dialog.dismiss();
            UiHelper.dialPhone(context, phone, cargoId, 2);
        }
    }
}
