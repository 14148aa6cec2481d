/*
 * Sends a click on the complain button to the owning ConsignorInfoBlock, passing the cargo and
 * order ids read from the consignor at click time.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

class ComplainClickListener implements View.OnClickListener {
    final ConsignorInfoBlock block;
    final ConsignorInfo consignorInfo;

    ComplainClickListener(ConsignorInfoBlock block, ConsignorInfo consignorInfo) {
        this.block = block;
        this.consignorInfo = consignorInfo;
    }

    @Override
    public void onClick(View view) {
        block.onComplainClick(consignorInfo.getCargoId(), consignorInfo.getOrderId());
    }
}
