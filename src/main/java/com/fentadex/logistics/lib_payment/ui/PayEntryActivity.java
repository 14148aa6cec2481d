/*
 * Cashier screen that shows an order, lets the user pick a payment channel and starts the payment.
 * onCreate binds the order from the intent, renders its amount and loads the channel list through
 * OrderRepository. The list arrives via PayChannelListCallback and is drawn by renderChannels,
 * which builds one radio row per channel and registers a PayCallback per channel type in
 * payManager. Pressing pay sends a PayRequest with the selected type, handled by
 * PayChannelCallback. The inner WeChat, Alipay and bank-card callbacks start the matching payment
 * flow from a PayResultResponse. Each onResume queries the order status again, and onCheckResult
 * finishes with RESULT_OK once the server reports the order paid.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fentadex.logistics.CancelableResultCallback;
import com.fentadex.logistics.WXPayManager;
import com.fentadex.logistics.common.uis.widgets.TitleBar;
import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.fentadex.logistics.lib_payment.model.OrderRepository;
import com.fentadex.logistics.lib_payment.model.WechatPayRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;

import app.cashdesk.CashDesk;
import app.cashdesk.CashierParams;
import cashdesk.R;
import app.evrolix.CallbackRegistry;
import app.evrolix.PayCallback;
import app.evrolix.ProgressHelper;
import app.pay.api.PaymentApi;
import app.pay.request.PayRequest;
import app.pay.response.CashDeskResponse;
import app.pay.response.PayResultResponse;
import app.pay.response.PaySuccessResponse;
import app.pay.util.ChannelCache;
import app.pay.util.JsonUtil;
import app.pay.util.MonitorLogger;
import app.pay.util.UiHelper;
import alipay.AliPayHelper;
import alipay.AliPayResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付入口
 */
public class PayEntryActivity extends FragmentActivity implements View.OnClickListener, PayActionListener {
    /**
     * Request code for the bank-card page started by BankCardCallback.
     */
    private static final int REQUEST_BANK_CARD = 512;
    /**
     * Delay in milliseconds before scheduleOrderCheck enqueues a status query.
     */
    private static final long CHECK_DELAY_MS = 2000;
    private static final String CLIENT_PARAMS_KEY = "arg_client_params";

    private TextView tradeAmountView;
    private ViewGroup orderInfoContainer;
    private ViewGroup wayToPayContainer;
    private Button payButton;
    /**
     * Handed to each row through PayChannelCheckListener; submitPay ignores the pay button while
     * it is null.
     */
    CashDeskResponse.CashDeskChannel selectedChannel;
    OrderInfo orderInfo;
    View expandAllView;
    CompoundButton expandAllCheckBox;
    private Handler handler;

    /**
     * Maps channel type strings to PayCallback; it is only created when the intent carries an
     * order.
     */
    CallbackRegistry payManager;
    private CashierParams clientParams;
    /**
     * True while the WeChat flow is running; onPause uses it to dismiss payingDialog once.
     */
    private boolean waitingForPay = false;
    private ProgressHelper payingDialog;


    private PayCallback wechatCallback = new WeChatCallback();
    private PayCallback aliPayCallback = new AliPayCallback();
    private PayCallback bankCardCallback = new BankCardCallback();

