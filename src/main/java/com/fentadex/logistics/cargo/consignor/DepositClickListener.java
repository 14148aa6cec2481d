/*
 * Click listener that opens DepositIntroDialog in the block's context only when the consignor's
 * deposit status is exactly 2. Any other status does nothing.
 */
package com.fentadex.logistics.cargo.consignor;

import android.view.View;

import app.deposit.DepositIntroDialog;

class DepositClickListener implements View.OnClickListener {
    final ConsignorIntroBlock block;
    final ConsignorInfo info;

    DepositClickListener(ConsignorIntroBlock block, ConsignorInfo info) {
        this.block = block;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.getDepositStatus() == 2) {
            new DepositIntroDialog(block.getContext()).show();
        }
    }
}
