/*
 * Runs the blocking card-load server query for one card number on its own thread, then posts the
 * reply string back to the owning Bluetooth read screen's handleStoreMoneyResponse on the UI
 * thread.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.soldavan.cardsdk.AppConfig;

/** After a Bluetooth read: asks the card-load server what the card can take, then lets the screen go on. */
class CardQueryThread extends Thread {
    final ReadETCBlueTooth owner;
    private final String cardNo;

    CardQueryThread(ReadETCBlueTooth owner, String cardNo) {
        this.owner = owner;
        this.cardNo = cardNo;
    }

    @Override
    public void run() {
        final String json = AppConfig.getInstance().sendCardRequest(cardNo);
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.handleStoreMoneyResponse(json);
            }
        });
    }
}