    public static Intent createIntent(Context context, OrderInfo orderInfo, CashierParams clientParams) {
        Intent intent = new Intent(context, PayEntryActivity.class);
        intent.putExtra("arg_order_info_obj", orderInfo);
        intent.putExtra(CLIENT_PARAMS_KEY, clientParams);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay);
        initViews();
        bindOrderInfo(getIntent());
        // handler is assigned only after bindOrderInfo returns, so scheduleOrderCheck depends on
        // being called later from an asynchronous reply.
        handler = new Handler();

    }

    private void bindOrderInfo(Intent intent) {
        orderInfo = intent.getParcelableExtra("arg_order_info_obj");
        clientParams = (CashierParams) intent.getSerializableExtra(CLIENT_PARAMS_KEY);
        // onError here only shows a toast, so the screen stays open without order data.
        if (orderInfo == null) {
            MonitorLogger.logError(MonitorLogger.MODEL_CASH_DESK, "", "Order info is null");
            onError("订单信息为空");
        } else {
            OrderInfoView orderInfoView = OrderInfoView.create(this);
            orderInfoView.bind(orderInfo);
            orderInfoView.attachTo(orderInfoContainer);

            // parseAmount turns the cent string into yuan; for example, "1999" becomes 19.99 and
            // is shown as that float's string.
            float totalAmount = parseAmount(orderInfo.getTradeAmount());
            payButton.setText(String.format(getString(R.string.confirm_pay), String.valueOf(totalAmount)));

            SpannableString spannableString = new SpannableString(String.format(getString(R.string.need_pay_amount), String.valueOf(totalAmount)));
            // Only the first character of the formatted text gets the text_size_money_sign size.
            spannableString.setSpan(new TextAppearanceSpan(null, 0, getResources().getDimensionPixelSize(R.dimen.text_size_money_sign), null, null),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tradeAmountView.setText(spannableString);
            payManager = new CallbackRegistry();

            // Prepares ChannelCache before loadPayChannels starts; loadCachedChannels reads from
            // the same cache.
            ChannelCache.initDefaults(this);
            loadPayChannels();
        }
    }

    private void initViews() {
        orderInfoContainer = UiHelper.findView(this, R.id.order_info);
        tradeAmountView = UiHelper.findView(this, R.id.trade_amount);
        wayToPayContainer = UiHelper.findView(this, R.id.way_to_pay);
        expandAllView = UiHelper.findView(this, R.id.expand_all);
        payButton = UiHelper.findView(this, R.id.btn_do_pay);
        payButton.setOnClickListener(this);

        TitleBar bar = UiHelper.findView(this, R.id.title_bar);
        bar.setTitle(getResources().getString(R.string.pay_entry_title));
        bar.setLeftButton(0, "取消", new PayEntryClickListener(this));
        bar.setRightBtnVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_do_pay) {
            submitPay();
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.d("Pay", "Canceled");
        // With a cancel hint, the user must confirm. The positive button only closes the dialog
        // and leaves the payment open, while the negative one goes through PayEntryDialogListener.
        if (clientParams != null && !TextUtils.isEmpty(clientParams.getCancelHint())) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(clientParams.getCancelHint())
                    .setPositiveButton("继续支付", null)
                    .setNegativeButton("放弃支付", new PayEntryDialogListener(this))
                    .show();
        } else {
            finishAsCanceled();
        }
    }

    /**
     * Package-visible so helper listeners in this package can end the screen with RESULT_CANCELED
     * and code 1.
     */
    final void finishAsCanceled() {
        Intent resultData = new Intent();
        resultData.putExtra("code", 1);
        resultData.putExtra("message", "支付取消");
        setResult(RESULT_CANCELED, resultData);
        finish();
    }

    @Override
    public void onRetry() {
        LogUtil.d("Pay", "Completed");
        // Records the success with CashDesk before returning RESULT_OK with code 0; the WeChat and
        // Alipay callbacks also end here.
        CashDesk.recordPaySuccess(this);
        Intent resultData = new Intent();
        resultData.putExtra("code", 0);
        resultData.putExtra("message", "支付完成");
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onError(String message) {
        LogUtil.d("Pay", "Failed");
        // Failures only show a toast and leave the screen open, where the pay button can be
        // pressed again.
        UiHelper.showToastIfNotEmpty(this, message);
    }

    public void onCheckResult(PaySuccessResponse paySuccessResponse) {
        // A null or unpaid reply changes nothing on the screen.
        if (paySuccessResponse != null && paySuccessResponse.isPaySuccess()) {
            onRetry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WXPayManager registration set up by init in registerPayCallbacks.
        WXPayManager.getInstance().unregister();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onSuccess, so the cancel-hint dialog can keep the user on the screen.
        onSuccess();
    }

    void renderChannels(CashDeskResponse.ChannelGroups channelGroups) {
        // The list is copied so that appending the hidden channels leaves the list inside
        // channelGroups unchanged.
        List<CashDeskResponse.CashDeskChannel> showList = new ArrayList<>(channelGroups.getShowList());
        List<CashDeskResponse.CashDeskChannel> hideList = channelGroups.getHideList();
        boolean hasHideList = false;
        // Hidden channels are appended after the shown ones; for example, 2 shown and 3 hidden
        // give rows 0 to 4, with rows 2 to 4 collapsed.
        if (hideList != null && hideList.size() > 0) {
            showList.addAll(hideList);
            hasHideList = true;
        }

        List<View> expandableViews = new ArrayList<>();
        List<View> expandableDivs = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            CashDeskResponse.CashDeskChannel channel = showList.get(i);
            View channelItem = createChannelView(channel, i);
            View divider = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_content);
            divider.setLayoutParams(params);
            divider.setBackgroundResource(R.color.divider);
            // Collapsed rows and their dividers are collected for StepToggleListener to reveal
            // later.
            if (hasHideList && hideList.contains(channel)) {
                channelItem.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                expandableViews.add(channelItem);
                expandableDivs.add(divider);
            }
            // The last row never gets a visible divider.
            if (i == showList.size() - 1) {
                divider.setVisibility(View.GONE);
            }
            wayToPayContainer.addView(channelItem);
            wayToPayContainer.addView(divider);
        }
        // The expand control only appears when there are hidden channels.
        if (hasHideList) {
            expandAllView.setVisibility(View.VISIBLE);
            expandAllView.setOnClickListener(new StepToggleListener(this, expandableViews, expandableDivs));
        }

        registerPayCallbacks(channelGroups);
    }

    private View createChannelView(CashDeskResponse.CashDeskChannel channel, int position) {
        View channelItem = LayoutInflater.from(this).inflate(R.layout.item_payment, null, false);
        ImageView icon = UiHelper.findView(channelItem, R.id.pay_icon);
        // The bundled icon doubles as the placeholder while a remote icon loads; for an unmatched
        // type it is 0.
        int resId = iconForChannel(channel);
        if (TextUtils.isEmpty(channel.getIconUrl())) {
            ImageLoader.with(this)
                    .load(resId)
                    .placeHolder(resId)
                    .centerCrop()
                    .into(icon);
        } else {
            ImageLoader.with(this)
                    .load(channel.getIconUrl())
                    .placeHolder(resId)
                    .centerCrop()
                    .into(icon);
        }

        TextView name = UiHelper.findView(channelItem, R.id.name);
        name.setText(channel.getName());

        TextView descView = UiHelper.findView(channelItem, R.id.desc);
        // The description and discount views are only made visible when there is text.
        if (!TextUtils.isEmpty(channel.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(channel.getDesc());
        }

        String discountDesc = channel.getDiscountDesc();
        TextView discount = UiHelper.findView(channelItem, R.id.pay_channel_discount);
        if (!TextUtils.isEmpty(discountDesc)) {
            discount.setVisibility(View.VISIBLE);
            discount.setText(discountDesc);
        }


        RadioButton radioButton = UiHelper.findView(channelItem, R.id.choose);
        radioButton.setOnCheckedChangeListener(new PayChannelCheckListener(this, channel));

        // Checking the first row after its listener is set lets that listener see the initial
        // choice.
        if (position == 0) {
            radioButton.setChecked(true);
        }

        // Tapping anywhere on the row goes to RadioCheckListener with this row's button.
        channelItem.setOnClickListener(new RadioCheckListener(this, radioButton));

        return channelItem;
    }

    private int iconForChannel(CashDeskResponse.CashDeskChannel channel) {
        int iconResId = 0;
        // Types "3" and "5" share an icon; any other unmatched type returns 0, which ImageLoader
        // then gets as both image and placeholder when the channel has no URL.
        switch (channel.getType()) {
            case "2":
                iconResId = R.drawable.icon_pay_zfb;
                break;
            case "3":
            case "5":
                iconResId = R.drawable.icon_pay_wx;
                break;
            case "6":
                iconResId = R.drawable.icon_pay_yb;
                break;
            default:
                break;
        }
        return iconResId;
    }

    void scheduleOrderCheck(Call<PaySuccessResponse> call, ProgressHelper dialogHelper) {
        // PayCallEnqueuer enqueues the call on the main thread after CHECK_DELAY_MS, which is 2000
        // ms.
        PayCallEnqueuer callEnqueuer =
                new PayCallEnqueuer(this, call, dialogHelper);
        handler.postDelayed(callEnqueuer, CHECK_DELAY_MS);
    }

    private void checkOrderStatus() {
        // Each check creates its own dialog, which is handed to PayRetryCallback together with the
        // call and this activity.
        ProgressHelper dialogHelper = new ProgressHelper();
        dialogHelper.show(this, "检查订单...");
        Call<PaySuccessResponse> call = PaymentApi.queryPayStatus(orderInfo);
        PayRetryCallback callback = new PayRetryCallback(this, this, call, dialogHelper);
        call.enqueue(callback);
    }

    private void submitPay() {
        // When CashDesk.checkPayFrequency returns false, the press is ignored.
        if (selectedChannel != null && CashDesk.checkPayFrequency(this)) {
            // Types "3" and "5" need the WeChat app; without it an alert is shown, the failure is
            // logged and no request is sent.
            if (needsWeChatApp() && !WXPayManager.getInstance().isWxAppAvailable()) {
                UiTools.showSimpleAlert("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", this);
                MonitorLogger.logOrderError(orderInfo, "WeChatEnvironmentFailed", "WeChat Environment not ok");
            } else {
                PayRequest payRequest = new PayRequest(orderInfo);
                payRequest.setPayChannelType(selectedChannel.getType());
                sendPayRequest(payRequest);
            }
        }
    }

    private void sendPayRequest(PayRequest payRequest) {
        ProgressHelper dialogHelper = new ProgressHelper();
        dialogHelper.show(this, "加载中...");
        PaymentApi.submitPay(payRequest).enqueue(new PayChannelCallback(this, this, dialogHelper));
    }

    private boolean needsWeChatApp() {
        return "5".equals(selectedChannel.getType())
                || "3".equals(selectedChannel.getType());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during the WeChat flow dismisses payingDialog once and clears the
        // flag; onResume then queries the order status.
        if (waitingForPay) {
            if (payingDialog != null) {
                payingDialog.dismiss();
            }
            waitingForPay = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from any
        // external payment flow triggers a status check.
        checkOrderStatus();
    }

    private void loadPayChannels() {
        ProgressHelper dialogHelper = new ProgressHelper();
        dialogHelper.show(this, "加载中...");

        new OrderRepository(this).fetchOrder(orderInfo, new PayChannelListCallback(this, dialogHelper));
    }

    private void registerPayCallbacks(CashDeskResponse.ChannelGroups channelGroups) {
        WXPayManager.getInstance().init(this);
        // Both "3" and "5" map to the same WeChat callback, matching needsWeChatApp.
        payManager.register("3", wechatCallback);
        payManager.register("5", wechatCallback);
        payManager.register("2", aliPayCallback);
        payManager.register("6", bankCardCallback);
    }

    final CashDeskResponse.ChannelGroups loadCachedChannels() {
        return ChannelCache.load(this);
    }

    private float parseAmount(String totalAmount) {
        long pennyAmount = 0;
        try {
            pennyAmount = Long.parseLong(totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-numeric or null input prints the exception and yields 0, so the screen shows "0.0".
        return Float.valueOf(pennyAmount) / Float.valueOf(100);
    }

    private class WeChatCallback implements CancelableResultCallback, PayCallback {

        @Override
        public void onSuccess() {
            onRetry();
        }

        @Override
        public void onError(String message) {
            MonitorLogger.logOrderError(orderInfo, "WeChatPay", message);
            PayEntryActivity.this.onError(message);
        }

        /**
         * A cancel only shows a toast; the screen stays open for another try.
         */
        @Override
        public void onCancel(String message) {
            UiHelper.showToastIfNotEmpty(PayEntryActivity.this, message);
        }

        @Override
        public void onPayResult(PayResultResponse payResultResponse) {
            // payInfo is parsed as a WechatPayRequest and converted for WXPayManager, which
            // reports back to this callback.
            TypeToken<WechatPayRequest> typeToken = TypeToken.get(WechatPayRequest.class);
            Type rspType = typeToken.getType();
            WechatPayRequest wechatPay =
                    (WechatPayRequest) JsonUtil.fromJson(payResultResponse.getPayInfo(), rspType);
            // waitingForPay is set before switching to the app so that onPause can dismiss
            // payingDialog.
            waitingForPay = true;
            payingDialog = new ProgressHelper();
            payingDialog.show(PayEntryActivity.this, "支付中...");
            WXPayManager.getInstance().pay(wechatPay.toPaymentRequest(), this);
        }
    }

    private class AliPayCallback implements AliPayHelper.AliPayListener, PayCallback {
        /**
         * One AliPayHelper per callback, reused for every Alipay payment started from this screen.
         */
        AliPayHelper aliPayClient = new AliPayHelper();

        @Override
        public void onAliPayResult(AliPayResult aliPayResult) {
            // Success goes to onRetry; a failure is logged with the order and shown through
            // onError.
            if (aliPayResult.isSuccess()) {
                onRetry();
            } else {
                MonitorLogger.logOrderError(orderInfo, "AliPay", aliPayResult.getMessage());
                onError(aliPayResult.getMessage());
            }
        }

        @Override
        public void onPayResult(PayResultResponse payResultResponse) {
            aliPayClient.pay(PayEntryActivity.this, payResultResponse.getPayInfo(), this);
        }
    }

    private class BankCardCallback implements PayCallback {

        @Override
        public void onPayResult(PayResultResponse payResultResponse) {
            // The bank-card page receives payInfo and a title, and its result returns with request
            // code 512.
            startActivityForResult(JsbPayRouter.createIntent(PayEntryActivity.this, payResultResponse.getPayInfo(),
                    getString(R.string.bank_card_pay_title)), REQUEST_BANK_CARD);
        }
    }


}
