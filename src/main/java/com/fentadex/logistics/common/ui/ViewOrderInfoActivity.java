/*
 * Shows the details of one order, identified by the orderId extra, and lets the user act on it
 * according to the user type and the order type. onStart starts a cursor loader on
 * DealInfoItem.contentUri. Each delivered cursor passes through bindCursor into bindOrderInfo,
 * which fills the text views and then shows or hides sections, the right title button and the
 * confirm bar. Two AsyncTasks fetch locations off the main thread and draw markers on the embedded
 * Baidu map, whose view is resumed, paused and destroyed with the activity. Evaluation, payment,
 * refund, complaint and timeout screens are started from here, and onActivityResult routes their
 * results by request code into location requests, dialogs or finishing.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.PayActivity;
import com.fentadex.logistics.common.ui.widget.CustomScrollView;
import com.fentadex.logistics.common.ui.widget.PrograssImageView;
import com.fentadex.logistics.common.ui.widget.RoundAngleRectMapView;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;
import com.fentadex.commonbusiness.complain.ComplainUserActivity;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.DealInfoItem;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import bean.AssignedPayRequest;
import app.place.PlaceManager;
import app.util.CommonUtils;
import bean.LocationResult;
import pay.PayService;
import util.AvatarUrlBuilder;
import util.DateFormatter;
import util.OrderLoaderArgs;

/**
 * The activity is its own loader callback, so this instance receives the order cursor on creation,
 * on each redelivery and on reset.
 */
