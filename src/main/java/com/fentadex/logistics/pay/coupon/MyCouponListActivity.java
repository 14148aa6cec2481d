/*
 * A coupon list screen with two modes, chosen by the EXTRA_FROM extra. FROM_LIST shows the user's
 * coupons read-only. FROM_PAY loads coupons for a payment amount and a list of insurance items,
 * then lets the user pick a usable coupon or none and returns the choice as the activity result.
 * Both modes call the same getCouponList API with different request bodies. Each mode has its own
 * callback, which fills the adapter, the empty view and the header count. Pull-to-refresh reruns
 * the same load, and the footer starts a points exchange through the presenter.
 */
package com.fentadex.logistics.pay.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lib.fentadex.common.statistics.StatisticsEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.model.RequestInfo;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import points.PointsPresenter;
import pointsimpl.PointsPresenterImpl;
import request.EmptyRequest;

public class MyCouponListActivity extends CommonActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PtrLayout.PtrListener, PointsPresenter.Callback {
	public static final String EXTRA_FROM = "from";
	public static final String EXTRA_COUPON = "coupon";
	public static final String EXTRA_PAY_INFO = "payInfo";
	public static final String EXTRA_INSURANCE = "insurance";
	public static final String EXTRA_LAST_COUPON = "lastCoupon";

	/**
	 * FROM_LIST and FROM_PAY are the two values for EXTRA_FROM; loadCoupons loads nothing for any
	 * other value.
	 */
	public static final int FROM_LIST = 1;
	public static final int FROM_PAY = 2;

	PtrLayout couponList;
	XwEmptyLayout emptyLayout;
	CouponListAdapter adapter;

    TextView usableCountText;
	TextView notUseText;
	TextView goPointText;

	private int source;
	private int payInfo;

	private PointsPresenter presenter;
	private ArrayList<InsuranceItem> insuranceItems;

