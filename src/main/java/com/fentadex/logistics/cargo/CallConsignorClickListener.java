/*
 * Handles a tap on the contact-consignor view. It records a tracking event and starts a cargo
 * status check that ends in dialing. It then stores a call log entry and starts listening for the
 * end of the call, so that CallDurationListener can report how long it lasted.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CallLogUtil;
import category.store.CallLogDao;

class CallConsignorClickListener implements View.OnClickListener {
    final CargoDetailCallback parent;
    final CargoDetailModel model;

    CallConsignorClickListener(CargoDetailCallback parent, CargoDetailModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        CargoHelper.trackCallShipper(parent.activity.getSelf(), parent.cargoId, parent.activity.pageFrom);
        CargoStatusHelper.checkCargoStatus(parent.activity.getSelf(), parent.cargoId, model.telephone);
        CallLogDao.getInstance().insertLog(parent.activity.getSelf().getApplicationContext(),
                model.generateGoodsCallLog());
        // The duration listener gets this instance so that, when the call ends, it can still reach
        // the activity, the cargo id and the telephone.
        CallLogUtil.getInstance().startListen(parent.activity.getApplicationContext(), model.telephone, new CallDurationListener(this));
    }
}
