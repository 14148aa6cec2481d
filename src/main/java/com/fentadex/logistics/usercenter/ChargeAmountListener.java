/*
 * Turns the amount chosen in the charge dialog into a charge-order request and enqueues it. The
 * call is kept on the activity and answered by the activity's chargeCallback.
 */
package com.fentadex.logistics.usercenter;

class ChargeAmountListener implements ChargeDialog.ChargeListener {
    final UserAccountActivity activity;

    ChargeAmountListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChargeAmount(int amount) {
        activity.showProgress();
        UserCenterApi api = UserCenterHelper.getUserCenterService();
        ChargeOrderHolder.ChargeOrderRequest
                chargeRequest = new ChargeOrderHolder.ChargeOrderRequest();
        // totalAmount is the entered amount times 100, so 50 becomes 5000.
        chargeRequest.totalAmount = amount * 100;
        activity.balanceCall = api.placeChargeOrder(chargeRequest);
        activity.balanceCall.enqueue(activity.chargeCallback);
    }
}
