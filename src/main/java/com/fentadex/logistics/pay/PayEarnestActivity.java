/*
 * Screen where the user enters a deposit amount, picks insurances, a coupon and whether to use the
 * account balance, then pays. Amounts are mostly handled in hundredths of the typed unit, so a
 * typed 12 becomes 1200. The presenter formats the pay button from the sums computed in calculate,
 * opens the coupon list and creates the deposit order. Results from the coupon list and the cash
 * desk come back in onActivityResult. The activity is on the event bus only while resumed, so
 * CalculateEvent recalculations arrive only then.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.coupon.CouponHelper;
import com.fentadex.commonbusiness.coupon.CouponModel;
import com.fentadex.commonbusiness.coupon.CouponSummary;
import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.StringUtil;
import com.lorvonix.lib.util.UiTools;

import app.cashdesk.CashDesk;
import app.logging.EventReporter;
import app.place.PlaceManager;
import app.util4.ServerUrls;

import java.util.List;

public class PayEarnestActivity extends CommActivity implements View.OnClickListener, PayEarnestView {
    // PayInfoV5
    private static final String PAY_INFO_KEY = "PayInfo";
    private static final String MESSAGE_ID_KEY = "MessageId";
    private static final String ORDER_INFO_KEY = "OrderInfo";
    private static final String ORDER_ID_KEY = "OrderId";

    /**
     * Both default to 0 when the extra is missing; an orderId of 0 selects the create-again path
     * in onClick.
     */
    private long messageId;
    private long orderId;

    /**
     * Starts without an order id or cargo info, so the order is created from messageId and the
     * cargo card views are left unfilled.
     */
    @Deprecated
    public static void startEarnest(Activity activity, @NonNull PayInfoV5 payInfo, long messageId) {
        Intent intent = new Intent(activity, PayEarnestActivity.class);
        intent.putExtra(PAY_INFO_KEY, payInfo);
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        activity.startActivityForResult(intent, PayServiceProvider.PAY_SERVICE_CODE);
    }

    /**
     * An orderId of 0 is left out of the extras, and onCreate reads a missing id back as 0, so the
     * outcome is the same. The result comes back under the pay service request code.
     */
    public static void startEarnestForCargo(Activity activity, @NonNull PayInfoV5 payInfo,
                                            long orderId, long messageId,
                                            @NonNull IBriefCargoInfo orderInfo) {
        Intent intent = new Intent(activity, PayEarnestActivity.class);
        intent.putExtra(PAY_INFO_KEY, payInfo);
        if (orderId != 0) {
            intent.putExtra(ORDER_ID_KEY, orderId);
        }
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        intent.putExtra(ORDER_INFO_KEY, orderInfo);
        activity.startActivityForResult(intent, PayServiceProvider.PAY_SERVICE_CODE);
    }

    /**
     * Puts the same extras as startEarnestForCargo, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startEarnestFromFragment(Fragment fragment, @NonNull PayInfoV5 payInfo, long orderId,
                                                long messageId, @NonNull IBriefCargoInfo orderInfo) {
        Intent intent = new Intent(fragment.getActivity(), PayEarnestActivity.class);
        intent.putExtra(PAY_INFO_KEY, payInfo);
        if (orderId != 0) {
            intent.putExtra(ORDER_ID_KEY, orderId);
        }
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        intent.putExtra(ORDER_INFO_KEY, orderInfo);
        fragment.startActivityForResult(intent, PayServiceProvider.PAY_SERVICE_CODE);
    }

    /**
     * Always puts orderId, even when 0, and passes no cargo info.
     */
    @Deprecated
    public static void startEarnestWithOrder(Activity activity, @NonNull PayInfoV5 payInfo, long orderId, long messageId) {
        Intent intent = new Intent(activity, PayEarnestActivity.class);
        intent.putExtra(PAY_INFO_KEY, payInfo);
        intent.putExtra(ORDER_ID_KEY, orderId);
        intent.putExtra(MESSAGE_ID_KEY, messageId);
        activity.startActivityForResult(intent, PayServiceProvider.PAY_SERVICE_CODE);
    }

    private TextWatcher amountWatcher = new PayAmountTextWatcher(this);

    private NoScrollListView insuranceList;
    private InsuranceListAdapter insuranceAdapter;
    private CouponDiv couponDiv;
    private BalanceDiv balanceDiv;
    TextView payButton;
    EditText amountEdit;

    private PayInfoV5 payInfo;
    private PayEarnestPresenter presenter;

    /**
     * Builds the screen from the pay info extra and prefills the cargo card and the best coupon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_earnest);

        presenter = new PayEarnestPresenter();
        presenter.setView(this);

        payInfo = getIntent().getParcelableExtra(PAY_INFO_KEY);
        messageId = getIntent().getLongExtra(MESSAGE_ID_KEY, 0);
        orderId = getIntent().getLongExtra(ORDER_ID_KEY, 0);

        // With no pay info only a toast is shown and no views are looked up, so fields such as
        // payButton, amountEdit and couponDiv stay null.
        if (payInfo == null) {
            UiTools.showToast(this, "服务器错误，请稍后再试");
        } else {
            XwTitlebar xwTitlebar = (XwTitlebar) findViewById(R.id.xwtitle);
            xwTitlebar.setTitle("支付定金");
            xwTitlebar.setLeftBack(this);

            insuranceList = (NoScrollListView) findViewById(R.id.lv_insurance);
            payButton = (TextView) findViewById(R.id.tv_pay);
            payButton.setOnClickListener(this);
            amountEdit = (EditText) findViewById(R.id.et_earnest);
            amountEdit.addTextChangedListener(amountWatcher);
            // 优惠券框
            couponDiv = (CouponDiv) findViewById(R.id.coupon_div);
            // The server's coupon text is the first placeholder, and the div is hidden when that
            // text is empty.
            couponDiv.setPlaceholder(payInfo.couponInfo);
            couponDiv.setVisibility(TextUtils.isEmpty(payInfo.couponInfo) ? View.GONE : View.VISIBLE);
            couponDiv.setOnClickListener(this);

            // 余额框
            balanceDiv = (BalanceDiv) findViewById(R.id.balance_div);
            // balanceAmt is in hundredths: 3050 is shown as the formatted value of 30.5.
            String balanceText = MoneyUtils.getFormatString(1.0f * payInfo.balanceAmt / 100);
            balanceDiv.setInfo(String.format("可用余额%s元", balanceText ));

            insuranceAdapter = new InsuranceListAdapter(this);
            insuranceList.setAdapter(insuranceAdapter);
            insuranceAdapter.replaceItems(payInfo.insuranceList);
            // A zero or negative balance hides the balance div, so the user cannot turn its switch
            // on.
            balanceDiv.setVisibility(payInfo.balanceAmt <= 0 ? View.GONE : View.VISIBLE);

            // 货源卡片区域
            IBriefCargoInfo orderInfo = getIntent().getParcelableExtra(ORDER_INFO_KEY);
            // the deprecated starters pass no cargo info
            if (orderInfo != null) {
                TextView mCityInfo = (TextView) findViewById(R.id.tv_city_info);
                TextView mShipperInfo = (TextView) findViewById(R.id.tv_shipper_info);
                ImageView mAvatar = (ImageView) findViewById(R.id.iv_shipper_avatar);
                View authTag = findViewById(R.id.tag_auth);
                ImageLoader.with(this)
                        .load(ServerUrls.toFileUrl(orderInfo.getShipperAvatar()))
                        .placeHolder(R.drawable.ic_default_pic_avatar)
                        .into(mAvatar);
                mCityInfo.setText(String.format("%s —— %s",
                        PlaceManager.getInstance(this).getFullName(orderInfo.getStart(), ""),
                        PlaceManager.getInstance(this).getFullName(orderInfo.getEnd(), "")
                ));
                mShipperInfo.setText(String.format("货主:%s", orderInfo.getShipperName()));
                authTag.setVisibility(orderInfo.isAuth() ? View.VISIBLE : View.GONE);
            }

            // Picks a starting coupon for the current amount and selected insurances before the
            // user types anything.
            refreshCoupon();
        }
    }

    public static class CalculateEvent {
    }

    public static class CargoInfoRequestEvent {
    }

    /**
     * A coupon pick returns the chosen model under the key "coupon", and a coupon result other
     * than RESULT_OK is ignored. A cash desk result is passed straight back to whoever started
     * this screen, which then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayEarnestPresenter.REQUEST_COUPON && resultCode == RESULT_OK) {
            CouponModel couponModec = data.getParcelableExtra("coupon");
            onCouponSelected(couponModec);
        } else if (requestCode == CashDesk.REQUEST_CODE_PAY) {
            setResult(resultCode);
            finish();
        }
    }


    /**
     * Gathers the sums for the pay button: the amount and premiums are in hundredths, the balance
     * counts only while the switch is on, and the discount is the held coupon's count. Example:
     * typed 12, premiums 300 and 200, balance 1000 in use and coupon 500 give
     * updatePayButton(1200, 500, 1000, 500). The event argument is never read, so null may be
     * passed.
     */
    @Keep
    @EventSubscribe
    public void calculate(CalculateEvent calculateEvent) {
        // The default 0 is used when the text cannot be read as a number.
        int amount = StringUtil.toInt(amountEdit.getText().toString(), 0) * 100;
        List<InsuranceInfo> insurances = insuranceAdapter.getSelectedInsurances();
        int totalPremium = 0;
        if (insurances != null) {
            for (InsuranceInfo insurance : insurances) {
                totalPremium += insurance.premium;
            }
        }
        int balance = balanceDiv.isBalanceUsed() ? payInfo.balanceAmt : 0;
        CouponSummary coupon = couponDiv.getData();
        int discount = coupon != null ? coupon.getCount() : 0;

        presenter.updatePayButton(amount, totalPremium, balance, discount);
    }

    /**
     * Applies the pick and recalculates at once instead of waiting for an event.
     */
    public void onCouponSelected(CouponModel model) {
        // The model is cast, so it must be a CouponSummary or null.
        applyCoupon((CouponSummary) model);
        calculate(null);
    }

    /**
     * Keeps the presenter and the coupon div in step; a null summary clears both and restores the
     * server's placeholder text.
     */
    private void applyCoupon(CouponSummary summary) {
        if (summary != null) {
            presenter.setSelectedCoupon(summary);
            couponDiv.setCoupon(summary);
        } else {
            presenter.setSelectedCoupon((CouponSummary) null);
            couponDiv.setPlaceholder(payInfo.couponInfo);
        }
    }

    /**
     * CouponHelper chooses from payInfo.couponList, given the amount in hundredths and the
     * selected insurances. Its result replaces the current coupon, and a null result restores the
     * placeholder.
     */
    final void refreshCoupon() {
        int payAmount = StringUtil.toInt(amountEdit.getText().toString(), 0) * 100;
        List<InsuranceInfo> insuranceInfos = this.insuranceAdapter.getSelectedInsurances();
        CouponSummary coupon = CouponHelper.pickBestCoupon(payAmount, insuranceInfos, this.payInfo.couponList);
        this.applyCoupon(coupon);
    }


    @Override
    public void setButtonText(CharSequence text) {
        payButton.setText(text);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
    }

    @Override
    public void hideKeyboard() {
        UiTools.hideSoftInputWindow(this, amountEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                {
                    // The sticky CargoInfoRequestEvent for CargoInfoActivity is posted before the
                    // amount is checked, so it is posted even when the amount is rejected.
                    EventBus.getInstance().postStickyFor(new CargoInfoRequestEvent(), new Class[]{CargoInfoActivity.class});
                    // Here the amount is passed in typed units rather than hundredths; only a
                    // positive amount goes on, otherwise a toast asks for a valid amount.
                    int amount = StringUtil.toInt(amountEdit.getText().toString());
                    if (amount > 0) {
                        UiTools.hideSoftInputWindow(this, amountEdit);
                        // Without an order id the order is created again from messageId; otherwise
                        // the existing orderId is used.
                        if (orderId == 0) {
                            presenter.createEarnestOrderAgain(this,
                                    messageId,
                                    amount,
                                    insuranceAdapter.getSelectedInsurances(),
                                    balanceDiv.isBalanceUsed());
                        } else {
                            presenter.createEarnestOrder(this,
                                    orderId,
                                    amount,
                                    insuranceAdapter.getSelectedInsurances(),
                                    balanceDiv.isBalanceUsed());
                        }
                    } else {
                        UiTools.showToast(this, "请输入正确的金额");
                    }
                }
                break;
            case R.id.coupon_div:
                EventReporter.createEventBuilder()
                        .page("pay_deposit")
                        .element("choose_coupon")
                        .tap()
                        .param("message_id", messageId)
                        .track();
                // Passes the amount in hundredths and the premium of the selected insurance whose
                // type is 1. If several have type 1, the last one's premium is kept, and other
                // types add nothing.
                int amount = StringUtil.toInt(amountEdit.getText().toString(), 0) * 100;
                List<InsuranceInfo> insurances = insuranceAdapter.getSelectedInsurances();
                int insurancePremium = 0;
                if (insurances != null && insurances.size() > 0) {
                    for (InsuranceInfo insurance : insurances) {
                        if (insurance.type == 1) {
                            insurancePremium = insurance.premium;
                        }
                    }
                }
                presenter.openCouponList(this, amount, insurancePremium);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps bus events from reaching a
        // paused screen.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

}
