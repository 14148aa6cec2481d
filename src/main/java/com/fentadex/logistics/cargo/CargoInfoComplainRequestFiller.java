/*
 * When ComplainDispatcher reports a request is ready, the request is filled from
 * CargoInfoActivity's cargo detail and the trade complaint screen opens.
 */
package com.fentadex.logistics.cargo;

import com.fentadex.commonbusiness.complain.ComplainDispatcher;
import com.fentadex.commonbusiness.complain.ComplainRequests;
import com.fentadex.commonbusiness.complain.ComplainTradeActivity;
import com.fentadex.logistics.common.base.CommActivity;

/**
 * Fills a complaint request from the loaded cargo detail and opens the complaint screen.
 * cargoDetail must be set before this runs, or a NullPointerException is thrown.
 */
class CargoInfoComplainRequestFiller implements ComplainDispatcher.ComplainResultListener {
    final CargoInfoActivity activity;

    CargoInfoComplainRequestFiller(CargoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplainReady(CommActivity activity, ComplainRequests.SubmitComplRequest request) {
        // All values are read from cargoDetail when the callback runs, not when this listener is
        // created.
        request.cargoId = this.activity.cargoDetail.getCargoId();
        // Fixed values for every complaint sent from this screen.
        request.complSource = 3;
        request.complType = 1;
        request.orderId = this.activity.cargoDetail.getOrderId();
        request.startCityId = this.activity.cargoDetail.getStart();
        request.endCityId = this.activity.cargoDetail.getEnd();
        request.freight = this.activity.cargoDetail.getCharges();
        request.respondentName = this.activity.cargoDetail.getConsignorName();
        request.respondentInfo = this.activity.cargoDetail.getCompanyName();
        request.respondentMobile = this.activity.cargoDetail.getConsignorTelephone();
        // Launches from the CommActivity passed to the callback, not from the CargoInfoActivity
        // field, because the parameter hides that field.
        ComplainTradeActivity.launch(activity, request);
    }
}
