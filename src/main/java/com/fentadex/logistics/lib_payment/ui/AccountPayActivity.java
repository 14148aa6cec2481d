/*
 * Runs a payment with no screen of its own beyond an optional progress dialog. It reads the order
 * from the launching intent and queries its payment status. Depending on the reply, it either
 * reports completion or submits a pay request with channel type "4". Replies arrive through
 * AccountPayCallback and PrePayCallback, which receive this activity as listener. Every exit
 * dismisses loadingDialog and finishes with an Intent carrying "code" and "message", so the caller
 * reads the outcome from the activity result.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import app.cashdesk.CashierParams;
import app.pay.api.PaymentApi;
import app.pay.request.PayRequest;
import app.pay.response.PaySuccessResponse;
import app.pay.util.MonitorLogger;
import app.evrolix.ProgressHelper;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.network.core.Call;

public class AccountPayActivity extends FragmentActivity implements PayActionListener {
    OrderInfo orderInfo;
    private static final String SHOW_DIALOG_KEY = "param_show_dialog";
    private ProgressHelper loadingDialog;
    private boolean showDialog;

    /**
     * Leaves out SHOW_DIALOG_KEY, so onCreate reads false and no progress dialog is shown.
     */
    public static Intent createIntent(Context context, OrderInfo orderInfo) {
         Intent intent = new Intent(context, AccountPayActivity.class);
         intent.putExtra("arg_order_info_obj", orderInfo);
         return intent;
     }
    public static Intent createIntent(Context context, OrderInfo orderInfo, CashierParams clientParams) {
        Intent intent = new Intent(context, AccountPayActivity.class);
        intent.putExtra("arg_order_info_obj", orderInfo);
        intent.putExtra(SHOW_DIALOG_KEY, clientParams.isShowLoading());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = getIntent().getParcelableExtra("arg_order_info_obj");
        showDialog = getIntent().getBooleanExtra(SHOW_DIALOG_KEY, false);
        loadingDialog = new ProgressHelper();
        if (showDialog) {
            loadingDialog.show(this, "支付中...");
        }
        if (orderInfo != null) {
            requestPay();
        } else {
            // A missing order ends the activity at once through onError, with result code 2.
            MonitorLogger.logError(MonitorLogger.MODEL_CASH_DESK, "AccountPay", "Order info is null");
            onError("订单信息为空");
        }
    }

    private void requestPay() {
        // The status query is sent before any pay request; its reply is handled by
        // AccountPayCallback, which gets this activity both as context and as listener.
        Call<PaySuccessResponse> paySuccessResponseCall = PaymentApi.queryPayStatus(orderInfo);
        paySuccessResponseCall.enqueue(new AccountPayCallback(this, this));
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismiss();
        Intent resultData = new Intent();
        resultData.putExtra("code", 1);
        resultData.putExtra("message", "支付取消");
        setResult(RESULT_CANCELED, resultData);
        finish();
    }

    @Override
    public void onRetry() {
        loadingDialog.dismiss();
        Intent resultData = new Intent();
        resultData.putExtra("code", 0);
        resultData.putExtra("message", "支付完成");
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onError(String message) {
        loadingDialog.dismiss();
        Intent resultData = new Intent();
        resultData.putExtra("code", 2);
        resultData.putExtra("message", message);
        // Uses 2 as a result code of its own next to RESULT_OK and RESULT_CANCELED, so callers
        // must check for it explicitly.
        setResult(2, resultData);
        finish();
    }

    public void onCheckResult(PaySuccessResponse paySuccessResponse) {
        // A null reply counts as not paid, so it also leads to a new pay request.
        if (paySuccessResponse != null && paySuccessResponse.isPaySuccess()) {
            onRetry();
        } else {
            requestPaymentOrder();
        }
    }

    private void requestPaymentOrder() {
        PayRequest payRequest = new PayRequest(orderInfo);
        payRequest.setPayChannelType("4");
        PaymentApi.submitPay(payRequest).enqueue(new PrePayCallback(this, this));
    }
}
