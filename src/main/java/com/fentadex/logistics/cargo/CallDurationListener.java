/*
 * Receives the call duration from CallLogUtil, logs it, and reports it together with the cargo id
 * and telephone taken from the click listener that registered it.
 */
package com.fentadex.logistics.cargo;

import android.util.Log;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CallLogUtil;
import app.logging.EventReporter;

class CallDurationListener implements CallLogUtil.OnDialedOverListener {
    final CallConsignorClickListener parent;

    CallDurationListener(CallConsignorClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDialedOver(int duration) {
        Log.i("xyl", "通话时长：" + duration);
        // The duration and the cargo id are sent as strings, made by concatenating each with an
        // empty string.
        EventReporter.getInstance(parent.parent.activity.getApplicationContext())
                .logCallTime("" + duration, "" + parent.parent.cargoId, parent.model.telephone);
    }
}