public class ViewOrderInfoActivity extends CommonFragmentActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    @ViewInject(id = R.id.map)
    private RoundAngleRectMapView mapView;

    /**
     * Map controller taken from mapView once in onCreate; both location tasks add overlays to it,
     * so it has to be set before either task finishes.
     */
    BaiduMap baiduMap;

    @ViewInject(id = R.id.tv_title)
    private TextView titleText;

    /**
     * Set from the is_from_notify_carrier extra; when true, back navigation opens the deal records
     * list instead of returning to the previous screen.
     */
    private boolean fromNotifyCarrier;

    /**
     * 车主手机号
     */
    @ViewInject(id = R.id.tv_carrier_name_phone)
    private TextView carrierNamePhoneText;

    /**
     * 车主位置坐标
     */
    @ViewInject(id = R.id.tv_order_location)
    TextView locationText;

    @ViewInject(id = R.id.img_location_flag)
    ImageView locationFlagImage;
    /**
     * 进度条
     */

    @ViewInject(id = R.id.img_progress)
    PrograssImageView progressImage;

    /**
     * 订单编号
     */
    @ViewInject(id = R.id.tv_order_number)
    private TextView orderNumberText;

    /**
     * 呼叫按钮
     */
    @ViewInject(id = R.id.btn_contact_driver)
    private View contactDriverButton;
    /**
     * 时间
     */
    @ViewInject(id = R.id.tv_time)
    private TextView timeText;
    /**
     * 摘要
     */
    @ViewInject(id = R.id.tv_order_info_summary)
    private TextView summaryText;
    /**
     * 车主姓名
     */
    @ViewInject(id = R.id.tv_carrier_name)
    private TextView carrierNameText;
    /**
     * 车主头像
     */
    @ViewInject(id = R.id.img_carrier_recent_avatar)
    private UserAvatarImageView carrierAvatarImage;
    /**
     * 车牌号
     */
    @ViewInject(id = R.id.tv_carrier_truck_number)
    private TextView truckNumberText;

    @ViewInject(id = R.id.img_consignor_recent_avatar)
    private UserAvatarImageView consignorAvatarImage;


    @ViewInject(id = R.id.tv_consignor_name)
    private TextView consignorNameText;

    @ViewInject(id = R.id.tv_consignor_address)
    private TextView consignorAddressText;

    @ViewInject(id = R.id.tv_consignor_company_name)
    private TextView consignorCompanyText;

    @ViewInject(id = R.id.sv)
    private CustomScrollView scrollView;

    /**
     * 评价内容
     */
    @ViewInject(id = R.id.tv_comment)
    private TextView commentText;

    @ViewInject(id = R.id.layout_rating)
    private ViewGroup ratingLayout;

    @ViewInject(id = R.id.img_line)
    private ImageView lineImage;

    @ViewInject(id = R.id.ll_consignor_info)
    private ViewGroup consignorInfoLayout;

    @ViewInject(id = R.id.ll_get_location_fail)
    private ViewGroup locationFailLayout;

    @ViewInject(id = R.id.btn_refresh_location)
    private Button refreshLocationButton;

    @ViewInject(id = R.id.tv_fail_get_location_detail_message)
    private TextView locationFailDetailText;

    @ViewInject(id = R.id.tv_locate_fail_title)
    private TextView locateFailTitleText;

    @ViewInject(id = R.id.tv_total_fee_tag)
    private TextView totalFeeTagText;

    @ViewInject(id = R.id.tv_order_total_fee)
    private TextView totalFeeText;

    @ViewInject(id = R.id.tv_carrier_id_number)
    private TextView carrierIdNumberText;

    @ViewInject(id = R.id.tv_evaluate)
    private TextView evaluateText;

    @ViewInject(id = R.id.btn_title_right_text)
    private Button rightTitleButton;

    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftTitleImage;

    Long fallbackId = 12302l;

    /**
     * Order key read from the orderId extra, defaulting to 0; it is the loader's selection
     * argument and the id passed to every request and every screen started here.
     */
    long orderId;
    long orderDbId = -1;
    /**
     * Read from the userId extra; requestLocation only runs while it is positive, so a missing
     * extra (0) turns location lookups off.
     */
    private long userId;

    private static final int REQUEST_PAY = 8888;

    /**
     * Request code 0 belongs to the evaluation screen; onActivityResult tells results apart only
     * by these three codes, so they must stay distinct.
     */
    private static final int REQUEST_EVALUATE_ORDER = 0;

    private static final int REQUEST_TIME_OUT_INFO = 100;

    /**
     * Last bound order, null until the loader delivers a row; the dial button and payAssigned read
     * it.
     */
    DealInfoItem orderInfo = null;

    /**
     * Becomes true once the evaluation screen returns RESULT_OK, and from then on requestLocation
     * starts no further lookups.
     */
    private boolean evaluated;

    private final int mode;

    public ViewOrderInfoActivity() {
        super();
        this.mode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_info);
        // Injection looks up each @ViewInject id in the layout set just above, so it must follow
        // setContentView and come before any use of the view fields.
        FinalActivity.initInjectedView(this);
        // Extras are read here, before the loader starts in onStart, so orderId is ready when
        // onCreateLoader builds its query.
        readExtras();

        titleText.setText(R.string.order_specific_info_title);

        // For user type 2 the consignor block and its divider are hidden for the life of the
        // screen; bindOrderInfo never shows them again.
        if (AppPreferences.getUserType() == 2) {
            lineImage.setVisibility(View.GONE);
            consignorInfoLayout.setVisibility(View.GONE);
        }

        // The null check keeps a single controller. The click listener does nothing on map clicks
        // and returns false for POI clicks.
        if (baiduMap == null) {
            baiduMap = mapView.getBaiduMap();
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }

                @Override
                public void onMapClick(LatLng latLng) {

                }
            });
        }

        // Sets the spinning and foreground images of the progress view; onResume then starts its
        // rotation.
        progressImage.setRotateBitmap(R.drawable.img_progress_green);
        progressImage.setForgroundBitmap(R.drawable.img_location_green);

        //左上角后退
        leftTitleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //呼叫按钮
        contactDriverButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader may not have delivered a row yet, so taps are ignored until orderInfo
                // is set.
                if (orderInfo == null) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + orderInfo.getDriverPhone())));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // finish() runs first and the records list is started after it, so this screen is replaced
        // rather than going back to whatever launched it.
        if (fromNotifyCarrier) {
            finish();
            startActivity(new Intent(this, MyDealRecordsListActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // initLoader reuses an existing loader with the same id, so coming back to the screen
        // rebinds the loader's current cursor instead of creating a new query.
        getSupportLoaderManager().initLoader(OrderLoaderArgs.getLoaderId(), null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The precise location is fetched again on every resume, and each returned location adds
        // another marker to the map.
        refreshCarrierLocation();
        mapView.resumeMap();
        progressImage.startRotation();
        MobclickAgent.onResume(this);
    }

    /**
     * Runs only while no evaluation has completed in this screen, the user type is 2 and userId is
     * positive; otherwise the call does nothing.
     */
    final void requestLocation() {
        if (!evaluated && AppPreferences.getUserType() == 2 && userId > 0) {
            new RequestLocationTask(this).execute();
        }
    }

    /**
     * Shows the failure panel with the retry button hidden, then opens the timeout screen; its
     * result decides in onActivityResult whether to locate again, open the full order info or
     * close.
     */
    protected void showLocateTimeout() {
        locationFailLayout.setVisibility(View.VISIBLE);
        refreshLocationButton.setVisibility(View.GONE);
        locationFailDetailText.setText("超过定位期限，定位失败!");
        startTimeOutInfo();
    }

    /**
     * Title for the next location marker, set by RequestLocationTask before showLocationMarker;
     * when it is empty, no info window is shown.
     */
    String markerTitle;

    public void showLocationMarker(LatLng latLng) {

        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the tip of the
        // pin marks the location.
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .position(latLng)
                        .draggable(false)
                        .title(markerTitle)
                        .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.img_location)
                        ));
        // createInfoWindow returns null for an empty markerTitle; otherwise a window holding the
        // title is shown over the new marker.
        if (createInfoWindow(marker) != null) {
            baiduMap.showInfoWindow(createInfoWindow(marker));
        }
    }

    /**
     * Fills the failure panel from a location result, where null means no result at all. The retry
     * button reruns requestLocation, so that method's guard still applies.
     */
    private void showLocationFailure(LocationResult locationResult) {
        locationFailLayout.setVisibility(View.VISIBLE);
        refreshLocationButton.setVisibility(View.VISIBLE);
        refreshLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });
        locateFailTitleText.setText("途中定位失败！");
        // Builds the truck suffix for the SMS reply hint; for truck number A1 it becomes 至(A1),
        // and it stays empty when there is no result or no truck number.
        StringBuilder truckNumberBuilder = new StringBuilder();
        if (locationResult != null && !TextUtils.isEmpty(locationResult.getTruckNumber())) {
            truckNumberBuilder.append("至");
            truckNumberBuilder.append("(" + locationResult.getTruckNumber() + ")");
        }

        // Status 1 shows the phone-unreachable message. Any other status on a non-null result is
        // reported as not yet authorized, with the truck suffix inside the reply hint. A null
        // result falls back to the generic unable-to-locate text.
        if (locationResult != null && locationResult.getStatus() == 1) {
            locationFailDetailText.setText("该车主手机暂时无法接通，请稍后再试!");
        } else if (locationResult != null) {
            locateFailTitleText.setText("司机尚未授权！");
            locationFailDetailText.setText("系统已发送短信至车主手机邀请定位，请车主短信回复Y"
                    + truckNumberBuilder.toString() + "授权，即可定位。");
        } else {
            showUnableToLocate();
        }
    }

    /**
     * Only the detail text changes; the title keeps whatever the caller set before.
     */
    private void showUnableToLocate() {

        locationFailDetailText.setText("无法获取该车主位置，请该车主务必打开网络并登录示例物流!(如该车主未注册,请务必让该车主在收到示例物流通知短信后回复Y同意示例物流定位请求.)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.pauseMap();
    }

    /**
     * 从Intent中读取参数
     */
    private void readExtras() {
        // Missing extras default to 0 for both ids and to false for the notify flag.
        orderId = getIntent().getLongExtra(
                "orderId", 0);
        userId = getIntent().getLongExtra(
                "userId", 0);

        fromNotifyCarrier = getIntent().getBooleanExtra("is_from_notify_carrier",
                false);
    }

    /**
     * Runs one lookup of the carrier's recent position. onPreExecute and onPostExecute run on the
     * main thread and update views, while doInBackground only makes the request.
     */
    class RequestLocationTask extends AsyncTask<Void, Void, LocationResult> {
        Context context;

        public RequestLocationTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Reuses the failure panel as a progress panel: showLocationFailure(null) makes it
            // visible with the retry button, then the title is replaced by the in-progress text
            // and the detail is cleared.
            showLocationFailure(null);
            locateFailTitleText.setText("正在定位，请稍安勿躁");
            locationFailDetailText.setText("");
            super.onPreExecute();
        }

        @Override
        protected LocationResult doInBackground(Void... params) {
            // The cast keeps only the low 32 bits of userId for the request.
            LocationResult locationResult =
                    RestfulRequests.getRecentLocation((int) userId, orderId);
            return locationResult;
        }

        @Override
        protected void onPostExecute(LocationResult locationResult) {
            if (locationResult == null) {
                showLocationFailure(locationResult);
            } else {
                // Status 0 is the only success case. An empty title is replaced by the truck
                // number plus a suffix, for example A1定位. markerTitle is set before
                // showLocationMarker because createInfoWindow reads it.
                if (locationResult.getStatus() == 0) {
                    if (TextUtils.isEmpty(locationResult.getTitle())) {
                        locationResult.setTitle(locationResult.getTruckNumber() + "定位");
                    }
                    markerTitle = locationResult.getTitle();
                    showLocationMarker(new LatLng(locationResult.getLatitude(),
                            locationResult.getLongitude()));
                    // Hides the panel that onPreExecute showed, now that a marker is on the map.
                    locationFailLayout.setVisibility(View.GONE);
                } else {
                    showLocationFailure(locationResult);
                }
            }
            super.onPostExecute(locationResult);
        }
    }

    /**
     * Each call starts a new task; it is called from onResume and after a successful evaluation.
     */
    final void refreshCarrierLocation() {
        new RefreshLocationTask(this).execute();
    }

    /**
     * Fetches the order's precise location with the fixed argument 2 and, when one comes back,
     * writes its address and adds an untitled marker.
     */
    class RefreshLocationTask extends AsyncTask<Void, Void, PreciseLocation> {
        Context context;

        public RefreshLocationTask(Context context) {
            this.context = context;
        }

        @Override
        protected PreciseLocation doInBackground(Void... params) {
            return RestfulRequests.reloadPreciseLocations(orderId, 2);
        }

        @Override
        protected void onPostExecute(PreciseLocation result) {
            if (result != null) {

                LatLng latlng = new LatLng(result.getLatitude(),
                        result.getLongitude());
                locationText.setText(result.getAddress());
                baiduMap.addOverlay(new MarkerOptions()
                                .position(latlng)
                                .icon(
                                        BitmapDescriptorFactory
                                                .fromResource(R.drawable.img_location)));
            }
            // Runs for both outcomes, so the carrier location block always ends hidden once this
            // task finishes.
            findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose _order_id equals the extra; for orderId 42 the selection argument is
        // the string 42, and with no extra it is 0.
        long orderId = this.orderId;
        return new CursorLoader(getBaseContext(), DealInfoItem.contentUri,
                null, "_order_id=?",
                new String[]{orderId + ""}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // CursorLoader delivers again after content changes it is notified of, so bindOrderInfo
        // can run several times for one screen.
        bindCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Binding null does nothing, so the views keep the last order shown.
        bindCursor(null);
    }

    private void bindCursor(Cursor cursor) {
        // Only the first row is used; a null or empty cursor leaves the screen as it was.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            bindOrderInfo(new DealInfoItem(cursor));
        }
    }

    private void bindOrderInfo(final DealInfoItem orderInfo) {
        // Resets the fee label to the deposit text on every bind; types 5 and 6 switch it to the
        // freight text further down.
        TextView totalFreeTagText = (TextView) findViewById(R.id.tv_total_fee_tag);
        totalFreeTagText.setText("定金");
        // orderDbId stays -1 until a row is bound; startEvaluateIfOrdered relies on it.
        orderDbId = orderInfo.getOrderId();
        this.orderInfo = orderInfo;
        orderNumberText.setText(getString(R.string.order_number_format,
                orderInfo.getOrderNumber()));
        timeText.setText(DateFormatter.getInstance(this).format(orderInfo.getCreateTime().longValue()));
        PlaceManager cityManager = PlaceManager.getInstance(this);
        // Start and end codes are turned into place names by PlaceManager. The summary reads
        // from——to, then two spaces, then the weight formatted by NumberUtils and the ton string.
        String from = cityManager.getPlace(orderInfo.getStart()).getName();
        String to = cityManager.getPlace(orderInfo.getEnd()).getName();
        summaryText.setText(from + "——" + to + "  "
                + NumberUtils.formatDouble(orderInfo.getCargoWeight().doubleValue()) + getString(R.string.ton));

        carrierAvatarImage.loadImage(AvatarUrlBuilder.build(orderInfo.getDriverPic()));
        carrierIdNumberText.setText(orderInfo.getDriverId());

        // Set to the bare phone here; for user type 2 it is overwritten below with the phone(name)
        // text.
        carrierNameText.setText(orderInfo.getDriverPhone());
        //车主电话显示处
        StringBuilder carrierPhoneBuilder = new StringBuilder();
        String carrierPhoneNumber = orderInfo.getDriverPhone();
        String carrierName = orderInfo.getDriverName();
        // Builds phone(name). The name is added in brackets only when it is non-empty and differs
        // from the phone, so phone 123 with name A gives 123(A), and a name equal to the phone
        // gives just 123.
        if (!TextUtils.isEmpty(carrierPhoneNumber)) {
            carrierPhoneBuilder.append(carrierPhoneNumber);
        }
        if (!TextUtils.isEmpty(carrierName)
                && !carrierName
                .equals(carrierPhoneNumber)) {
            carrierPhoneBuilder.append("(");
            carrierPhoneBuilder.append(carrierName);
            carrierPhoneBuilder.append(")");
        }
        carrierNamePhoneText.setText(getString(R.string.contact_people) + carrierPhoneBuilder.toString());
        truckNumberText.setText(orderInfo.getDriverTruckNumber());


        consignorAvatarImage.loadImage(AvatarUrlBuilder.build(orderInfo.getCargoPicture()));
        consignorAddressText.setText(orderInfo.getCargoCompanyAddress());
        consignorCompanyText.setText(orderInfo.getCargoCompanyName());
        consignorNameText.setText(orderInfo.getCargoName());
        // User type 1 sees the driver fee and every other type the cargo fee, each divided by 100
        // before display, so a stored 5000 shows as the quotient 50.
        if (AppPreferences.getUserType() == 1) {
            totalFeeText.setText(orderInfo.getDriverFee() / 100 + "");
        } else {
            totalFeeText.setText(orderInfo.getCargoFee() / 100 + "");
        }
        // Rating is hidden by default and only types 4 and 6 show it again; the comment line is
        // visible only when there is comment text.
        ratingLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(orderInfo.getEvaluateComment())) {
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
        }
        commentText.setText(orderInfo.getEvaluateComment());
        // Complaint is the default right-button action. Later branches may replace its text and
        // listener with refund or evaluate, and the last setOnClickListener call wins.
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText("投诉");
        rightTitleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other party of the order: the consignor for a driver, else the driver.
                ComplainUserActivity.launch(ViewOrderInfoActivity.this, AppPreferences.isDriverType()
                        ? orderInfo.getCargoPhone() : orderInfo.getDriverPhone());
            }
        });
        // The confirm bar, the padding and the carrier sections go back to their defaults before
        // the type switch. This method can run more than once per screen, and each branch only
        // changes what it needs.
        findViewById(R.id.layout_confirm_delivered).setVisibility(View.GONE);
        findViewById(R.id.ll_container).setPadding(0, 0, 0, 0);
        findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_carrier_title_top).setVisibility(View.VISIBLE);

        // By order type: 1 and 5 show the in-progress title and hide the carrier sections for user
        // type 2; 4 and 6 show the rating and the evaluated title; 2 shows the refunded title; any
        // other type swaps the content for the not-supported alert.
        switch (orderInfo.getType()) {
            case 1:
                titleText.setText("配货中");
                if (AppPreferences.getUserType() == 2) {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.GONE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.VISIBLE);
                }
                // falls through
            case 5:
                titleText.setText("配货中");
                findViewById(R.id.ll_warranted_fee).setVisibility(View.GONE);
                if (AppPreferences.getUserType() == 2) {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.GONE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_carrier_info).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_carrier_title_top).setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                ratingLayout.setVisibility(View.VISIBLE);
                showEvaluation(orderInfo.getCargoEvaluateScore());
                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                findViewById(R.id.ll_get_location_fail).setVisibility(View.GONE);
                titleText.setText("已评价");
                carrierNamePhoneText.setVisibility(View.GONE);
                break;
            // Same as type 4, but the warranted fee row is also hidden.
            case 6:
                ratingLayout.setVisibility(View.VISIBLE);
                showEvaluation(orderInfo.getCargoEvaluateScore());
                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                findViewById(R.id.ll_get_location_fail).setVisibility(View.GONE);
                titleText.setText("已评价");
                findViewById(R.id.ll_warranted_fee).setVisibility(View.GONE);
                carrierNamePhoneText.setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
                titleText.setText("已退款");
                break;
            default:
                findViewById(R.id.ll_content).setVisibility(View.GONE);
                findViewById(R.id.ll_not_support_alert).setVisibility(View.VISIBLE);
                titleText.setText("提示");
                break;
        }

        if (orderInfo.getType() == 5 || orderInfo.getType() == 6) {
            totalFeeTagText.setText("运费");
        }

        // User type 2 gets the dial button and the phone(name) text, built the same way as above.
        // For types 1 and 5 the confirm bar appears, with 65dp of bottom padding reserved on the
        // container, and its button opens evaluation only once a row has been bound.
        if (AppPreferences.getUserType() == 2) {
            contactDriverButton.setVisibility(View.VISIBLE);

            //车主电话显示处
            StringBuilder driverText = new StringBuilder();
            if (!TextUtils.isEmpty(orderInfo.getDriverPhone())) {
                driverText.append(orderInfo.getDriverPhone());
            }
            if (!TextUtils.isEmpty(orderInfo.getDriverName())
                    && !orderInfo.getDriverName().equals(
                    orderInfo.getDriverPhone())) {
                driverText.append("(" + orderInfo.getDriverName() + ")");
            }
            carrierNameText.setText(driverText.toString());
            if (orderInfo.getType() == 1 || orderInfo.getType() == 5) {
                findViewById(R.id.layout_confirm_delivered).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_container).setPadding(0, 0, 0, CommonUtils.dpToPx(this, 65));
                findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startEvaluateIfOrdered();
                    }
                });

            }
            // For type 1 the right button becomes refund, replacing the complaint action set
            // earlier; the refund screen receives orderId.
            if (orderInfo.getType() == 1) {
                rightTitleButton.setVisibility(View.VISIBLE);
                rightTitleButton.setText(getString(R.string.refund));
                rightTitleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(
                                ViewOrderInfoActivity.this,
                                RefundActivity.class).putExtra(
                                "orderId", orderId));
                    }
                });
            }

        }
        // Location lookup starts only for user type 2 on types 5 and 1; every other case hides the
        // carrier location block, which RefreshLocationTask also hides when it finishes.
        if (AppPreferences.getUserType() == 2
                && (orderInfo.getType() == 5 || orderInfo.getType() == 1)) {
            // 如果配貨中或者已送達，车主端需要定位
            requestLocation();

            findViewById(R.id.layout_loading_location_fail).setVisibility(View.GONE);

        } else {
            findViewById(R.id.layout_carrier_location).setVisibility(View.GONE);
        }

        // User type 1 loses the dial button and the phone line. A negative cargo score turns the
        // right button into evaluate, and type 5 turns the confirm bar into a deposit payment
        // button.
        if (AppPreferences.getUserType() == 1) {
            contactDriverButton.setVisibility(View.GONE);
            carrierNamePhoneText.setVisibility(View.GONE);

            if (orderInfo.getScoreCargo() < 0) {
                rightTitleButton.setVisibility(View.VISIBLE);
                rightTitleButton.setText("评价货主");
                rightTitleButton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startEvaluate();
                            }
                        });
            }

            if (orderInfo.getType() == 5) {
                findViewById(R.id.layout_confirm_delivered).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_container).setPadding(0, 0, 0, CommonUtils.dpToPx(this, 65));
                ((Button) findViewById(R.id.btn_content)).setText("支付定金");
                findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        payAssigned();
                    }
                });
            }
        }

    }

    /**
     * Maps a score to an icon and a label: 0 or 1 is bad, 2 to 4 is normal and 5 is good, so 3
     * gives the normal icon. Any other value leaves the text and icon as they were.
     */
    private void showEvaluation(int numStars) {
        Drawable drawable = null;
        switch (numStars) {
            case 0:
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_evaluate_bad);
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                evaluateText.setText("差评");
                break;
            case 2:
            case 3:
            case 4:
                drawable = getResources().getDrawable(R.drawable.ic_evaluate_normal);
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                evaluateText.setText("中评");
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.ic_evaluate_good);
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                evaluateText.setText("好评");
                break;
            default:
                break;
        }
    }

    /**
     * Registers the payment request with PayService before starting PayActivity, with orderId, the
     * cargo company, name and phone, two zero values and the driver fee; the result comes back
     * under REQUEST_PAY.
     */
    protected void payAssigned() {
        PayService
                .setPendingRequest(new AssignedPayRequest(orderId,
                        orderInfo.getCargoCompanyName(), orderInfo
                        .getCargoName(), orderInfo
                        .getCargoPhone(), 0L, 0L, orderInfo
                        .getDriverFee()));
        Intent intent = new Intent(getBaseContext(),
                PayActivity.class);
        intent.putExtra("is_assigned_pay",
                true);
        startActivityForResult(intent, REQUEST_PAY);
    }

    private void startTimeOutInfo() {
        Intent request = new Intent(this, ViewOrderTimeOutInfoActivity.class);
        request.putExtra("orderId", orderId);
        startActivityForResult(request, REQUEST_TIME_OUT_INFO);
    }

    /**
     * The evaluation screen receives the id under the key order_id, not the orderId key used by
     * the other screens.
     */
    private void startEvaluate() {
        Intent request = new Intent(this, EvaluateActivity.class);
        request.putExtra("order_id", orderId);
        startActivityForResult(request, REQUEST_EVALUATE_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful evaluation marks the order evaluated, which blocks later requestLocation
        // calls, and fetches the precise location again.
        if (requestCode == REQUEST_EVALUATE_ORDER) {
            if (resultCode == RESULT_OK) {
                evaluated = true;
                refreshCarrierLocation();
            }
        } else if (requestCode == REQUEST_PAY) {
            // 进入PayActivity支付定金，返回后需要做的操作
            if (resultCode == RESULT_OK) {
                showPaySuccessDialog();
            } else if (data != null) {
                String reason = data.getStringExtra("reason");
                boolean externPay = data.getBooleanExtra(
                        "extern_pay", false);
                if (externPay) {
                    showPayFailedDialog(reason);
                }
            }
        } else if (requestCode == REQUEST_TIME_OUT_INFO) {
            // From the timeout screen, OK retries locating, result code 10 replaces this screen
            // with the full order info screen, and any other code closes this screen.
            if (resultCode == RESULT_OK) {
                requestLocation();
            } else if (resultCode == 10) {
                Intent request = new Intent();
                request.setClass(this, ViewOrderFullInfoActivity.class);
                request.putExtra("orderId", orderId);
                startActivity(request);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * The positive button closes this screen and opens the records list; the negative button only
     * dismisses the dialog.
     */
    private void showPaySuccessDialog() {
        new AlertDialog.Builder(this)
                .setMessage("恭喜你，支付成功！")
                .setPositiveButton(
                        "查看订单记录",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                startActivity(new Intent(
                                        ViewOrderInfoActivity.this,
                                        MyDealRecordsListActivity.class));
                            }
                        })
                .setNegativeButton(R.string.ok3, null).show();
    }

    /**
     * Adds the reason after the failure text when there is one; confirming opens the records list
     * without finishing this screen.
     */
    private void showPayFailedDialog(String reason) {
        String message;
        if (!TextUtils.isEmpty(reason)) {
            message = "支付失败:" + reason;
        } else {
            message = "支付失败";
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(
                                        ViewOrderInfoActivity.this,
                                        MyDealRecordsListActivity.class));
                            }
                        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown, pairing with the resumeMap
        // and pauseMap calls in onResume and onPause.
        mapView.destroyMap();
    }

    final void startEvaluateIfOrdered() {
        if (orderDbId != -1) {
            startEvaluate();
        }
    }

    /**
     * Builds a plain TextView holding markerTitle as the window content, placed at the marker's
     * position with no vertical offset; returns null when the title is empty.
     */
    public InfoWindow createInfoWindow(Marker marker) {
        InfoWindow mInfoWindow = null;

        // 生成一个TextView用户在地图中显示InfoWindow
        if (TextUtils.isEmpty(markerTitle)) {
            return null;
        } else {
            TextView location = new TextView(this);
            location.setText(markerTitle);
            mInfoWindow = new InfoWindow(location, marker.getPosition(), 0);
            return mInfoWindow;
        }
    }
}
