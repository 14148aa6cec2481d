/*
 * Receives the complaint request once the complaint dispatcher has it ready, fills it from the
 * owning block's consignor and belong value, and opens the trade complaint screen with it. Both
 * fields are read when the callback fires, so bindConsignor has to have run before the flow
 * starts.
 */
package com.fentadex.logistics.cargo;

import com.fentadex.commonbusiness.complain.ComplainDispatcher;
import com.fentadex.commonbusiness.complain.ComplainRequests;
import com.fentadex.commonbusiness.complain.ComplainTradeActivity;
import com.fentadex.logistics.common.base.CommActivity;

class ComplainRequestFiller implements ComplainDispatcher.ComplainResultListener {
    final ConsignorInfoBlock block;

    ComplainRequestFiller(ConsignorInfoBlock block) {
        this.block = block;
    }

    @Override
    public void onComplainReady(CommActivity activity, ComplainRequests.SubmitComplRequest request) {
        //货源相关
        request.cargoId = block.consignor.getCargoId();
        // belong 1 maps to complaint source 3 and any other value to source 2; the complaint type
        // is always 1.
        request.complSource = block.belong == 1 ? 3 : 2;
        request.complType = 1;
        //订单相关
        request.orderId = block.consignor.getOrderId();
        request.startCityId = block.consignor.getStart();
        request.endCityId = block.consignor.getEnd();
        request.freight = block.consignor.getCharges();
        //保存货主信息
        request.respondentName = block.consignor.getConsignorName();
        request.respondentInfo = block.consignor.getCompanyName();
        request.respondentMobile = block.consignor.getConsignorTelephone();

        ComplainTradeActivity.launch(activity, request);
    }
}
