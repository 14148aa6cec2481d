/*
 * A click on any view this listener is attached to inverts the checked state of the balanceSwitch
 * held by the given BalanceDiv.
 */
package com.fentadex.logistics.pay;

import android.view.View;

class BalanceCheckClickListener implements View.OnClickListener {

    private final BalanceDiv balanceDiv;

    BalanceCheckClickListener(BalanceDiv balanceDiv) {
        this.balanceDiv = balanceDiv;
    }

    @Override
    public void onClick(View v) {
        balanceDiv.balanceSwitch.setChecked(!balanceDiv.balanceSwitch.isChecked());
    }
}
