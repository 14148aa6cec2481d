/*
 * Shows a cargo detail page for the cargo id in its intent. handleIntent stores the source page,
 * records the cargo as read unless the intent asks for network data, logs a page view and starts
 * an asynchronous detail request whose callback receives this activity. Payment runs through
 * CargoPayPresenter, which this activity serves as its view; pay and pay-service results trigger a
 * quiet reload and are then forwarded to the presenter. A coupon popup, once built, is shown in
 * onStart and after configuration changes and is dismissed in onStop. Event bus registration is
 * paired across onStart and onStop.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentadex.commonbusiness.complain.ComplainDispatcher;
import com.fentadex.commonbusiness.coupon.CouponHelper;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.commonbusiness.points.div.TagPointsDiv;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.consignor.ConsignorInfoDiv;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.MessageReadRecord;
import com.fentadex.logistics.pay.CargoPayPresenter;
import com.fentadex.logistics.pay.CargoPayView;
import com.fentadex.logistics.pay.PayEarnestActivity;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.DeviceUtil;
import category.store.ReadMessageDao;
import app.cashdesk.CashDesk;
import app.guide.GuideManager;
import app.logging.EventReporter;
import common.util.ColoredTextBuilder;
import app.util4.PerfTimer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CargoInfoActivity extends CommActivity implements CargoPayView {

    /**
     * Source-page values for the pageFrom extra, limited by CargoInfoFrom and passed on to
     * tracking.
     */
    public static final String PAGE_CARGO_LIST = "cargolist";
    public static final String PAGE_SUBSCRIBE_CARGO_LIST = "subscribe_cargolist";
    public static final String PAGE_CALL_LOG = "call_log";
    public static final String PAGE_SCHEME = "scheme";

    /**
     * Extra keys shared by the intent builders and handleIntent.
     */
    private static final String KEY_CARGO_ID = "cargoId";
    private static final String KEY_PAGE_FROM = "pageFrom";

    CargoInfoDiv cargoInfoDiv;
    ConsignorInfoDiv consignorInfoDiv;

    /**
     * onClickPayBtn and showComplain use this without a null check, so they need it set;
     * onActivityResult checks it for null first.
     */
    CargoDetailModel cargoDetail;
    CargoPayPresenter payPresenter;

    XwTitlebar titleBar;
    H5RuleBlock h5RuleBlock;
    View contactConsignorView;
    View payView;
    private TagPointsDiv tagPointsDiv;
    private PopupWindow couponPopup;
    /**
     * Popup text; it is read only when the popup is first built.
     */
    String couponText = "";
    View.OnClickListener complainClickListener = new CargoInfoComplainClickListener(this);

    PerfTimer.Timer loadTracker;
    String pageFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        loadTracker = PerfTimer.newTimer(getClass().getSimpleName())
                .watch("goods", "detail_loading", CargoDetailModel.class);
        loadTracker.end();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_info);
        // onStop and onActivityResult call the presenter without a null check, so it is created
        // here, before either can run.
        payPresenter = new CargoPayPresenter(this);

        // 页面上控件的绑定
        {
            titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
            titleBar.setLeftBack(this);
            titleBar.setTitle("货源详情");
            cargoInfoDiv = (CargoInfoDiv) findViewById(R.id.div_cargo_info);
            consignorInfoDiv = (ConsignorInfoDiv)findViewById(R.id.div_consignor_info);
            h5RuleBlock = (H5RuleBlock) findViewById(R.id.block_h5_rule);
            contactConsignorView = findViewById(R.id.rl_contact_consignor);
            payView = findViewById(R.id.rl_pay);
            tagPointsDiv=(TagPointsDiv)findViewById(R.id.tpd);
            tagPointsDiv.refresh(1);
            TextView paytips=(TextView)findViewById(R.id.tv_pay_tips);
            // Builds the pay tip as plain text followed by a blue link phrase; a tap anywhere on
            // the TextView opens the payment FAQ.
            ColoredTextBuilder strBuilder=new ColoredTextBuilder(" ",Typeface.NORMAL);
            strBuilder.append("怎么支付定金?");
            strBuilder.append("使用帮助",ContextCompat.getColor(this,R.color.blueLink));
            paytips.setText(strBuilder.getText());
            paytips.setOnClickListener(new PaymentFaqClickListener(this));
        }

        // The coupon text request runs asynchronously, apart from the detail request;
        // CargoRemarkCallback handles the reply.
        loadCoupon();

        // Runs last so every view it touches, such as cargoInfoDiv, is already bound.
        handleIntent(getIntent());
    }

    private void loadCoupon() {
        CouponHelper.fetchCouponTexts().enqueue(new CargoRemarkCallback(this, getSelf()));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (payPresenter != null) {
            // Stops presenter callbacks and frees the H5 rule block once the page is destroyed.
            payPresenter.unregister();
        }
        if (h5RuleBlock != null) {
            h5RuleBlock.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, matching the unregister in onStop, so bus events reach
        // this page only while it is visible.
        EventBus.getInstance().register(this);

        // A popup that was built earlier is shown again; one that was never built is not created
        // here.
        if (couponPopup != null) {
            showCouponPopup();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getInstance().unregister(this);
        // Cancels pending presenter work whenever the page leaves the screen.
        payPresenter.cancel();
        if (couponPopup != null && couponPopup.isShowing()) {
            dismissCouponPopup();
        }
    }

    @EventSubscribe
    @Keep
    public void onClickPayBtn(PayEarnestActivity.CargoInfoRequestEvent event) {
        EventReporter.createEventBuilder()
                .page("cargo_detail")
                .elementId("pay_confirm")
                .tap()
                .param("message_id",cargoDetail.messageId)
                .param("from",pageFrom)
                .track();
    }

    // 页面之间的跳转
    public static Intent createIntent(Context context, long cargoId, @CargoInfoFrom String pageFrom) {
        // Same extras as startCargoInfo, but returns the intent for the caller to start or wrap.
        Intent intent = new Intent(context, CargoInfoActivity.class);
        intent.putExtra(KEY_CARGO_ID, cargoId);
        intent.putExtra(KEY_PAGE_FROM, pageFrom);
        return intent;
    }

    public static void startCargoInfo(Context context, long cargoId, @CargoInfoFrom String pageFrom) {
        Intent intent = new Intent(context, CargoInfoActivity.class);
        intent.putExtra(KEY_CARGO_ID, cargoId);
        intent.putExtra(KEY_PAGE_FROM, pageFrom);
        context.startActivity(intent);
    }


    /**
     * No pageFrom extra is set, so pageFrom becomes null. isFetchDataFromNet is true, so
     * handleIntent skips the read record. NEW_TASK allows starting from a non-activity context,
     * and CLEAR_TOP removes activities above an existing instance of this page.
     */
    public static Intent createNotificationIntent(Context context, long cargoId, long time) {
        Intent intent = new Intent(context, CargoInfoActivity.class);
        intent.putExtra(KEY_CARGO_ID, cargoId);
        intent.putExtra("time", time);
        intent.putExtra("isFetchDataFromNet", true);
        intent.putExtra("isFromNotification", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void showPayInfo(PayInfoV5 payInfoV5, long messageId,
            long orderId, IBriefCargoInfo briefCargoInfo) {
        // Opens the deposit payment page with the pay info the presenter fetched.
        PayEarnestActivity.startEarnestForCargo(this, payInfoV5, orderId, messageId,briefCargoInfo);
    }

    @Override
    public void showLoading() {
    }

    public String getPageFrom(){
        return pageFrom;
    }


    @StringDef({PAGE_CARGO_LIST, PAGE_SUBSCRIBE_CARGO_LIST,
            PAGE_CALL_LOG, PAGE_SCHEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CargoInfoFrom { }

    /*  优惠券相关 */

    final void showCouponPopup() {
        // Does nothing once the activity is finishing.
        if(isFinishing()){
            return;
        }
        int margin = DensityUtil.dip2px(this, 15);

        // Places the popup 15 dp from the right edge and 66 dp above the screen bottom. For
        // example, with a 1920 px tall screen where 66 dp is 198 px, offsetY is 1722 px from the
        // top.
        int offsetY = DeviceUtil.getScreenH(this) - DensityUtil.dip2px(this, 66);
        // Built only once with the current couponText; later calls reuse it, so a text change
        // after creation is not shown.
        if (couponPopup == null) {
            couponPopup = new PopupWindow(this);
            View content = View.inflate(this, R.layout.layout_coupon_popup, null);
            TextView textView = (TextView) content.findViewById(R.id.tv_coupon_popup);
            textView.setText(couponText);
            couponPopup.setContentView(content);
            couponPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            couponPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            couponPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not touchable, focusable or outside-touchable, so it only displays and never takes
            // input from the page below.
            couponPopup.setTouchable(false);
            couponPopup.setOutsideTouchable(false);
            couponPopup.setFocusable(false);
        }
        couponPopup.showAtLocation((View) findViewById(R.id.root_cargo_info), Gravity.RIGHT | Gravity.TOP, margin, offsetY);
    }

    private void dismissCouponPopup() {
        if (couponPopup != null) {
            couponPopup.dismiss();
        }
    }

    /**
     * Dismisses and reshows the popup so its position is computed again from the new screen
     * height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissCouponPopup();
        if (couponPopup != null) {
            showCouponPopup();
        }
    }


    /**
     * Starts a complaint against the consignor with cargoDetail's id and parsed phone number;
     * cargoDetail must already be set.
     */
    public void showComplain() {
        ComplainDispatcher.dispatch(getSelf(), cargoDetail.getConsignorId(),
                cargoDetail.getConsignorTelephone(),
                new CargoInfoComplainRequestFiller(this));
    }


    private void handleIntent(Intent intent) {
        // A missing id reads as 0.
        long cargoId = intent.getLongExtra(KEY_CARGO_ID, 0);
        pageFrom = intent.getStringExtra(KEY_PAGE_FROM);
        cargoInfoDiv.setCargoId(cargoId);
        cargoInfoDiv.setBelong(BlockBelong.BELONG_DAY);
        // The first load shows progress and asks for mileage.
        loadDetail(cargoId, true, true);

        boolean fetchFromNet = intent.getBooleanExtra("isFetchDataFromNet", false);
        // Id 0 means no cargo id was supplied, so the page closes.
        if (cargoId == 0) {
            // 货源ID为空
            finish();
        } else {
            //更新数据库
            if (!fetchFromNet) {
                // Only intents without isFetchDataFromNet record the cargo as read by the current
                // user at the current time; notification intents skip this.
                MessageReadRecord record = new MessageReadRecord(cargoId, AppPreferences.getUserId(), System.currentTimeMillis());
                ReadMessageDao.getInstance().insert(getBaseContext(), record);
            }
            // 埋点 pageView
            CargoHelper.trackPageView(this, pageFrom, cargoId);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Processes the new intent on this instance, loading the detail for its cargo id.
        handleIntent(intent);
    }


    /**
     * Returns true and shows a non-cancelable dialog when isExpire is positive, so the page can
     * only be left through the button's CloseActivityListener. An empty server message falls back
     * to the default text. Otherwise it returns false and shows nothing.
     */
    boolean checkExpired(CargoDetailModel cargoDetailModel) {
        boolean isExpired;
        if (cargoDetailModel.isExpire > 0) {
            // 货源过期，不能进行任何操作，只能关闭此页面
            isExpired = true;
            XWAlertDialog dialog = new XWAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(TextUtils.isEmpty(cargoDetailModel.isExpireMessage)? "该货源已下架":cargoDetailModel.isExpireMessage)
                    .setPositiveButton("确定", new CloseActivityListener(this))
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            isExpired = false;
        }
        return isExpired;
    }

    private void loadDetail(long cargoId, boolean isShowProgress, boolean loadMileage) {
        if(isShowProgress){
            showProgress();
        }
        // The callback receives this activity, the mileage flag and the requested id.
        CargoDetailService.getCargoDetail(cargoId)
                .enqueue(new CargoDetailCallback(this, this, loadMileage, cargoId));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //这里会重新拉取货源信息，所以需要更新下详情。
        if (requestCode == CashDesk.REQUEST_CODE_PAY
                || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
            if (cargoDetail != null) {
                loadDetail(cargoDetail.messageId, false, false);
            }
            payPresenter.onPayResult(this, requestCode, resultCode, data);
        }
    }

    final void setupPayGuide(){
        // Tapping the guide frame closes it through PayGuideCloseListener.
        findViewById(R.id.frame_pay_guide).setOnClickListener(new PayGuideCloseListener(this));
        // The guide is visible only when GuideManager reports guide 101 as shown; that flag is
        // cleared at once, so the guide appears a single time.
        if (GuideManager.getInstance(getApplicationContext()).isShown(101)) {
            findViewById(R.id.frame_pay_guide).setVisibility(View.VISIBLE);
            GuideManager.getInstance(getApplicationContext()).clearShown(101);
        } else {
            findViewById(R.id.frame_pay_guide).setVisibility(View.GONE);
        }
    }

}
