/*
 * Shows the details of a pending order and carries out its payment by the method chosen on
 * PayActivity. readIntent reads the method code, the order kind and the compensation extras, and
 * fetches the matching PayOrder from OrderManager. initViews then shows the company, contact,
 * deposit and total. The pay button leads to pay, which dispatches by method to a balance task,
 * Alipay, UnionPay or WeChat. Each path reuses cached order info when present and otherwise
 * executes a load task. Outcomes go back to the caller as RESULT_OK, or as RESULT_CANCELED with
 * extern_pay and no_retry set so the caller closes too.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.PayParams;
import com.fentadex.logistics.R;
import com.fentadex.logistics.WeChatPayHelper;
import com.fentadex.logistics.common.ui.CommonActivity;

import model.PayOrder;
import order.OrderManager;
import pay.channel.PayRequester;
import pay.channel.PayResultHandler;
import util.AppUtils;

public class PayConfirmActivity extends CommonActivity implements WeChatPayHelper.WeChatPayListener {
    private TextView payWayText;
    private TextView depositText, compenText;
    private View depositLayout, compenLayout;
    PayOrder payment;
    // 支付方式：0 余额，2 支付宝，3 银联，5 微信
    private int payType = 0;
    int payTypeExtra = 0;
    /**
     * Cached order strings for UnionPay and Alipay; while a string is empty, a tap starts the
     * matching load task instead of the payment.
     */
    String unionOrderInfo;
    String aliOrderInfo;
    private WeChatPayHelper wechatPay;
    PayParams wechatOrder;
    boolean useCompen = false;
    private int compenMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);

        readIntent();
        // readIntent has already called finish() when no order was found; returning here keeps
        // initViews from reading a null order.
        if (payment == null) {
            return;
        }
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.confirm_pay_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new PayConfirmBackListener(this));

        ((TextView) findViewById(R.id.tv_company_name)).setText(payment.getCompanyName());
        ((TextView) findViewById(R.id.tv_contact)).setText(payment.getContact());
        ((TextView) findViewById(R.id.tv_contact_number)).setText(payment.getContactNumber());
        payWayText = (TextView) findViewById(R.id.tv_pay_way);
        depositText = (TextView) findViewById(R.id.tv_deposit);
        compenText = (TextView) findViewById(R.id.tv_compen);
        compenLayout = findViewById(R.id.ll_compen);
        depositLayout = findViewById(R.id.ll_deposit);

        // Amounts arrive in hundredths and are shown in whole units after integer division, so
        // 5050 shows as 50.
        depositText.setText("" + payment.getDeposit() / 100L);
        long totalFee = 0;
        // With compensation, the total is the deposit plus compenMoney before truncation: 5000 and
        // 350 give 5350, shown as 53.
        if (useCompen) {
            compenLayout.setVisibility(View.VISIBLE);
            compenText.setText("" + compenMoney / 100);
            totalFee = payment.getDeposit() + compenMoney;
        } else {
            compenLayout.setVisibility(View.GONE);
            totalFee = payment.getDeposit();
        }
        totalFee = totalFee / 100;
        ((TextView) findViewById(R.id.tv_total_fee)).setText("" + totalFee);

        findViewById(R.id.btn_pay).setOnClickListener(new PayConfirmClickListener(this));

        showPayWayText();
    }

    private void showPayWayText() {
        // Only codes 0, 2 and 3 have their own label; any other code falls back to the balance
        // label.
        switch (payType) {
        case 0:
            payWayText.setText(R.string.account_balance);
            break;
        case 2:
            payWayText.setText(R.string.recharge_by_ali);
            break;
        case 3:
            payWayText.setText(R.string.recharge_by_union);
            break;
        default:
            payWayText.setText(R.string.account_balance);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WeChat helper exists only after a WeChat payment was started, so release is guarded.
        if (null != wechatPay) {
            wechatPay.release();
        }
    }

    /**
     * Code 5 is handled only here; unknown codes fall back to the balance task.
     */
    final void pay() {
        switch (payType) {
        case 0:
            payByBalance();
            break;
        case 2:
            payAlipay();
            break;
        case 3:
            payUnionPay();
            break;
        case 5:
            payWechat();
            break;
        default:
            payByBalance(); // 默认为余额支付
            break;
        }
    }

    private void payWechat() {
        if (null != wechatOrder) {
            payWechatSdk();
        } else {
            new WechatOrderLoadTask(this, this).execute();
        }
    }

    final void payWechatSdk() {
        // The helper is created and initialised on first use and then reused for retries; this
        // activity receives the outcome through onPaySuccess and onPayFail.
        if (null == wechatPay) {
            wechatPay = new WeChatPayHelper(this);
            wechatPay.init();
        }

        wechatPay.pay(wechatOrder, this);
    }

    private void payByBalance() {
        new BalancePayTask(this, this).execute();
    }

    private void payAlipay() {
        if (!TextUtils.isEmpty(aliOrderInfo)) {
            startAlipay();
        } else {
            new AliOrderLoadTask(this, this).execute();
        }
    }

    private void payUnionPay() {
        if (!TextUtils.isEmpty(unionOrderInfo)) {
            startUnionPay();
        } else {
            new UnionOrderLoadTask(this, this).execute();
        }
    }

    final void showWarrantedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.good_is_warranted_already);
        builder.setPositiveButton(R.string.ok, new WarrantedOkListener(this));
        builder.setOnCancelListener(new WarrantedCancelListener(this));
        builder.show();
    }

    final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new MessageOkListener(this));
        builder.show();
    }

    final void showNotEnoughDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_balance_not_enough);
        builder.setPositiveButton(R.string.to_recharge, new RechargeClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Closing with RESULT_OK makes PayActivity clear its GPS slot and finish too.
     */
    final void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the UnionPay method handles results here; for other codes, returned results are
        // ignored.
        switch (payType) {
        case 3:
            PayResultHandler.Result result = PayResultHandler.handleResult(
                    this, requestCode, resultCode, data);
            // Any result other than success closes this screen with no_retry, so PayActivity
            // closes as well.
            if (result == PayResultHandler.Result.success) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("extern_pay", true);
                intent.putExtra("no_retry", true);
                this.setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
            break;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        payType = intent.getIntExtra("payType", 0);
        payTypeExtra = intent.getIntExtra("pay_type", -1);
        useCompen = intent.getBooleanExtra("check_compen", false);
        // compen_money is read as an int and defaults to 0, the same value PayActivity sends when
        // it has no config.
        compenMoney = intent.getIntExtra("compen_money", 0);
        switch (payTypeExtra) {
        case 1:
            payment = OrderManager.getWarrantOrder();
            break;
        case 2:
            payment = OrderManager.getGpsOrder();
            break;
        case 3:
            payment = OrderManager.getInsuranceOrder();
            break;
        default:
            break;
        }

        if (payment == null) {
            finish();
        }
    }

    final void startAlipay() {
        PayRequester.pay(this, aliOrderInfo, new AliPayResultListener(this));
    }

    final void startUnionPay() {
        // Passes whether the app runs in test mode as the last argument to
        // PayResultHandler.startPay.
        if (AppUtils.isTestMode(this)) {
            PayResultHandler.startPay(this, unionOrderInfo, true);
        } else {
            PayResultHandler.startPay(this, unionOrderInfo, false);
        }
    }

    @Override
    public void onPaySuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPayFail(String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("reason", errMsg);
        intent.putExtra("extern_pay", true);
        intent.putExtra("no_retry", true);
        this.setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

}
