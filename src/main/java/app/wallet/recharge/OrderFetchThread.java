/*
 * Fetches card info JSON for the owner's seqNo on its own thread, then hands it to
 * OrderResultRunnable on the activity's UI thread.
 */
package app.wallet.recharge;

import com.soldavan.cardsdk.CardSdk;

class OrderFetchThread extends Thread {
	final RechargeOrder owner;

	OrderFetchThread(RechargeOrder rechargeOrder) {
		super();
		this.owner = rechargeOrder;
	}

	@Override
	public void run() {
		super.run();
		String json = CardSdk.getInstance().getCardInfoJson(owner.seqNo);
		owner.activity.runOnUiThread(new OrderResultRunnable(this, json));
	}
}
