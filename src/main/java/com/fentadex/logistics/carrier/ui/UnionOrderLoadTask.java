/*
 * Reuses AliOrderLoadTask's order request, differing only in the value channel() returns and in
 * what pay does with the order string.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

/** Gets the UnionPay order for the order being paid and starts the UnionPay payment with it. */
class UnionOrderLoadTask extends AliOrderLoadTask {

    UnionOrderLoadTask(PayConfirmActivity owner, Activity activity) {
        super(owner, activity);
    }

    @Override
    int channel() {
        return 3;
    }

    @Override
    void pay(String orderInfo) {
        owner.unionOrderInfo = orderInfo;
        owner.startUnionPay();
    }
}
