/*
 * Shows the user's coupons in one of two modes, chosen by the launching intent. List mode loads
 * all coupons and shows their status. Pay mode loads coupons usable for a given payment, can
 * preselect the previous choice, and returns a tapped usable coupon, or an empty result for "not
 * using one", through setResult. Both modes load through loadCoupons, again on pull-to-refresh,
 * and the callback fields report back through handleCouponResponse, showEmptyState and
 * updateUsableCount.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwEmptyLayout;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;
import res.R;

import java.util.List;

/**
 * 我的优惠券列表页
 */
public class MyCouponListActivity extends CommActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PtrLayout.PtrListener {

    /**
     * Result extra key holding the selected CouponModel; it is absent when the user chose not to
     * use a coupon.
     */
    public static final String EXTRA_COUPON = "coupon";

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PAY_INFO = "payInfo";
    public static final String EXTRA_IS_COMPEN = "isCompen";
    /**
     * Compared by id only, to mark which listed coupon starts out selected.
     */
    public static final String EXTRA_LAST_COUPON = "lastCoupon"; // 只是用来根据id决定拿到的那个实例是否被选中

    /**
     * Values of EXTRA_FROM. Anything else, or a missing extra, makes onCreate call finish.
     */
    public static final int FROM_LIST = 1;
    public static final int FROM_PAY = 2;


    /**
     * Created in onCreate and attached to the list only through showError here; otherwise it is
     * presumably set up by the response callbacks.
     */
    CouponListAdapter adapter;

    // 来源：1 从列表进入，2 从支付页进入
    private int from;

    /**
     * Both values come from the pay intent and are sent unchanged in the usable-coupon request;
     * they default to 0.
     */
    private int payInfo;
    private int isCompen;

    PtrLayout couponList;
    XwEmptyLayout emptyLayout;

    TextView usableCountView;
    TextView notUseView;


