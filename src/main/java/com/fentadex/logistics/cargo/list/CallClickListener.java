/*
 * Handles a tap on a cargo row's call button. Once UiHelper.delayEnable has been applied and
 * driver authorization passes, it picks the contact number, falling back to the landline when that
 * is empty. RandomFactory.runOnce then runs with the AppPreferences frequency, and its hit or
 * missed callback on CallHitListener chooses between a confirm dialog and a direct call.
 */
package com.fentadex.logistics.cargo.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FreightSource;
import com.lorvonix.lib.commonbusiness.ymmbase.util.RandomFactory;

import app.util4.UiHelper;

class CallClickListener implements View.OnClickListener {

    final CargoViewHolder holder;
    final FreightSource cargo;

    CallClickListener(CargoViewHolder holder, FreightSource cargo) {
        this.holder = holder;
        this.cargo = cargo;
    }

    @Override
    public void onClick(View v) {
        UiHelper.delayEnable(v);
        if (DriverAuthHelper.checkDriverAuth((Activity) holder.getContext(), true)) {
            String phone;
            if (!TextUtils.isEmpty(cargo.getContactNumber())) {
                phone = cargo.getContactNumber();
            } else {
                phone = cargo.getLandlines();
            }
            RandomFactory.runOnce(AppPreferences.getCallDialogShowFrequency(), new CallHitListener(this, phone));
        }
    }
}
