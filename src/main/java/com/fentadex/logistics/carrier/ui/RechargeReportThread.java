/*
 * Sends OldPayApi.reportRecharge on its own thread with the channel and channel order that
 * ExternalPayActivity holds.
 */
package com.fentadex.logistics.carrier.ui;

import com.lorvonix.lib.network.core.ServiceManager;

/** Tells the server, off the main thread, that ExternalPayActivity's recharge order was paid. */
class RechargeReportThread extends Thread {
    final ExternalPayActivity activity;
    private final int payWay;
    private final String orderInfo;

    RechargeReportThread(ExternalPayActivity activity) {
        this.activity = activity;
        // Both values are copied in the constructor, so the report carries them as they were when
        // the thread was made, even if the activity changes them later.
        this.payWay = activity.payType;
        this.orderInfo = activity.payDesc;
    }

    @Override
    public void run() {
        try {
            // Amount 0: the report names the paid order by orderInfo, not by sum, and the answer
            // is not read.
            ServiceManager.getService(OldPayApi.class)
                    .reportRecharge(new OldPayApi.RechargeRequest(0, payWay, orderInfo)).execute();
        } catch (Exception e) {
            // The server learns of the payment from the channel as well; a lost report is dropped.
        }
    }
}