    /**
     * List-mode launch: sets no pay extras and nothing is preselected.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyCouponListActivity.class);
        intent.putExtra(EXTRA_FROM, FROM_LIST);
        return intent;
    }

    public static Intent newPayIntent(Context context, int payInfo, int isCompen, long lastCouponId) {
        Intent intent = new Intent(context, MyCouponListActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payInfo);
        intent.putExtra(EXTRA_IS_COMPEN, isCompen);
        // An id of 0 or less is omitted, so onCreate reads the default -1 and preselects nothing.
        if (lastCouponId > 0) {
            intent.putExtra(EXTRA_LAST_COUPON, lastCouponId);
        }
        intent.putExtra(EXTRA_FROM, FROM_PAY);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_list);

        trackPageView();

        // finish does not return, so for an unknown source the rest of onCreate still runs.
        // loadCoupons then sends nothing, because from matches neither mode.
        from = getIntent().getIntExtra(EXTRA_FROM, -1);
        if (from == -1) {
            finish();
        }

        XwTitlebar titleBar = findViewById(R.id.xwtitle);
        titleBar.setTitle("我的优惠券");
        titleBar.setLeftBack(this);

        adapter = new CouponListAdapter(this);

        couponList = findViewById(R.id.list_coupon);
        // Load-more stays off, so onLoadMore never needs to do anything and only pull-to-refresh
        // reloads.
        couponList.setPullLoadEnable(false);
        couponList.setPtrListener(this);
        couponList.setHeaderDividersEnabled(false);
        couponList.setVerticalScrollBarEnabled(false);
        // A transparent selector, so tapped rows show no highlight.
        couponList.setSelector(new ColorDrawable(0));
        // Refreshes closer together than 10000L are limited by PtrLayout.
        couponList.setMinRefreshInterval(10000L);

        emptyLayout = findViewById(R.id.empty_coupon);

        // The header carries the usable-count text and the "not use" button. It is inflated
        // without a parent and added as a list header, which shifts the item positions that
        // onItemClick receives.
        View headerView = View.inflate(this, R.layout.include_coupon_header, null);
        usableCountView = headerView.findViewById(R.id.tv_usable_count);
        notUseView = headerView.findViewById(R.id.tv_not_use);
        notUseView.setOnClickListener(this);
        couponList.addHeader(headerView);

        payInfo = getIntent().getIntExtra(EXTRA_PAY_INFO, 0);
        isCompen = getIntent().getIntExtra(EXTRA_IS_COMPEN, 0);
        long lastCouponId = getIntent().getLongExtra(EXTRA_LAST_COUPON, -1);
        // Only pay mode listens for item taps and hides per-coupon status, so list mode rows are
        // display-only.
        if (from == FROM_PAY) {     // 从支付界面跳转过来
            couponList.setOnItemClickListener(this);
            adapter.setShowStatus(false);
            if (lastCouponId != -1) {
                adapter.setSelectedCouponId(lastCouponId);
            }
        } else {    // 从优惠券入口跳转过来
            adapter.setShowStatus(true);
        }

        // The first load runs at the end of onCreate, after the adapter, header and mode settings
        // are in place.
        loadCoupons();
    }

    private void loadCoupons() {
        if (from == FROM_LIST) {        // 全部优惠券列表
            loadAllCoupons();
        } else if (from == FROM_PAY) {  // 从支付界面跳转过来，需选择优惠券
            loadPayCoupons(payInfo, isCompen);
        }
    }

    // “全部优惠券”
    private void loadAllCoupons() {
        Call<CouponListResponse> call = ServiceManager.getService(CouponApi.class).getCouponList(new PlaceholderModel());
        couponList.setRefreshing(true);
        // The response goes to the listCallBack field, a CouponListCallback that field
        // initialisation builds with this activity before onCreate runs.
        call.enqueue(listCallBack);
    }

    // “可使用优惠券”
    private void loadPayCoupons(int payInfo, int isCompen) {
        CouponRequest request = new CouponRequest(payInfo, isCompen);
        Call<CouponListResponse> call = ServiceManager.getService(CouponApi.class).getOrderableCoupons(request);
        couponList.setRefreshing(true);
        // The response goes to usableCallBack, a CouponListRefreshCallback built the same way as
        // listCallBack.
        call.enqueue(usableCallBack);
    }

    // “所有优惠券”
    private YMMCallBack<CouponListResponse> listCallBack = new CouponListCallback(this, this);

    // “可用优惠券”
    private YMMCallBack<CouponListResponse> usableCallBack = new CouponListRefreshCallback(this, this);

    // 处理优惠券 response
    boolean handleCouponResponse(CouponListResponse response) {
        // Returns true only for a non-null response whose couponSwitch is 0, after showing the
        // error state. Callers can then stop; a null response returns false.
        boolean result = false;
        if (response != null && response.couponSwitch == 0) {
            showError(response.couponInfo);
            result = true;
        }
        return result;
    }

    private void showError(String couponInfo) {
        // Clears the items and reattaches the adapter so the list empties before the empty view
        // with the server message is shown.
        adapter.replaceItems(null);
        couponList.setAdapter(adapter);
        emptyLayout.setText1(!TextUtils.isEmpty(couponInfo) ? couponInfo : "出问题了，优惠券暂时不能用，请稍候再试。");
        emptyLayout.setText2("");
        couponList.setEmptyView(emptyLayout);
    }

    final void showEmptyState() {
        // Only sets the texts; it does not attach emptyLayout as the list's empty view.
        emptyLayout.setText1("暂无优惠券");
        emptyLayout.setText2("畅途会不定期发布活动，奖励优惠券，敬请期待。");
    }

    /**
     * update count of usable coupons
     */
    void updateUsableCount(List<CouponModel> usableCoupons) {
        if (usableCoupons != null) {
            // Counts coupons whose usable flag is above zero. For example, flags 1, 0 and 2 give
            // 2.
            int usableCount = 0;
            for (CouponModel coupon : usableCoupons) {
                usableCount = coupon.usable > 0 ? usableCount + 1 : usableCount;
            }
            usableCountView.setText(String.format("你有%s张优惠券可用于支付定金", usableCount));
        } else {
            // A null list shows the same sentence with a count of 0.
            usableCountView.setText(String.format("你有%s张优惠券可用于支付定金", 0));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions include the list headers, so the header count is subtracted. With one header,
        // position 0 gives -1 and is ignored, and position 1 maps to adapter item 0.
        int index = position - couponList.getHeaderCount();
        if (index >= 0) {
            CouponModel selected = adapter.getItem(index);
            // Tapping a coupon that is not usable does nothing; only a usable one is returned, and
            // returning it closes the page.
            if (selected != null && selected.usable > 0) {
                Intent data = new Intent();
                data.putExtra(EXTRA_COUPON, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_not_use) {
            // An OK result without EXTRA_COUPON tells the caller that no coupon is to be used.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onRefresh(View view) {
        // Reloads the same source chosen at creation, with the same pay values.
        loadCoupons();
    }

    @Override
    public void onLoadMore(View view) {

    }

    /**
     * Logs a page-view event under the coupon page name each time onCreate runs.
     */
    private void trackPageView(){
        StatisticsManager.getInstance().log(
                new LogEventBuilder().setPageName("coupon_page")
                        .setElementId("pageview")
                .setViewEvent());
    }

}
