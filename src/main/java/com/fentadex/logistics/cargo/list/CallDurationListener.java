/*
 * Called once CallLogUtil reports that a call dialed from a cargo row is over. It logs the call
 * duration and reports it through EventReporter, together with the cargo id and the dialed number,
 * all converted to strings by concatenation.
 */
package com.fentadex.logistics.cargo.list;

import android.util.Log;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.FreightSource;

import app.logging.EventReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CallLogUtil;

class CallDurationListener implements CallLogUtil.OnDialedOverListener {

    final CargoViewHolder holder;
    final FreightSource cargo;
    final String phone;

    CallDurationListener(CargoViewHolder holder, FreightSource cargo, String phone) {
        this.holder = holder;
        this.cargo = cargo;
        this.phone = phone;
    }

    @Override
    public void onDialedOver(int callDuration) {
        Log.i("xyl", "通话时长：" + callDuration);
        EventReporter.getInstance(LogisticsApplication.getInstance()).logCallTime("" + callDuration, "" + cargo.getId(), phone);
    }
}
