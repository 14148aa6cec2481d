/*
 * Runnable that startPay posts to the UI thread. It passes the payment argument to
 * CashDesk.startPay, using the pay handler's activity.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import app.cashdesk.CashDesk;

class PayRunnable implements Runnable {

    final WebActivity.LocalPayRequestHandler payHandler;

    final String url;

    PayRunnable(WebActivity.LocalPayRequestHandler payHandler, String url) {
        this.payHandler = payHandler;
        this.url = url;
    }

    @Override public void run() {
        CashDesk.startPay(payHandler.activity, url);
    }
}
