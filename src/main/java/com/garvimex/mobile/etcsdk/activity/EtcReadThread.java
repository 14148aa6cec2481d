/*
 * Sends the card data through the card SDK's sendCardRequest on a background thread. It then posts
 * the result back to BaseReadEtc's UI thread through EtcReadResultRunnable, since views may only
 * be changed there.
 */
package com.garvimex.mobile.etcsdk.activity;

class EtcReadThread extends Thread {
    final BaseReadEtc owner;
    private final String cardData;

    EtcReadThread(BaseReadEtc baseReadEtc, String cardData) {
        this.owner = baseReadEtc;
        this.cardData = cardData;
    }

    public void run() {
        super.run();
        this.owner.runOnUiThread(new EtcReadResultRunnable(this, com.soldavan.cardsdk.AppConfig.getInstance().sendCardRequest(this.cardData)));
    }
}
