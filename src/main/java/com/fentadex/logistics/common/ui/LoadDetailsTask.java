/*
 * PostGetTask whose background job calls orderDetail for owner.orderId and, on a successful reply
 * with info, inserts a DealInfoItem built from that info into DealInfoItem.contentUri. Nothing is
 * shown directly from the response.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

/**
 * Fetches the order from the server and stores it in the order table, whose loader then shows it
 * on the screen.
 */
class LoadDetailsTask extends PostGetTask<OldAppApi.InfoResponse> {
    final ViewOrderFullInfoActivity owner;

    /**
     * Takes explicit loading and failure tips plus progress and finish-sound flags; the short
     * constructor below uses the base defaults.
     */
    LoadDetailsTask(ViewOrderFullInfoActivity owner, Activity activity, int loadingTip, int failTip,
                    boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    LoadDetailsTask(ViewOrderFullInfoActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected OldAppApi.InfoResponse doBackgroundJob() throws Exception {
        OldAppApi.InfoResponse response = ServiceManager.getService(OldAppApi.class)
                .orderDetail(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
        // Only a successful reply carrying info is stored; a refusal or null body leaves the table
        // unchanged.
        if (response != null && response.isSuccess() && response.info != null) {
            owner.getContentResolver().insert(DealInfoItem.contentUri,
                    new DealInfoItem(new JSONObject(response.info.toString())).toContentValues());
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.InfoResponse response) throws Exception {
        // A background failure is rethrown rather than being treated as an empty result.
        if (e != null) {
            throw e;
        }
    }

    /**
     * Unhandled exceptions are dropped here without further action.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
