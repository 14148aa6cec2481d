/*
 * A two-stage refresh run in the background. AuthInfoLoadTask.load fetches the record first, and
 * only when that reply succeeds are the carrier's deals fetched and stored in the CarrierDeal
 * provider. doPostJob then has the owner redraw its deals from the stored rows, or toasts the
 * server's refusal.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.widget.Toast;

import com.fentadex.logistics.model.CarrierDeal;
import com.google.gson.JsonObject;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

/**
 * Fetches a registered user's authentication record and the deals consignors commented on into
 * the Authenticate and CarrierDealInfo tables, then shows the latest deals.
 */
class UserInfoLoadTask extends PostGetTask<OldAppApi.InfoResponse> {
    final ViewAuthStatusNewActivity owner;

    UserInfoLoadTask(ViewAuthStatusNewActivity owner, Activity activity, int loadingTip, int failTip,
                     boolean showFailToast, boolean showProgress, boolean playFinishSound) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
    }

    @Override
    protected OldAppApi.InfoResponse doBackgroundJob() throws Exception {
        long carrierId = owner.userId;
        ContentResolver resolver = owner.getContentResolver();
        OldAppApi.InfoResponse response = AuthInfoLoadTask.load(resolver, carrierId);
        // A failed or missing first reply is returned as it is, and no deal request is made.
        if (response == null || !response.isSuccess()) {
            return response;
        }
        OldAppApi.ListResponse deals = ServiceManager.getService(OldAppApi.class)
                .comments(new OldAppApi.UserRequest(carrierId)).execute().body();
        // Stored deals are replaced only when the deal list comes back good. Otherwise the old
        // rows stay, and loadDeals still shows them.
        if (deals != null && deals.isSuccess() && deals.list != null) {
            // Deleting before inserting keeps one copy of each carrier's deals. For example, three
            // deals in the reply give one delete and three inserts.
            resolver.delete(CarrierDeal.CONTENT_URI, CarrierDeal.CARRIER_ID_COLUMN + "=?",
                    new String[]{String.valueOf(carrierId)});
            for (JsonObject deal : deals.list) {
                // Each Gson JsonObject is reparsed through its text as an org.json JSONObject,
                // which is what CarrierDeal is built from.
                resolver.insert(CarrierDeal.CONTENT_URI,
                        new CarrierDeal(new JSONObject(deal.toString()), carrierId).toContentValues());
            }
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.InfoResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            owner.loadDeals();
        } else if (response != null) {
            Toast.makeText(owner, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
