/*
 * Fetches the voucher list synchronously in the task's background step through the nested
 * VoucherApi, then in the post step replaces the adapter's data on owner and refreshes the list.
 * The constructor only forwards the tip and progress settings to PostGetTask; the nested response
 * adds the list to what BaseResponse carries.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import api.model.PlaceholderModel;
import model.Voucher;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Loads the user's fuel vouchers into OilVoucherActivity's list (with the task's loading and failure tips). */
class VoucherLoadTask extends PostGetTask<VoucherLoadTask.VoucherListResponse> {
    final OilVoucherActivity owner;

    VoucherLoadTask(OilVoucherActivity owner, Activity activity, int loadingTip, int failTip,
                          boolean showFailToast, boolean showProgress, boolean playFinishSound) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
    }

    @Override
    protected VoucherListResponse doBackgroundJob() throws Exception {
        // execute() blocks, which is why it runs in the background step; body() is the parsed
        // response, or null.
        return ServiceManager.getService(VoucherApi.class).getVouchers(new PlaceholderModel()).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, VoucherListResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // A missing body or an unsuccessful response leaves the list untouched, and this step
        // shows no message for it.
        if (response == null || !response.isSuccess()) {
            return;
        }
        // A successful response without a list empties the shown vouchers rather than keeping the
        // old ones.
        owner.adapter.setVouchers(response.list == null ? new ArrayList<Voucher>() : response.list);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // The list keeps what it showed; the empty view retries.
    }

    interface VoucherApi {
        @POST("/logistics/user/oilvouchers")
        Call<VoucherListResponse> getVouchers(@Body PlaceholderModel model);
    }

    static class VoucherListResponse extends BaseResponse {
        @SerializedName("list")
        List<Voucher> list;
    }
}
