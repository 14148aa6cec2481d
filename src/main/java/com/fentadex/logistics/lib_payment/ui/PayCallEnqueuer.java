/*
 * Runnable that enqueues its order-status Call each time it runs. The Call goes out with a
 * PayCallEnqueueCallback that reports to the activity and later dismisses the held progress
 * helper.
 */
package com.fentadex.logistics.lib_payment.ui;

import app.evrolix.ProgressHelper;

import com.lorvonix.lib.network.core.Call;

class PayCallEnqueuer implements Runnable {
    final PayEntryActivity activity;
    final Call call;
    final ProgressHelper progressHelper;

    PayCallEnqueuer(PayEntryActivity activity, Call call, ProgressHelper progressHelper) {
        this.activity = activity;
        this.call = call;
        this.progressHelper = progressHelper;
    }

    @Override
    public void run() {
        this.call.enqueue(new PayCallEnqueueCallback(this, this.activity));
    }
}
