/*
 * Scrolls the fragment's main ScrollView to the bottom so the invoice section just shown by
 * InvoiceSwitchListener comes into view.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final InvoiceSwitchListener switchListener;

    ScrollToBottomRunnable(InvoiceSwitchListener invoiceSwitchListener) {
        this.switchListener = invoiceSwitchListener;
    }

    @Override
    public void run() {
        switchListener.fragment.mainScroll.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