	/**
	 * Browse mode carries no payment extras.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MyCouponListActivity.class);
		intent.putExtra(EXTRA_FROM, FROM_LIST);
		return intent;
	}

	/**
	 * The last coupon id is only put when it is positive, so 0 leaves the extra absent; onCreate
	 * then reads the default -1 and preselects nothing.
	 */
	public static Intent newPayIntent(Context context, int pay, ArrayList<InsuranceItem> type, long lastCouponId) {
		Intent intent = new Intent(context, MyCouponListActivity.class);
		intent.putExtra(EXTRA_PAY_INFO, pay);
		intent.putExtra(EXTRA_INSURANCE, type);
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

		// -1 means the starting Intent had no EXTRA_FROM.
		source = getIntent().getIntExtra(EXTRA_FROM, -1);

		if (source == -1) {
			finish();
		}

		XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
		titlebar.setTitle("我的优惠券");
		titlebar.setLeftBack(this);

		adapter = new CouponListAdapter(this);

		couponList = (PtrLayout) findViewById(R.id.list_coupon);
		couponList.setPullLoadEnable(false);
		couponList.setPtrListener(this);
		couponList.setHeaderDividersEnabled(false);
		couponList.setVerticalScrollBarEnabled(false);
		couponList.setSelector(new ColorDrawable(0));
		couponList.setMinRefreshInterval(10 * 1000);

		emptyLayout = (XwEmptyLayout) findViewById(R.id.empty_coupon);


		View headerView = View.inflate(this, R.layout.include_coupon_header, null);

		usableCountText = (TextView) headerView.findViewById(R.id.tv_usable_count);
		notUseText = (TextView) headerView.findViewById(R.id.tv_not_use);
		notUseText.setOnClickListener(this);

		couponList.addHeaderView(headerView);

		View footerView = View.inflate(this, R.layout.include_coupon_footer, null);
        goPointText = (TextView) footerView.findViewById(R.id.tv_go_point);
        goPointText.setText(new SpannableStringUtil.Builder()
                .append((CharSequence) "没有合适的券，")
                .append((CharSequence) "使用积分兑换>>")
                .setForegroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)).build());
        goPointText.setOnClickListener(this);

		couponList.addFooterView(footerView);

		// The presenter registers a loader keyed by its own hashCode, with this activity as the
		// callback, before it is started.
		presenter = new PointsPresenterImpl(getActivity());
		presenter.initLoader(getSupportLoaderManager(), presenter.hashCode(), this);
		presenter.start();

		payInfo = getIntent().getIntExtra(EXTRA_PAY_INFO, 0);
		insuranceItems = getIntent().getParcelableArrayListExtra(EXTRA_INSURANCE);
		long lastCouponId = getIntent().getLongExtra(EXTRA_LAST_COUPON, -1);

		// Only pay mode listens for item taps and makes the adapter selectable; the previous
		// choice is marked when one was passed.
		if (source == FROM_PAY) {
			couponList.setOnItemClickListener(this);
			adapter.setReadOnly(false);
			if (lastCouponId != -1) {
				adapter.setSelectedCouponId(lastCouponId);
			}
		} else {
            adapter.setReadOnly(true);
        }

		loadCoupons();
	}

    @Override
    public void onPayFailed(@Nullable RequestInfo requestInfo, String errorMessage) {

    }

    private void loadCoupons() {
		if (source == FROM_LIST) {
			requestMyCoupons();
		} else if (source == FROM_PAY) {
			requestInsuranceCoupons(payInfo, insuranceItems);
		}
	}

	/**
	 * EmptyRequest asks for all of the user's coupons; the spinner is turned on before the call is
	 * queued so it shows while the call is pending.
	 */
	private void requestMyCoupons() {
		Call<CouponListResponse> call = ServiceManager.getService(CouponApi.class)
				.getCouponList(new EmptyRequest());
		couponList.setRefreshing(true);
		call.enqueue(myCouponsCallback);
	}

	/**
	 * Held as a field bound to this activity, so every refresh reuses the same callback.
	 */
	private YMMCallBack<CouponListResponse> myCouponsCallback = new YMMCallBack<CouponListResponse>(this) {
		@Override
		protected void onSuccessResponse(CouponListResponse response) {
			handleCouponsResponse(response);
		}

		protected void handleCouponsResponse(CouponListResponse response) {
			couponList.setRefreshing(false);
			// When handleResponse returns true, the error text and an empty list are already
			// shown, and filling the list is skipped.
			if (!handleResponse(response)) {
				adapter.setDatas(response.coupons);
				couponList.setAdapter(adapter);
				// The "no coupons" text is set before the empty view is attached, so an empty
				// result shows that wording and not an older error.
				showNoCouponsHint();
				couponList.setEmptyView(emptyLayout);
				updateUsableCount(response.coupons);
                if (response.coupons == null || response.coupons.size() == 0)
                {
                    usableCountText.setVisibility(View.GONE);

                }
                else
                {
                    usableCountText.setVisibility(View.VISIBLE);
                }
			}
		}

		@Override
		public void onFailure(Call<CouponListResponse> call, Throwable error) {
			// Stops the spinner before the base class handles the failure.
			couponList.setRefreshing(false);
			super.onFailure(call, error);
		}
	};

	private void requestInsuranceCoupons(int payInfo, List<InsuranceItem> type) {
		InsuranceCouponRequest insuranceCouponRequest = new InsuranceCouponRequest(payInfo, type);
		Call<CouponListResponse> call = ServiceManager.getService(CouponApi.class)
				.getCouponList(insuranceCouponRequest);
		couponList.setRefreshing(true);
		call.enqueue(insuranceCouponsCallback);
	}


	/**
	 * The pay-mode callback fills the list straight from the response; notUseText is shown in both
	 * branches so the user can always choose no coupon.
	 */
	private YMMCallBack<CouponListResponse> insuranceCouponsCallback = new YMMCallBack<CouponListResponse>(this) {
		@Override
		protected void onSuccessResponse(CouponListResponse response) {
			handleInsuranceCouponsResponse(response);
		}

		protected void handleInsuranceCouponsResponse(CouponListResponse response) {
			couponList.setRefreshing(false);
			adapter.setDatas(response.coupons);
			couponList.setAdapter(adapter);
			showNoCouponsHint();
			couponList.setEmptyView(emptyLayout);
			updateUsableCount(response.coupons);
            if (response.coupons == null || response.coupons.size() == 0)
            {
                usableCountText.setVisibility(View.GONE);
                notUseText.setVisibility(View.VISIBLE);

            }
            else
            {
                usableCountText.setVisibility(View.VISIBLE);
                notUseText.setVisibility(View.VISIBLE);
            }

		}

		@Override
		public void onFailure(Call<CouponListResponse> call, Throwable error) {
			couponList.setRefreshing(false);
			super.onFailure(call, error);
		}
	};


	/**
	 * Returns true, after showing the error, only when the response is non-null and its code
	 * equals 0; any other case returns false.
	 */
	private boolean handleResponse(CouponListResponse response) {
		if (response != null && response.code == 0) {
			showError(response.message);
			return true;
		}
		return false;
	}

	/**
	 * Clearing the adapter makes the list empty so the empty view shows; an empty server message
	 * falls back to the built-in text.
	 */
	private void showError(String message) {
		adapter.setDatas(null);
		couponList.setAdapter(adapter);
		emptyLayout.setText1(TextUtils.isEmpty(message) ? "出问题了，优惠券暂时不能用，请稍候再试。" : message);
		emptyLayout.setText2("");
		couponList.setEmptyView(emptyLayout);
	}

	private void showNoCouponsHint() {
		emptyLayout.setText1("暂无优惠券");
		emptyLayout.setText2("示例物流会不定期发布活动，奖励优惠券，敬请期待。");
	}

	/**
	 * Counts coupons whose usable value is above 0: usable values [1, 0, 1] give 2, and a null
	 * list gives 0.
	 */
	private void updateUsableCount(List<CouponModel> coupons) {
		if (coupons != null) {
			int count = 0;
			for (CouponModel couponModel : coupons) {
				if (couponModel.usable > 0) {
					count++;
				}
			}
			usableCountText.setText(String.format("你有%s张优惠券可用于支付定金", count));
		} else {
			usableCountText.setText(String.format("你有%s张优惠券可用于支付定金", 0));
		}
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions include the header rows, so with one header a tap at position 3 maps to
		// item 2, and taps on the header give a negative value and are ignored.
		int dataPosition = position - couponList.getHeaderCount();
		if (dataPosition >= 0) {
			CouponModel couponModel = adapter.getItem(dataPosition);

			// Unusable coupons do nothing; a usable one is returned as a Parcelable under
			// EXTRA_COUPON and the screen closes.
			if (couponModel != null && couponModel.usable > 0) {
				// 选择之后
				Intent data = new Intent();
				data.putExtra(EXTRA_COUPON, couponModel);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onRefresh(View view) {
		loadCoupons();
	}

	@Override
	public void onLoadMore(View view) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_not_use) {
			// RESULT_OK with no EXTRA_COUPON tells the caller the user chose to use no coupon.
			setResult(RESULT_OK, new Intent());
			finish();
		}
		// The points exchange runs through the presenter, and this screen stays open.
		if (id == R.id.tv_go_point) {
            presenter.exchangePoints(getActivity());
		}
	}

	public interface CompletionCallback{
		void onCompleted();
	}

	/**
	 * Sends one pageview event for "coupon_page" each time onCreate runs.
	 */
	private void trackPageView(){
		StatisticsManager.getInstance().track(new StatisticsEventBuilder()
				.setPage("coupon_page")
				.setType("pageview")
				.build());
	}
}
