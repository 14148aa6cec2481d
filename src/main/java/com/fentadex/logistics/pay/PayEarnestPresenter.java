/*
 * Presenter for the earnest payment screen. It formats the remaining-to-pay and discount figures
 * from amounts in fen. It sends either an assign-order request for an existing order or a
 * place-order request addressed by message id. It also keeps the chosen coupon: the coupon's value
 * goes into both requests, and its presence changes the cashier's cancel hint. setView must be
 * called before any method that touches view. The two pending calls are kept so that
 * cancelRequests can stop them.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.commonbusiness.coupon.CouponSummary;
import com.fentadex.commonbusiness.coupon.MyCouponListActivity;
import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.fentadex.logistics.pay.http.PayApi;
import com.fentadex.logistics.pay.http.PayRequests;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.UiTools;
import com.lorvonix.lib_config_center.ConfigManager;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.cashdesk.CashierParams;
import config.PayConfig;

public class PayEarnestPresenter {
    /**
     * Request code for the coupon list started by openCouponList; the activity's result handling
     * must compare against this same value.
     */
    public static final int REQUEST_COUPON = 103;
    /**
     * Set through setView and also read by the earnest callbacks to hide progress; it is null
     * until setView runs.
     */
    PayEarnestView view;
    /**
     * Holds the place-order call from createEarnestOrderAgain so cancelRequests can cancel it;
     * each new request replaces it.
     */
    Call<OrderInfoResponse> confirmOrderCall;
    /**
     * Holds the assign-order call from createEarnestOrder for the same purpose.
     */
    Call<OrderInfoResponse> payOrderCall;

    NumberFormat moneyFormat = NumberFormat.getNumberInstance();

    /**
     * Null means no coupon is selected; it changes only through setSelectedCoupon.
     */
    private CouponSummary selectedCoupon = null;

    {
        // Allows at most two decimals, uses half-up rounding and turns grouping off, so 200000 fen
        // divided by 100 prints as 2000 with no thousands separator.
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setRoundingMode(RoundingMode.HALF_UP);
        moneyFormat.setGroupingUsed(false);
    }

    public PayEarnestPresenter() {
    }

    public void setView(PayEarnestView view) {
        this.view = view;
    }

    public void updatePayButton(final int amount,
                                final int insurance,
                                final int discount,
                                final int balance) {

        // A non-positive amount disables the button and shows the plain pay label, whatever the
        // insurance, discount and balance are.
        if (amount <= 0) {
            view.setButtonEnabled(false);
            view.setButtonText("立即支付");
        } else {
            view.setButtonEnabled(true);

            // All four inputs are in fen. For example, amount 2000, insurance 300, discount 500
            // and balance 800 give 2000 + 300 - 500 - 800 = 1000, shown as "仍需支付10元".
            int final_fee = amount + insurance;

            // 折扣
            final_fee -= discount;

            // 余额抵用
            final_fee -= balance;

            // The fee is clamped at zero, so a discount and balance larger than the total never
            // yield a negative amount; zero then falls through to the plain pay label.
            if (final_fee < 0) {
                final_fee = 0;
            }

            CharSequence text;
            if (final_fee <= 0) {
                text = "立即支付";
            } else {

                //订单总金额，单位为分
                String moneyValue = moneyFormat.format(final_fee / 100F);
                text = String.format("仍需支付%s元", moneyValue);
            }
            view.setButtonText(text);
        }
    }

    public void updateDiscountText(TextView discountTv,
                                   CheckBox discountCheck,
                                   int amount,
                                   int insurance,
                                   int discount,
                                   int maxDiscount) {
        // Shows the discount that can actually be used: the total after the discount, clamped at
        // zero and capped by maxDiscount. For example, amount 1000, insurance 0, discount 200 and
        // maxDiscount 500 give 800, which is capped to 500 and shown as -￥5; with maxDiscount 1000
        // it shows -￥8. An unchecked box clears the text.
        if (discountCheck.isChecked()) {
            int final_fee = amount + insurance;
            final_fee -= discount;
            if (final_fee < 0) {
                final_fee = 0;
            }
            CharSequence text;
            if (final_fee >= maxDiscount) {
                String amountValue = moneyFormat.format(maxDiscount / 100F);
                text = String.format("-￥%s", amountValue);
            } else {

                String amountValue = moneyFormat.format(final_fee / 100F);
                text = String.format("-￥%s", amountValue);
            }
            discountTv.setText(text);
        } else {
            discountTv.setText("");
        }
    }

    /**
     * 创建订单后立即支付
     */
    public void createEarnestOrder(Activity activity,
                                   long orderId,
                                   int amount,
                                   List<InsuranceInfo> insuranceInfos,
                                   boolean useBalance) {

        // Progress is shown before the request is sent; EarnestPayCallback hides it on both a
        // response and a failure.
        view.showProgress();

        PayApi api = PayServiceProvider.getPayService();

        PayRequests.OrderAssignRequest request = new PayRequests.OrderAssignRequest();
        // isCompen and serviceFee are always sent as 0 from this method.
        request.isCompen = 0;
        // Insurance items are attached only for a non-empty list; a null or empty list leaves
        // insuranceItems unset on the request.
        if (insuranceInfos != null && insuranceInfos.size() > 0) {
            List<PayRequests.InsuranceItem> insuranceItems = new ArrayList<>();
            for (InsuranceInfo insuranceInfo : insuranceInfos) {
                // Each item carries only the insurance type and its premium.
                insuranceItems.add(new PayRequests.InsuranceItem(insuranceInfo.type, insuranceInfo.premium));
            }
            request.insuranceItems = insuranceItems;
        }
        request.useBalancePay = useBalance ? 1 : 0;
        request.orderId = orderId;

        request.serviceFee = 0;
        // total is the amount times 100, so 25 becomes 2500, while the balance flag is sent as 1
        // or 0.
        request.total = amount * 100;

        if (selectedCoupon != null) {
            // The coupon's getTimestamp value is what is sent as couponId; with no coupon,
            // couponId stays unset.
            request.couponId = selectedCoupon.getTimestamp();
        }

        payOrderCall = api.assignOrderToPay(request);
        // The activity serves as both the callback's Context and the Activity that launches the
        // cashier.
        payOrderCall.enqueue(new EarnestPayCallback(this, activity, activity));
    }

    /**
     * 创建新的定金订单
     */
    public void createEarnestOrderAgain(Activity activity,
                                        long messageId,
                                        int amount,
                                        List<InsuranceInfo> insuranceInfos,
                                        boolean useBalance) {
        // Builds the request the same way as createEarnestOrder, but it is a PlaceOrderRequest
        // keyed by messageId, tracked in confirmOrderCall and answered by
        // EarnestPayNullCheckCallback, which ignores an empty reply.
        view.showProgress();

        PayApi api = PayServiceProvider.getPayService();

        PayRequests.PlaceOrderRequest request = new PayRequests.PlaceOrderRequest();
        request.isCompen = 0;
        if (insuranceInfos != null && insuranceInfos.size() > 0) {
            List<PayRequests.InsuranceItem> insuranceItems = new ArrayList<>();
            for (InsuranceInfo insuranceInfo : insuranceInfos) {
                insuranceItems.add(new PayRequests.InsuranceItem(insuranceInfo.type, insuranceInfo.premium));
            }
            request.insuranceItems = insuranceItems;
        }
        request.useBalancePay = useBalance ? 1 : 0;
        request.messageId = messageId;

        request.serviceFee = 0;
        request.total = amount * 100;

        if (selectedCoupon != null) {
            request.couponId = selectedCoupon.getTimestamp();
        }

        confirmOrderCall = api.placeOrder(request);
        confirmOrderCall.enqueue(new EarnestPayNullCheckCallback(this, activity, activity));
    }

    public void cancelRequests() {
        // Each call is cancelled only if it exists and is not already cancelled, so this does
        // nothing before any request is made and can be called repeatedly.
        if (confirmOrderCall != null && !confirmOrderCall.isCanceled()) {
            confirmOrderCall.cancel();
        }

        if (payOrderCall != null && !payOrderCall.isCanceled()) {
            payOrderCall.cancel();
        }
    }

    public void openWebPage(Context context, String title, String url) {
        // Starts the web screen built by WebIntentRouter with the given title and url, launched
        // from the passed context.
        context.startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(context)
                .withTitle(title)
                .withUrl(url)));
    }

    public void openCouponList(Activity activity, int orderAmount, int payAmount) {
        // Only an order amount of exactly 0 shows a toast asking for the deposit amount and opens
        // nothing; any other value, including a negative one, opens the coupon list.
        if (orderAmount == 0) {
            UiTools.showToast(activity, "请先输入定金金额再选择优惠券");
        } else {
            view.hideKeyboard();
            // The current coupon's getTimestamp value is passed along, or 0 when no coupon is
            // selected.
            Intent intent = MyCouponListActivity.newPayIntent(activity, orderAmount, payAmount,
                    selectedCoupon != null ? selectedCoupon.getTimestamp() : 0);
            activity.startActivityForResult(intent, REQUEST_COUPON);
        }
    }

    public void setSelectedCoupon(CouponSummary couponSummary) {
        selectedCoupon = couponSummary;
    }

    public CouponSummary getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * Returns true once a coupon is set; buildShareInfo uses it to extend the cancel hint.
     */
    public boolean hasCoupon() {
        return selectedCoupon != null;
    }

    /**
     * Builds the cashier parameters that both earnest callbacks use. The cancel hint is the
     * configured cancel-pay title; when a coupon is selected, a blank line and the configured
     * subtitle are added to it.
     */
    final CashierParams buildShareInfo() {
        PayConfig payConfig = ConfigManager.getInstance().getPayConfig();
        String safeFrameTitle = payConfig.getCancelPayTitle();

        if (hasCoupon()) { //有优惠券
            safeFrameTitle = safeFrameTitle + "\n\n" + payConfig.getCancelPaySubTitle();
        }
        CashierParams cashierParams = new CashierParams.Builder()
                .setCancelHint(safeFrameTitle)
                .build();
        return cashierParams;
    }
}
