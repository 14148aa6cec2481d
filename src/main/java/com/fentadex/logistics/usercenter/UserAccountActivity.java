/*
 * Shows the user's balance and account list and handles top-ups. onCreate adds the account list
 * fragment, posts the balance passed in the intent and starts a fresh balance load. A click on the
 * charge view opens ChargeDialog. After CashDesk returns RESULT_OK, the balance is reloaded, the
 * list is refreshed, and the charge order status is polled until ChargeStatusChecker reports it
 * finished. Event bus registration follows onResume and onPause, and onStop cancels the balance
 * call and stops polling.
 */
package com.fentadex.logistics.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.fentadex.commonbusiness.usercenter.AccountBalanceApi;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountListFragment;
import com.fentadex.commonbusiness.usercenter.accountlist.BalanceEvent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import app.cashdesk.CashDesk;
import api.model.IdParam;
import poll.PollingTask;

import java.io.IOException;
import java.util.concurrent.Callable;

public class UserAccountActivity extends CommActivity implements View.OnClickListener {
    private static final String BALANCE_EXTRA = "balance";

    private AccountListFragment accountListFragment;
    private PollingTask<OrderStatusResponse> chargeStatusPoller;
    Call<OrderInfoResponse> balanceCall;
    YMMCallBack<OrderInfoResponse> chargeCallback = new AccountInfoCallback(this, this);
    long orderId = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserAccountActivity.class);
    }

    /**
     * balance is an integer in hundredths of the display unit, and onCreate divides it by 100 for
     * display.
     */
    public static void start(Activity activity, int balance) {
        Intent intent = new Intent(activity, UserAccountActivity.class);
        intent.putExtra(BALANCE_EXTRA, balance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载用户余额界面
        setContentView(R.layout.activity_user_account);
        //设置title
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("我的余额");
        titlebar.setLeftBack(this);
        //设置充值
        findViewById(R.id.tv_charge).setOnClickListener(this);
        accountListFragment = AccountListFragment.newInstance(8, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag_holder,
                accountListFragment).commit();
        loadBalance();
        int balance = getIntent().getIntExtra(BALANCE_EXTRA, 0);
        // Dividing by 100D forces floating division, so 12345 shows as 123.45 rather than 123.
        EventBus.getInstance().post(new BalanceEvent("" + MoneyUtils.getFormatString(balance / 100D)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so needRefreshBalance fires only when this screen is in
        // front.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (balanceCall != null && !balanceCall.isCanceled()) {
            balanceCall.cancel();
        }

        // Stops charge polling when the screen stops.
        if (chargeStatusPoller != null) {
            chargeStatusPoller.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //显示界面充值
            case R.id.tv_charge:
                ChargeDialog.show(this, new ChargeAmountListener(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for the CashDesk pay request (AccountInfoCallback starts it) triggers a balance
        // reload, charge polling and a refresh of the account list.
        if (requestCode == CashDesk.REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            loadBalance();
            //充值余额完成之后, 延迟开始轮询充值订单
            startChargePolling();
            //通知UserCenterFragment 更新余额
            EventBus.getInstance().postSticky(UserCenterFragment.class, new BalanceRefreshEvent());
            if (accountListFragment != null && accountListFragment.isAdded()){
                accountListFragment.autoRefresh();
            }
        }
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        AccountBalanceApi.fetchBalance().enqueue(new AccountBalanceCallback(this, this));
    }

    @Keep
    @EventSubscribe
    public void needRefreshBalance(AccountListFragment.RefreshEvent event) {
        // Runs when the account list posts a RefreshEvent while this screen is registered.
        loadBalance();
    }

    private void startChargePolling() {
        showProgress();
        //延迟2秒查询状态,每隔5秒
        chargeStatusPoller = new PollingTask<>(new ChargeQueryTask(orderId), 2000, 5000, new AccountPaymentCallback(this));
        chargeStatusPoller.setFinishChecker(new ChargeStatusChecker());
        chargeStatusPoller.start();
    }

    void showPaySuccessDialog(Activity activity) {
        // The dialog appears only while isActive() returns true.
        if (isActive()) {
            XWAlertDialog.simpleAlert(activity, "支付完成，系统处理中。"
                    + " 您也可以稍后到我的余额中查看").show();
        }
    }

    public static class BalanceRefreshEvent {
    }

    /**
     * Polling job that queries the status of its order id once per call.
     */
    public static class ChargeQueryTask implements Callable {
        private long orderId;

        @Override
        public Object call() throws Exception {
            return queryCharge();
        }

        public ChargeQueryTask(long orderId) {
            this.orderId = orderId;
        }

        public OrderStatusResponse queryCharge() throws Exception {
            Call<OrderStatusResponse> responseCall = UserCenterHelper.getUserCenterService()
                    .getOrderStatus(new IdParam(orderId));
            OrderStatusResponse rsp = null;
            try {
                // Blocking call. An IOException yields null, which the checker treats as finished.
                rsp = responseCall.execute().body();
            } catch (IOException e) {

            }
            return rsp;
        }
    }

    /**
     * Turns each status response into the poller's stop decision.
     */
    public static class ChargeStatusChecker implements PollingTask.FinishChecker<OrderStatusResponse> {

        @Override
        public boolean isFinished(OrderStatusResponse rsp) {
            return !shouldKeepPolling(rsp);
        }

        public boolean shouldKeepPolling(OrderStatusResponse rsp) {
            // Polling continues only for a non-null response whose getResult() is 1 and whose
            // result field is not 2. A null response or any other getResult() ends it, so a failed
            // query stops polling at once.
            if (rsp != null && rsp.getResult() == 1) {
                LogUtils.i("QueryChargeStatus", "query result: " + JsonUtils.toJson(rsp));
                return rsp.result != 2;
            } else {
                LogUtils.i("QueryChargeStatus", "query result: null or error");
                return false;
            }
        }
    }
}
