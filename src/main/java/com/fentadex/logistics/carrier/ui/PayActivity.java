/*
 * Lets the user pick a payment method for an order held in OrderManager and hands the order to
 * PayConfirmActivity. readIntent picks the order by the pay_type extra (1, 2 or 3) and reads an
 * optional compensation config. initViews then binds the views, applies the config, loads the
 * balance and ticks the default balance method. Taps on the four method rows set selectedPayWay,
 * and updateCheckedState keeps exactly one checkbox ticked. confirmPay logs the tap and checks the
 * amount limits, WeChat support and the balance. It then stores the order back in OrderManager and
 * starts the confirm screen with request code 8888, whose outcome onActivityResult relays.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.WeChatPayHelper;
import com.fentadex.logistics.common.ui.CommonActivity;

import app.util.CommonUtils;

import entity.CompenConfig;
import model.PayOrder;
import order.OrderManager;
import util.ServiceCenterCaller;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends CommonActivity implements View.OnClickListener {

    private static final String pageName = "pay_deposit";
    private EditText feeInput;
    private TextView infoText;
    private CheckBox accountBalanceCheck;
    private CheckBox aliPayCheck;
    private CheckBox unionPayCheck;
    private CheckBox wechatPayCheck;
    TextView accountBalanceText;
    /**
     * Kind of order, from the pay_type extra: 1, 2 or 3 selects an OrderManager slot; any other
     * value leaves payment null.
     */
    private int payType;
    private WeChatPayHelper wechatPay;
    long balance;
    private PayOrder payment;
    private View compenLayout;
    CheckBox compenCheck;
    private TextView compenText;
    private TextView compenRuleText;
    CompenConfig compenConfig;
    /**
     * money and amount, like balance, are only compared or logged after integer division by 100.
     */
    long money = 0, amount = 0;
    // 支付方式：0 余额，2 支付宝，3 银联，5 微信
    private int selectedPayWay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        readIntent();
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pay_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new PayBackListener(this));

        feeInput = (EditText) findViewById(R.id.et_fee);
        infoText = (TextView) findViewById(R.id.tv_info);

        // Two spaces and a placeholder 0 come before the message; the span over index 2 to 3
        // replaces that 0 with the shield image.
        SpannableString spannableString = new SpannableString("  0"
                + getString(R.string.alert_user_authenticated_info));
        Drawable d = getResources().getDrawable(R.drawable.img_shield);
        if (d != null) {
            // ImageSpan sizes itself from the drawable bounds, so the icon is drawn 20dp wide and
            // 25dp tall.
            d.setBounds(0, 0, CommonUtils.dpToPx(this, 20), CommonUtils.dpToPx(this, 25));
        }
        spannableString.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 2, 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        infoText.setText(spannableString);

        feeInput.addTextChangedListener(new FeeInputWatcher(this));
        findViewById(R.id.btn_pay).setOnClickListener(new PayClickListener(this));

        findViewById(R.id.ll_account_balance).setOnClickListener(this);
        findViewById(R.id.ll_aliapy).setOnClickListener(this);
        findViewById(R.id.ll_union_pay).setOnClickListener(this);

        findViewById(R.id.ll_wechat_pay).setOnClickListener(this);
        accountBalanceCheck = (CheckBox) findViewById(R.id.cb_account_balance);
        aliPayCheck = (CheckBox) findViewById(R.id.cb_aliapy);
        unionPayCheck = (CheckBox) findViewById(R.id.cb_union_pay);
        wechatPayCheck = (CheckBox) findViewById(R.id.cb_wechat_pay);
        accountBalanceText = (TextView) findViewById(R.id.tv_account_balance);
        compenLayout = findViewById(R.id.ll_compen);
        compenCheck = (CheckBox) findViewById(R.id.cb_compen);
        compenText = (TextView) findViewById(R.id.tv_compen);
        compenRuleText = (TextView) findViewById(R.id.tv_compen_rule);
        compenText.setOnClickListener(new CompenTextClickListener(this));

        // Compensation rows show only when a config is present and its showFlag is 1; without a
        // config the checkbox is also cleared, so confirmPay sends false.
        if (compenConfig != null) {
            compenText.setText(compenConfig.title);
            compenRuleText.setText("点击查看" + compenConfig.ruleTitle);
            if (compenConfig.showFlag == 1) {
                compenLayout.setVisibility(View.VISIBLE);
                compenRuleText.setVisibility(View.VISIBLE);
            } else {
                compenLayout.setVisibility(View.GONE);
                compenRuleText.setVisibility(View.GONE);
            }
            compenRuleText.setOnClickListener(new CompenRuleClickListener(this));
        } else {
            compenLayout.setVisibility(View.GONE);
            compenRuleText.setVisibility(View.GONE);
            compenCheck.setChecked(false);
        }

        loadBalance();
        // Runs last so the checkbox for the default selectedPayWay of 0, the balance, starts
        // ticked.
        updateCheckedState();
    }

    private SpannableString buildCompenRuleText(final CompenConfig config) {
        String content = config.title + " " + config.ruleTitle;
        SpannableString spannable = new SpannableString(content);
        // The link span starts after the title and the joining space: title "ABC" and rule title
        // "Rules" give "ABC Rules", with the span over 4 to 9.
        int start = config.title.length() + 1;
        int end = content.length();
        spannable.setSpan(new CompenRuleSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        compenText.setMovementMethod(LinkMovementMethod.getInstance());
        compenText.setOnClickListener(new CompenLinkTextClickListener(this));
        return spannable;
    }

    final void confirmPay() {
        // A JSONException while building the log event is caught, so it does not stop the payment
        // checks below.
        try {
            trackPayClick();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Limits use whole units after truncation: amount 99 gives 0 and is rejected as empty,
        // 100099 gives 1000 and passes, and 100100 gives 1001 and is rejected as too much.
        if (amount / 100L > 1000) {
            ServiceCenterCaller.showMessage(R.string.warrant_to_much_alert, this);
            return;
        } else if (amount / 100L <= 0) {
            ServiceCenterCaller.showMessage(R.string.alert_warrant_gold_can_not_null, this);
            return;
        }

        // For WeChat the helper is created and initialised once and then reused by later taps; the
        // payment stops when WeChat is missing or too old.
        if (selectedPayWay == 5) {
            if (null == wechatPay) {
                wechatPay = new WeChatPayHelper(this);
                wechatPay.init();
            }

            if (!wechatPay.isWeChatSupported()) {
                ServiceCenterCaller.showMessage("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", this);
                return;
            }
        }
        // The low-balance dialog applies only to balance payments; other methods go straight to
        // storing the order.
        if (balance / 100L < amount / 100L && selectedPayWay == 0) {
            showBalanceNotEnoughDialog();
        } else {
            // money is written into the order before the per-kind checks, so the 50-unit check in
            // case 3 returns with the order already updated.
            payment.setMoney(money);
            switch (payType) {
            case 1:
                OrderManager.setWarrantOrder(payment);
                break;
            case 2:
                OrderManager.setGpsOrder(payment);
                break;
            case 3:
                if (amount / 100L < 50) {
                    ServiceCenterCaller.showMessage(getString(R.string.alert_warrant_gold_can_not_low_50),
                            this);
                    return;
                }
                OrderManager.setInsuranceOrder(payment);
                break;
            }

            // Two similar keys carry different values: payType is the chosen method code, while
            // pay_type is the order kind that PayConfirmActivity uses to fetch the same order
            // again.
            Intent intent = new Intent(getBaseContext(), PayConfirmActivity.class);
            intent.putExtra("payType", selectedPayWay);
            intent.putExtra("pay_type", payType);
            intent.putExtra("check_compen", compenCheck.isChecked());
            // compen_money falls back to 0 when no config was passed.
            if (compenConfig != null) {
                intent.putExtra("compen_money", compenConfig.money);
            } else {
                intent.putExtra("compen_money", 0);
            }
            startActivityForResult(intent, 8888);
        }
    }

    private void trackPayClick() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        final JSONObject data = new JSONObject();
        data.put("page_name", pageName);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "pay_confirm");
        data.put("event_type", "tap");
        data.put("message_id", "" + payment.getMessageId());
        // money / 100 is integer division, so 12345 is logged as "123".
        data.put("money", "" + money / 100);
        data.put("type", payTypeName(selectedPayWay));
        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    /**
     * Maps a method code to the name used in the tap log; unknown codes give "not-selected".
     */
    private String payTypeName(final int type) {
        String s = "";
        switch (type) {
        case 0:
            s = "balance";
            break;
        case 2:
            s = "alipay";
            break;
        case 3:
            s = "unionpay";
            break;
        case 5:
            s = "wechat";
            break;
        default:
            s = "not-selected";
            break;
        }
        return s;
    }

    private void showBalanceNotEnoughDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.account_balance_not_enough);
        builder.setPositiveButton(R.string.to_recharge, new BalanceRechargeListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void loadBalance() {
        new BalanceLoadTask(this, this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both outcomes clear the GPS order slot in OrderManager, whatever the order kind.
        if (requestCode == 8888) {
            if (resultCode == Activity.RESULT_OK) {
                OrderManager.setGpsOrder((PayOrder) null);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                OrderManager.setGpsOrder((PayOrder) null);
                // A cancel is passed up with the confirm screen's extras. This screen stays open
                // for another attempt unless no_retry is true, which PayConfirmActivity sets after
                // an external payment fails.
                setResult(Activity.RESULT_CANCELED, data);
                if (data != null) {
                    boolean noretry = data.getBooleanExtra("no_retry", false);
                    if (noretry) {
                        finish();
                    }
                }
            }
        }
    }

    private void readIntent() {
        payType = getIntent().getIntExtra("pay_type", -1);
        compenConfig = (CompenConfig) getIntent().getSerializableExtra("compen_config");
        switch (payType) {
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
            return;
        }

        // finish() only schedules closing, so onCreate still goes on into initViews afterwards.
        if (payment == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows not matched here leave selectedPayWay unchanged, but the checkboxes are still
        // refreshed.
        switch (v.getId()) {
        case R.id.ll_account_balance:
            selectedPayWay = 0;
            break;
        case R.id.ll_aliapy:
            selectedPayWay = 2;
            break;
        case R.id.ll_wechat_pay:
            selectedPayWay = 5;
            break;
        case R.id.ll_union_pay:
            selectedPayWay = 3;
            break;
        }

        updateCheckedState();
    }

    private void updateCheckedState() {
        // Each known code ticks exactly one checkbox; an unknown code leaves them as they were.
        switch (selectedPayWay) {
        case 0:
            accountBalanceCheck.setChecked(true);
            aliPayCheck.setChecked(false);
            unionPayCheck.setChecked(false);
            wechatPayCheck.setChecked(false);
            break;
        case 2:
            accountBalanceCheck.setChecked(false);
            aliPayCheck.setChecked(true);
            unionPayCheck.setChecked(false);
            wechatPayCheck.setChecked(false);
            break;
        case 3:
            accountBalanceCheck.setChecked(false);
            aliPayCheck.setChecked(false);
            unionPayCheck.setChecked(true);
            wechatPayCheck.setChecked(false);
            break;
        case 5:
            wechatPayCheck.setChecked(true);
            accountBalanceCheck.setChecked(false);
            aliPayCheck.setChecked(false);
            unionPayCheck.setChecked(false);
            break;
        }
    }

}
