/*
 * Shows the full detail of one cargo offer and lets a carrier call the shipper, pay a deposit,
 * file a complaint or ask for the route mileage. The record comes from one of two places. It is
 * either a serialized intent extra chosen by sourceType (cargo list, subscription list or call
 * log), or it arrives later through the loaders when the screen opens from a notification or must
 * fetch from the network. bindGoods, bindSubscribe and bindCallLog fill the same views and copy
 * contact, time and status into shared fields. Three readiness flags together decide whether the
 * map link appears. Page views and taps are reported as JSON broadcasts on one log action, while
 * the carrier profile, distance and carrier details are fetched through BidCountLoader with
 * callback objects that receive this activity.
 */
package com.fentadex.logistics.common.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.calllog.CallLogUtil;
import com.fentadex.logistics.carrier.ui.PaySuccessActivity;
import com.fentadex.logistics.carrier.ui.RechargeAttentionActivity;
import com.fentadex.logistics.common.ui.widget.LoadingView;

import binder.AddressViewBinder;
import com.fentadex.logistics.NumberUtils;
import service.MileageService;
import constant.IntentKeys;
import constant.TruckTypes;
import constant.WeightFormatter;
import loader.BidCountLoader;
import web.urls.WebUrls;
import model.AppConfig;
import model.BidInfo;
import model.BrowseRecord;
import model.CallLogInfo;
import model.GoodsInfo;
import model.SubscribeInfo;
import record.LogManager;
import city.CityManager;
import truck.TruckLengthFormatter;
import util.DateFormatter;
import util.DeviceInfo;
import util.LoaderIds;
import util.ServiceCenterCaller;
import permission.PermissionChecker;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源信息详情
 */
public class GoodsInfoActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Sent as page_name in every JSON log broadcast below, so all events from this screen share
     * one page identifier.
     */
    private static final String PAGE_NAME = "cargo_detail";

    private TextView titleView;
    private ImageView titleLeftImage;
    private TextView rightTitleButton;
    private TextView sourceCityView;
    private TextView targetCityView;
    private TextView truckInfoView;
    private TextView goodsInfoView;
    private TextView instructionView;
    private TextView publishTimeView;
    private TextView contactNumberView;
    private TextView contactPeopleView;
    private TextView landLinesView;
    private TextView companyNameView;
    private TextView companyAddressView;
    private TextView conveyFeeView;

    private TextView mileageView;
    private TextView checkMapView;
    private LoadingView mileageLoading;

    private TextView complainView;

    /**
     * Its tag holds the number chosen by the bind methods: the contact phone, or the landline when
     * the phone is empty.
     */
    ViewGroup callButton;
    private ViewGroup payButton;

    private ViewGroup promiseLayout;
    ViewGroup warrantedLayout;
    private LinearLayout dealWarrantedLayout;

    /**
     * Joins weight, volume and package type in buildGoodsInfo; the slash inside it is later
     * coloured light grey.
     */
    private static final String SEPARATOR = " / ";

    /**
     * Selects where the detail comes from: 0 for the cargo list, 3 for the subscription list, 4
     * for the call log, matching the from values that are logged. It defaults to 0 when the intent
     * has no such extra.
     */
    int sourceType = 0;
    /**
     * Read from the intent; zero makes readIntentExtras finish the activity. getMessageId falls
     * back to the bound record's id when this is zero.
     */
    long messageId = 0;
    private String subId = "";
    long time = 0;

    /**
     * True when the detail has to come from the network. It then shows the loading dialog, skips
     * the browse record and skips the cursor loader.
     */
    private boolean fetchFromNet = false;
    /**
     * When true, no serialized record is read from the intent and the detail flag is set to false
     * in onCreate.
     */
    boolean fromNotification = false;

    private int index = -1;

    /**
     * Copied from the bound record; a value above zero reveals the right title button for
     * consignor info.
     */
    long statusValue = 0;

    CityManager cityManager;

    /**
     * Filled by each bind method from the current record: shipperId gets the record's message id
     * and requestId its company name.
     */
    long shipperId;
    String requestId = "";
    String contactPerson = "";
    String contactNumber = "";
    long publishTime;

    String pendingCode = null;

    /**
     * Set by requestDistance from the start and end city codes of the record being shown.
     */
    int startCityCode;
    int endCityCode;
    /**
     * While this is null, every onResume asks BidCountLoader for the profile again and a tap on
     * the map link does nothing.
     */
    BidInfo carrierProfile;

    /**
     * Read from the intent in onCreate and sent only by the auth and call-shipper logs.
     */
    private String referPageName;
    private String referRequestId;
    PermissionChecker statsTracker;

    // 数据
    GoodsInfo goodsInfo = null;
    /**
     * At most one of these three is set from the intent, chosen by sourceType; bindCallLog also
     * replaces callLogInfo when the cursor loader delivers a row.
     */
    SubscribeInfo subscribeInfo = null;
    CallLogInfo callLogInfo = null;

    /**
     * The three flags gate the map link. Each setter below stores its flag and re-evaluates
     * visibility, so the flags can be set in any order.
     */
    private boolean hasLocation = false;
    private boolean hasDetail = false;
    private boolean hasPromise = false;

    private void setLocationReady(boolean hasLocation) {
        this.hasLocation = hasLocation;
        updateMapButtonVisibility();
    }
    private void setDetailReady(boolean hasDetail) {
        this.hasDetail = hasDetail;
        updateMapButtonVisibility();
    }
    private void setPromiseReady(boolean hasPromise) {
        this.hasPromise = hasPromise;
        updateMapButtonVisibility();
    }

    /**
     * The map link is shown only when detail, promise and location are all ready; any false flag
     * hides it. Because this touches checkMapView, it must not run before bindViews has looked
     * that view up.
     */
    private void updateMapButtonVisibility() {
        if (hasDetail && hasPromise && hasLocation) {
            checkMapView.setVisibility(View.VISIBLE);
        } else {
            checkMapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When this app's task holds more than one activity, back behaves normally and returns to
        // the previous screen. When this is the only activity, back opens WelcomeActivity and
        // finishes this screen instead of closing the app.
        if (isAppForeground(getBaseContext())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WelcomeActivity.class);
            startActivity(intent);
            finish();
        }

    }

    // 当前应用任务栈中是否还有其他界面
    private boolean isAppForeground(Context context) {
        // Checks up to 100 running tasks and stops at the first one whose base activity belongs to
        // this package; the result is true when that task's running count is not 1. If no task
        // matches, the method returns false, which sends back presses to the welcome screen.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.baseActivity.getPackageName().equals(context.getPackageName())) {
                return info.numRunning != 1;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);

        cityManager = CityManager.getInstance(getApplicationContext());

        // bindViews must run before readIntentExtras, because reading the extras calls
        // setDetailReady, which updates checkMapView and needs the view already found.
        bindViews();

        readIntentExtras();

        // When the record came with the intent, the views are filled at once and the distance
        // request starts from the record's city codes. The location flag is true only when
        // CityManager accepts both cities. Each branch then broadcasts a page-view log naming its
        // source.
        if (!fromNotification) {
            if (sourceType == 0) {//从货源列表中得到的信息

                bindGoods(goodsInfo);
                requestDistance(goodsInfo.getStartCity(), goodsInfo.getEndCity());
                if (!cityManager.isInvalidCity(goodsInfo.getStartCity()) && !cityManager.isInvalidCity(goodsInfo.getEndCity())) {
                    setLocationReady(true);
                } else {
                    setLocationReady(false);
                }
                // fromSource is reused later by the tap logs. It is set before the view log here
                // and after it in the other two branches, which makes no difference because
                // sendDataLog takes the source as an argument.
                fromSource = "cargolist";
                try {
                    sendDataLog("cargolist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (sourceType == 3) {
                bindSubscribe(subscribeInfo);
                requestDistance(subscribeInfo.getStartCity(), subscribeInfo.getEndCity());
                if (!cityManager.isInvalidCity(subscribeInfo.getStartCity()) && !cityManager.isInvalidCity(subscribeInfo.getEndCity())) {
                    setLocationReady(true);
                } else {
                    setLocationReady(false);
                }
                try {
                    sendDataLog("subscribe_cargolist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fromSource = "subscribe_cargolist";
            } else if (sourceType == 4) {
                bindCallLog(callLogInfo);
                requestDistance(callLogInfo.getStartCity(), callLogInfo.getEndCity());
                if (!cityManager.isInvalidCity(callLogInfo.getStartCity()) && !cityManager.isInvalidCity(callLogInfo.getEndCity())) {
                    setLocationReady(true);
                } else {
                    setLocationReady(false);
                }
                try {
                    sendDataLog("call_log");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fromSource = "call_log";
            }
        } else {
            // 从通知进入时详情尚未就绪
            setDetailReady(false);
        }

        if (fetchFromNet) {
            showLoadingDialog();
        }

        // The referral extras are read only here, after the page-view log, so sendDataLog sends
        // them empty while later tap logs carry them.
        referPageName = getIntent().getStringExtra("refer_page_name");
        referRequestId = getIntent().getStringExtra("refer_request_id");
        index = getIntent().getIntExtra("index", -1);
        // The detail loader starts in every case and uses detailLoaderCallbacks. The second
        // loader, keyed by this object's hashCode, starts only when the data is not fetched from
        // the network.
        getSupportLoaderManager().initLoader(LoaderIds.getGoodsDetailLoaderId(),
                null, detailLoaderCallbacks);

        if (!fetchFromNet) {
            getSupportLoaderManager().initLoader(hashCode(), null, this);
        }

    }

    /**
     * Source label for tap logs; it stays empty when the screen opens from a notification, since
     * only the non-notification branches of onCreate assign it.
     */
    private String fromSource = "";

    /**
     * Broadcasts a page-view event as a JSON string in the data extra of a fixed action, with
     * message_id as a number and the refer fields empty. JSONObject.put can throw JSONException,
     * which every caller catches and prints.
     */
    private void sendDataLog(String from) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "pageview");
        json.put("event_type", "view");
        json.put("message_id", messageId);
        json.put("from", from);
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);
    }

    /**
     * Same broadcast shape as sendDataLog, but records a tap on the auth info element. It sends
     * message_id as a string and includes the referral page and request ids from the intent.
     */
    private void sendAuthLog(long messageId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", referRequestId);
        json.put("refer_page_name", referPageName);
        json.put("element_id", "auth_info");
        json.put("event_type", "tap");
        json.put("message_id", "" + messageId);
        json.put("from", fromSource);
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);
    }

    /**
     * Records a tap on the call-shipper element with the same fields and types as sendAuthLog.
     */
    private void sendCallShipperLog(long messageId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", referRequestId);
        json.put("refer_page_name", referPageName);
        json.put("element_id", "call_shipper");
        json.put("event_type", "tap");
        json.put("message_id", "" + messageId);
        json.put("from", fromSource);
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);
    }

    /**
     * The from value is derived directly from sourceType rather than from fromSource. For any
     * source type other than 0, 3 or 4, the from key is left out of the JSON.
     */
    private void sendPayDepositLog(long messageId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "pay_deposit");
        json.put("event_type", "tap");
        json.put("message_id", "" + messageId);
        switch (sourceType) {
            case 0: {
                json.put("from", "cargolist");
                break;
            }
            case 3: {
                json.put("from", "subscribe_cargolist");
                break;
            }
            case 4: {
                json.put("from", "call_log");
                break;
            }
        }
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);

    }

    /**
     * Started from onCreate only when fetchFromNet is true; the activity is passed as both of the
     * first two arguments of LoadingTask.
     */
    private void showLoadingDialog() {
        LoadingTask task = new LoadingTask(this, this, R.string.loading,
                0, false, true, false);
        task.execute();
    }

    private void onComplainClick() {
        // A complaint is allowed only after CallLogUtil has recorded a call for this message id.
        // Otherwise a message asks the user to call the shipper first, and the method returns
        // without opening the complaint screen.
        boolean called = CallLogUtil.hasCalled(this, getMessageId()) ;
        if (!called){
            ServiceCenterCaller.showMessage("请和货主通电话之后再投诉", this);
            return ;
        }
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), ComplainGoodsActivity.class);
        intent.putExtra("msgId", getMessageId());
        startActivity(intent);
    }

    /**
     * Uses messageId when it is non-zero. Otherwise it takes the id of the first non-null record
     * among goodsInfo, subscribeInfo and callLogInfo, in that order, and returns 0 when none is
     * set. Example: messageId 0 and only callLogInfo set, with id 42, gives 42.
     */
    final long getMessageId() {
        return messageId != 0 ? messageId :
                (goodsInfo != null ? goodsInfo.getMessageId() :
                        (subscribeInfo != null ? subscribeInfo.getMessageId() :
                                (callLogInfo != null ? callLogInfo.getMessageId() :
                                        0
                                )
                        )
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The map link logs a distance_cal tap and then asks for the mileage; the request is
            // dropped while carrierProfile is still null.
            case R.id.tv_check_map: {
                try {
                    sendTapLog("distance_cal");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestMileage();
                break;
            }
            case R.id.tv_complain:{
                onComplainClick();
            }
        }
    }

    private void startDistanceThread(long startCityCode, long endCityCode) {
        Thread thread = new DistanceThread(this, startCityCode, endCityCode);
        thread.start();
    }

    /**
     * Finds every view and wires listeners. The activity itself handles taps on the map link and
     * the complaint link. The title, call, pay, hotline and more-info buttons get helper listeners
     * built with this activity.
     */
    private void bindViews() {

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.good_info));
        titleLeftImage = (ImageView) findViewById(R.id.btn_title_left_img);
        callButton = (ViewGroup) findViewById(R.id.btn_call);
        payButton = (ViewGroup) findViewById(R.id.btn_pay);


        targetCityView = (TextView) findViewById(R.id.tv_target_city);
        sourceCityView = (TextView) findViewById(R.id.tv_source_city);
        truckInfoView = (TextView) findViewById(R.id.tv_truck_info);
        goodsInfoView = (TextView) findViewById(R.id.tv_goods_info);
        instructionView = (TextView) findViewById(R.id.tv_instruction);
        contactPeopleView = (TextView) findViewById(R.id.tv_contact_people);
        contactNumberView = (TextView) findViewById(R.id.tv_contact_number);
        companyAddressView = (TextView) findViewById(R.id.tv_company_address);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        landLinesView = (TextView) findViewById(R.id.tv_land_lines);
        publishTimeView = (TextView) findViewById(R.id.tv_publish_time);
        rightTitleButton = (TextView) findViewById(R.id.btn_title_right_text);
        rightTitleButton.setText(R.string.view_consignor_info);
        conveyFeeView = (TextView) findViewById(R.id.tv_convey_fee);
        complainView = (TextView) findViewById(R.id.tv_complain);
        complainView.setOnClickListener(this);

        mileageView = (TextView) findViewById(R.id.tv_mileage);
        checkMapView = (TextView) findViewById(R.id.tv_check_map);
        mileageLoading = (LoadingView) findViewById(R.id.load_mileage);

        checkMapView.setOnClickListener(this);

        findViewById(R.id.tv_call_400).setOnClickListener(new CallClickListener(this));

        //promise
        promiseLayout = (ViewGroup) findViewById(R.id.rl_promise);


        rightTitleButton.setOnClickListener(new ConsignorInfoListener(this));
        titleLeftImage.setOnClickListener(new BackClickListener3(this));
        callButton.setOnClickListener(new CallListener(this));
        payButton.setOnClickListener(new PayClickListener(this));

        warrantedLayout = (ViewGroup) findViewById(R.id.layout_goods_warranted);
        dealWarrantedLayout = (LinearLayout) findViewById(R.id.ll_deal_warranted);

        View moreInfoButton = findViewById(R.id.btn_get_more_info);
        moreInfoButton.setOnClickListener(new MoreInfoListener(this));

    }

    final void loadWarrantyInfo() {
        PromiseLoadTask task = new PromiseLoadTask(this, this);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8888 carries the payment result. RESULT_OK opens PaySuccessActivity with
        // messageId. Any other result shows a failure dialog only when the returned data marks an
        // external payment, and nothing happens when data is null.
        if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(getBaseContext(), PaySuccessActivity.class);
                intent.putExtra("id", messageId);
                startActivity(intent);
            } else if (data != null) {
                String reason = data.getStringExtra("reason");
                boolean isExternPay = data.getBooleanExtra("extern_pay", false);
                if (isExternPay) {
                    showPayFailure(reason);
                }
            }
        }
    }

    private void showPayFailure(String reason) {
        // The reason is appended after a colon when one is given; an empty or null reason yields
        // just the failure text.
        String msg = TextUtils.isEmpty(reason) ? "支付失败" : "支付失败:" + reason;
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.ok,
                new PayFailureDialogListener(this)).show();
    }

    protected void openRechargeAttention() {
        startActivity(new Intent(getBaseContext(),
                RechargeAttentionActivity.class));
    }

    private void showTitleLeftImage() {
        titleLeftImage.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the launch extras into fields and, when not opened from a notification, reads the
     * record itself, marking the detail ready for source types 0, 3 and 4. A browse entry with the
     * user id and the current time is recorded unless the data comes from the network.
     */
    private void readIntentExtras() {
        sourceType = getIntent().getIntExtra(IntentKeys.KEY_SOURCE_TYPE, 0);
        messageId = getIntent().getLongExtra(IntentKeys.KEY_MESSAGE_ID, 0);
        fetchFromNet = getIntent().getBooleanExtra("isFetchDataFromNet", false);
        fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        // The analytics event fires only when the screen both comes from a notification and
        // fetches from the network.
        if (fetchFromNet && fromNotification) {
            MobclickAgent.onEvent(this, "view_personal_goods_announce");
        }
        time = getIntent().getLongExtra("time", 0);
        subId = getIntent().getStringExtra("subId");
        // A missing message id finishes the activity and shows a toast.
        if (messageId == 0) {
            finish();
            ServiceCenterCaller.showToast(this, "Id is null!");

        }
        if (!fetchFromNet) {
            //最近查看
            BrowseRecord recentlyCheckInfo = new BrowseRecord(messageId,
                    AppConfig.getUserId(), System.currentTimeMillis());
            LogManager.getInstance().addBrowseRecord(getBaseContext(), recentlyCheckInfo);
        }

        if (!fromNotification) {
            // 从货源列表界面进入可以直接获取货源详情信息
            if (sourceType == 0) {
                // The extra keys are goods, subscribe and log for source types 0, 3 and 4, and the
                // detail flag is set as soon as each record is read.
                goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goods");
                setDetailReady(true);
                statusValue = goodsInfo.getStatusValue();
            } else if (sourceType == 3) {
                subscribeInfo = (SubscribeInfo) getIntent().getSerializableExtra("subscribe");
                setDetailReady(true);
                statusValue = subscribeInfo.getStatusValue();
            } else if (sourceType == 4) {
                callLogInfo = (CallLogInfo) getIntent().getSerializableExtra("log");
                setDetailReady(true);
                statusValue = callLogInfo.getMessageId();
            }
        }

        statsTracker = new PermissionChecker(this);
    }

    /**
     * Builds a CursorLoader only for sourceType 4, querying the call-log content URI for the row
     * whose _id equals messageId; every other source type gets null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        Loader<Cursor> loader = null;
        switch (sourceType) {
            case 4:
                loader = new CursorLoader(this,
                        CallLogInfo.CONTENT_URI, null, "_id=?",
                        new String[]{"" + messageId}, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        applyCursor(cursor);
    }

    /**
     * Uses only the first row, and only for sourceType 4, rebuilding a CallLogInfo from the cursor
     * and rebinding every view. A null or empty cursor leaves the screen as it is.
     */
    private void applyCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            switch (sourceType) {
                case 4:
                    CallLogInfo callLogInfo = new CallLogInfo(cursor);
                    statusValue = callLogInfo.getStatusValue();
                    bindCallLog(callLogInfo);
                    break;
            }
        }
    }

    /**
     * Fills every detail view from the call-log record and copies contact, publish time and status
     * into fields read elsewhere. Empty text fields fall back to the null or unknown resource
     * strings. The method ends by reloading the carrier details.
     */
    private void bindCallLog(CallLogInfo callLogInfo) {
        this.callLogInfo = callLogInfo;
        statusValue = callLogInfo.getStatusValue();
        if (statusValue > 0) {
            rightTitleButton.setVisibility(View.VISIBLE);
        }
        complainView.setVisibility(View.VISIBLE);
        publishTime = callLogInfo.getPublishTime();
        shipperId = callLogInfo.getMessageId();
        this.requestId = callLogInfo.getCompanyName();
        contactPerson = callLogInfo.getContactName();
        contactNumber = callLogInfo.getContactPhone();
        showTitleLeftImage();
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                callLogInfo.getPublishTime()));
        CityManager cityManager = CityManager.getInstance(this);
        sourceCityView.setText(cityManager.getCity(""
                + callLogInfo.getStartCity()).getDisplayName());
        targetCityView.setText(cityManager.getCity(""
                + callLogInfo.getEndCity()).getDisplayName());
        truckInfoView.setText(buildTruckInfo(callLogInfo.getTruckLengths(),
                callLogInfo.getTruckType()));
        goodsInfoView.setText(buildGoodsInfo(callLogInfo
                        .getWeight(), callLogInfo.getVolume(),
                callLogInfo.getPackageType()));
        contactNumberView.setText(callLogInfo.getContactPhone());
        contactPeopleView.setText(callLogInfo.getContactName());
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                callLogInfo.getPublishTime()));
        if (!TextUtils.isEmpty(callLogInfo.getInstruction())) {
            instructionView.setText(callLogInfo.getInstruction());
        } else {
            instructionView.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(callLogInfo.getCompanyAddress())) {
            companyAddressView.setText(callLogInfo.getCompanyAddress());
        } else {
            companyAddressView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(callLogInfo.getCompanyName())) {
            companyNameView.setText(callLogInfo.getCompanyName());
        } else {
            companyNameView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(callLogInfo.getLandLine())) {
            landLinesView.setText(callLogInfo.getLandLine());
        } else {
            landLinesView.setText(R.string.null_string);
        }

        // The call button tag prefers the contact phone and falls back to the landline when the
        // phone is empty.
        if (!TextUtils.isEmpty(callLogInfo.getContactPhone())) {
            callButton.setTag(callLogInfo.getContactPhone());
        } else {
            callButton.setTag(callLogInfo.getLandLine());
        }

        // The pay button appears only when the record takes a deposit, the global deposit switch
        // is on and the status is not 4. In every other case both the pay button and the
        // warranted-deal row are hidden. When the button is shown, the row's visibility is left as
        // it was.
        if (callLogInfo.getDepositFlag() == 1 && AppConfig.getDepositSwitch() == 1) {
            if (callLogInfo.getStatus() != 4) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
                dealWarrantedLayout.setVisibility(View.GONE);
            }
        } else {
            payButton.setVisibility(View.GONE);
            dealWarrantedLayout.setVisibility(View.GONE);
        }

        // Freight is divided by 100 before NumberUtils formats it, and the yuan unit is appended.
        // For example, a freight of 150000 is formatted as 1500 plus the unit. Zero or negative
        // freight shows the negotiable-price text instead.
        if (callLogInfo.getFreight() > 0) {
            conveyFeeView.setText(NumberUtils.formatDouble(
                    callLogInfo.getFreight() / 100)
                    + getString(R.string.unit_yuan));
        } else {
            conveyFeeView.setText("价格面议");
        }

        // The promise row is only ever made visible here and never hidden, so it keeps its layout
        // default when the flag is not 1.
        if (callLogInfo.getPromiseFlag() == 1) {
            promiseLayout.setVisibility(View.VISIBLE);
        }
        
        reloadCarrierDetails();

    }

    private void setPromiseReadyWeb(boolean safe) {
        WebView webView = (WebView) findViewById(R.id.wv_promise);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(WebUrls.getPromiseUrl()).append("?issafe=").append(safe ? "1" : "0");
        webView.loadUrl(urlBuilder.toString());

        webView.getSettings().setJavaScriptEnabled(true);

        if (DeviceInfo.DEVICE_TYPE_FIRST.equals(DeviceInfo.getDeviceType()) ||
                DeviceInfo.DEVICE_TYPE_SECOND.equals(DeviceInfo.getDeviceType())) {
            webView.setOnTouchListener(new WebTouchListener(this));
        }
    }


    /**
     * Binds a subscription record the same way as bindCallLog, with two extra steps. An unread
     * record is marked read and passed to the content resolver's insert before binding. The
     * contact view is then decorated by AddressViewBinder with the contact tag.
     */
    private void bindSubscribe(SubscribeInfo subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
        // Writing only when the read status is not 1 avoids a database write each time an
        // already-read entry is opened.
        if (subscribeInfo.getReadStatus() != 1) {
            subscribeInfo.setReadStatus(1);
            getContentResolver().insert(SubscribeInfo.CONTENT_URI,
                    subscribeInfo.toContentValues());
        }

        statusValue = subscribeInfo.getStatusValue();
        if (statusValue > 0) {
            rightTitleButton.setVisibility(View.VISIBLE);
        }
        complainView.setVisibility(View.VISIBLE);
        publishTime = subscribeInfo.getPublishTime();
        shipperId = subscribeInfo.getMessageId();
        requestId = subscribeInfo.getCompanyName();
        contactPerson = subscribeInfo.getContactName();
        contactNumber = subscribeInfo.getContactPhone();
        showTitleLeftImage();
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                subscribeInfo.getPublishTime()));
        CityManager cityManager = CityManager.getInstance(this);
        sourceCityView.setText(cityManager.getCity(""
                + subscribeInfo.getStartCity()).getDisplayName());
        targetCityView.setText(cityManager.getCity(""
                + subscribeInfo.getEndCity()).getDisplayName());
        truckInfoView.setText(buildTruckInfo(subscribeInfo.getTruckLengths(),
                subscribeInfo.getTruckType()));
        goodsInfoView.setText(buildGoodsInfo(subscribeInfo
                        .getWeight(), subscribeInfo.getVolume(),
                subscribeInfo.getPackageType()));
        contactNumberView.setText(subscribeInfo.getContactPhone());
        contactPeopleView.setText(subscribeInfo.getContactName());
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                subscribeInfo.getPublishTime()));
        if (!TextUtils.isEmpty(subscribeInfo.getInstruction())) {
            instructionView.setText(subscribeInfo.getInstruction());
        } else {
            instructionView.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getCompanyAddress())) {
            companyAddressView.setText(subscribeInfo.getCompanyAddress());
        } else {
            companyAddressView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getCompanyName())) {
            companyNameView.setText(subscribeInfo.getCompanyName());
        } else {
            companyNameView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(subscribeInfo.getLandLine())) {
            landLinesView.setText(subscribeInfo.getLandLine());
        } else {
            landLinesView.setText(R.string.null_string);
        }


        if (!TextUtils.isEmpty(subscribeInfo.getContactPhone())) {
            callButton.setTag(subscribeInfo.getContactPhone());
        } else {
            callButton.setTag(subscribeInfo.getLandLine());
        }


        if (subscribeInfo.getDepositFlag() == 1 && AppConfig.getDepositSwitch() == 1) {
            if (subscribeInfo.getStatus() != 4) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
                dealWarrantedLayout.setVisibility(View.GONE);
            }
        } else {
            payButton.setVisibility(View.GONE);
            dealWarrantedLayout.setVisibility(View.GONE);
        }

        if (subscribeInfo.getFreight() > 0) {
            conveyFeeView.setText(NumberUtils.formatDouble(
                    subscribeInfo.getFreight() / 100)
                    + getString(R.string.unit_yuan));
        } else {
            conveyFeeView.setText("价格面议");
        }

        if (subscribeInfo.getPromiseFlag() == 1) {
            promiseLayout.setVisibility(View.VISIBLE);
        }

        AddressViewBinder.bind(contactPeopleView, subscribeInfo.getContactTag());

        reloadCarrierDetails();
    }


    /**
     * Binds a cargo-list record the same way as bindSubscribe, without the read-status write.
     * Freight is set before the contact views here, and that order does not change the result.
     */
    private void bindGoods(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        statusValue = goodsInfo.getStatusValue();
        if (statusValue > 0) {
            rightTitleButton.setVisibility(View.VISIBLE);
        }
        complainView.setVisibility(View.VISIBLE);
        showTitleLeftImage();
        publishTime = goodsInfo.getPublishTime();
        shipperId = goodsInfo.getMessageId();
        requestId = goodsInfo.getCompanyName();

        contactPerson = goodsInfo.getContactName();
        contactNumber = goodsInfo.getContactPhone();
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                goodsInfo.getPublishTime()));
        CityManager cityManager = CityManager.getInstance(this);

        sourceCityView.setText(cityManager.getCity(""
                + goodsInfo.getStartCity()).getDisplayName());
        targetCityView.setText(cityManager.getCity(""
                + goodsInfo.getEndCity()).getDisplayName());
        truckInfoView.setText(buildTruckInfo(goodsInfo.getTruckLengths(),
                goodsInfo.getTruckType()));
        goodsInfoView.setText(buildGoodsInfo(goodsInfo
                        .getWeight(), goodsInfo.getVolume(),
                goodsInfo.getPackageType()));
        if (goodsInfo.getFreight() > 0) {
            conveyFeeView.setText(NumberUtils.formatDouble(
                    goodsInfo.getFreight() / 100)
                    + getString(R.string.unit_yuan));
        } else {
            conveyFeeView.setText("价格面议");
        }
        contactNumberView.setText(goodsInfo.getContactPhone());
        contactPeopleView.setText(goodsInfo.getContactName());
        publishTimeView.setText(DateFormatter.getInstance(this).format(
                goodsInfo.getPublishTime()));
        if (!TextUtils.isEmpty(goodsInfo.getInstruction())) {
            instructionView.setText(goodsInfo.getInstruction());
        } else {
            instructionView.setText(R.string.null_string);
        }



        if (!TextUtils.isEmpty(goodsInfo.getCompanyAddress())) {
            companyAddressView.setText(goodsInfo.getCompanyAddress());
        } else {
            companyAddressView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(goodsInfo.getCompanyName())) {
            companyNameView.setText(goodsInfo.getCompanyName());
        } else {
            companyNameView.setText(R.string.unknow);
        }

        if (!TextUtils.isEmpty(goodsInfo.getLandLine())) {
            landLinesView.setText(goodsInfo.getLandLine());
        } else {
            landLinesView.setText(R.string.null_string);
        }

        if (!TextUtils.isEmpty(goodsInfo.getContactPhone())) {
            callButton.setTag(goodsInfo.getContactPhone());
        } else {
            callButton.setTag(goodsInfo.getLandLine());
        }


        if (goodsInfo.getDepositFlag() == 1 && AppConfig.getDepositSwitch() == 1) {
            if (goodsInfo.getStatus() != 4) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
                dealWarrantedLayout.setVisibility(View.GONE);
            }
        } else {
            payButton.setVisibility(View.GONE);
            dealWarrantedLayout.setVisibility(View.GONE);
        }

        if (goodsInfo.getPromiseFlag() == 1) {
            promiseLayout.setVisibility(View.VISIBLE);
        }
        AddressViewBinder.bind(contactPeopleView, goodsInfo.getContactTag());

        reloadCarrierDetails();

    }

    /**
     * Commas in the truck lengths become slashes, followed by the metre unit and the separator,
     * then the truck type name, or the no-restriction text when the type is 0 or less. With empty
     * lengths, only the type text remains and nothing is coloured.
     */
    private SpannableString buildTruckInfo(String trucks, int truckType) {

        StringBuilder stringBuilder = new StringBuilder();
        int indexOfTruckSper = -1 ;
        if (!TextUtils.isEmpty(trucks)) {
            stringBuilder.append(trucks.replace(',', '/'));
            stringBuilder.append("米 / ");
            // Only the separator's slash is greyed. For lengths 9.6,13 the prefix 9.6/13 plus the
            // unit and separator is 10 characters long, and index 8 is that slash, because the
            // suffix ends with a slash and one space. The slash between the lengths keeps its
            // normal colour.
            indexOfTruckSper = stringBuilder.toString().length() - 2 ;
        }
        stringBuilder.append(truckType > 0 ? TruckLengthFormatter.getTruckTypeName(truckType) : "车型不限");

        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        // 没有车长时没有分隔符可着色
        if (indexOfTruckSper >= 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#dddddd")),
                    indexOfTruckSper, indexOfTruckSper + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Each part is added only when present: the weight when non-zero, the volume when non-zero,
     * and the package type when its code is a key of the package-types map. A separator follows a
     * part only if a later part will be added, so the text never ends with a separator; with no
     * parts the result is empty.
     */
    private SpannableString buildGoodsInfo(double weight, double volume, int packageType) {
        StringBuilder stringBuilder = new StringBuilder();
        if (weight != (double) 0) {
            stringBuilder.append(WeightFormatter.format(weight)).append("吨");
            // Example: a non-zero weight, zero volume and a known package type give the weight
            // text, the ton unit, the separator and then the type name.
            if (volume != (double) 0 || TruckTypes.getPackageTypes().containsKey(packageType)) {
                stringBuilder.append(GoodsInfoActivity.SEPARATOR);
            }
        }

        if (volume != (double) 0) {
            stringBuilder.append(WeightFormatter.format(volume)).append("方");
            if (TruckTypes.getPackageTypes().containsKey(packageType)) {
                stringBuilder.append(GoodsInfoActivity.SEPARATOR);
            }
        }

        if (TruckTypes.getPackageTypes().containsKey(packageType)) {
            String type = TruckTypes.getPackageTypes().get(packageType);
            stringBuilder.append(type);
        }
        String temp = stringBuilder.toString();
        SpannableString spannableString = new SpannableString(temp);
        char[] chars = temp.toCharArray();
        // Every slash in the final text is greyed, including any slash that comes from the
        // formatter output or the type name.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '/') {
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#dddddd")),
                        i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * applyCursor ignores a null cursor, so a reset keeps the last bound values on screen.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        applyCursor(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking here pairs with the call in onPause. Each resume also retries
        // loading the carrier profile while it is still missing.
        MobclickAgent.onResume(this);

        loadCarrierProfile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void loadCarrierProfile() {
        if (carrierProfile == null) {
            BidCountLoader.load(this, new CarrierCallback(this));
        }
    }

    private void requestMileage() {
        if (carrierProfile != null) {
            requestMileageNow();
        }
    }

    /**
     * Queries the mileage service with the carrier's account id. The same ErrorCallback instance
     * goes both to the query and into MileageCallback, together with the progress dialog and the
     * service.
     */
    private void requestMileageNow() {
        MileageService service = MileageService.getInstance();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        ErrorCallback errorCallback = new ErrorCallback(this);
        MileageCallback mileageCallback = new MileageCallback(this, progressDialog, service, errorCallback);
        service.queryMileage(carrierProfile.getAccountId(), mileageCallback, errorCallback);
    }


    private String buildMapUrl(int startCode, int endCode, String distance) {
        String info = "?info=";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin", cityName(startCode));
            jsonObject.put("destination", cityName(endCode));
            jsonObject.put("distance", distance);
            jsonObject.put("startCity", startCode);
            jsonObject.put("endCity", endCode);
            jsonObject.put("pid", messageId);
            info += URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception ext) {
            ext.printStackTrace();
        }
        return info;
    }

    private String cityName(int code) {
        return cityManager.getCityName(code);
    }

    /**
     * Keeps the codes in startCityCode and endCityCode and also hands them to DistanceCallback,
     * which BidCountLoader invokes after loading.
     */
    private void requestDistance(int startCode, int endCode) {
        this.startCityCode = startCode;
        this.endCityCode = endCode;
        BidCountLoader.load(this, new DistanceCallback(this, startCode, endCode));
    }

    /**
     * Hides the mileage spinner and restores the primary text colour, so the text set next
     * replaces the loading state.
     */
    private void resetMileageView() {
        mileageLoading.setVisibility(View.GONE);
        mileageView.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
    }

    private void showMileage(String mileage) {
        resetMileageView();
        mileageView.setText(mileage);
    }

    /**
     * Clears the loading state and shows the calculation-error text in the mileage view.
     */
    final void showMileageError() {
        resetMileageView();
        mileageView.setText("计算异常");
    }

    /**
     * Broadcasts a tap on the given element with message_id as a number and from set to
     * fromSource; the refer fields are sent empty.
     */
    private void sendTapLog(String elemonId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", elemonId);
        json.put("event_type", "tap");

        json.put("message_id", messageId);
        json.put("from", fromSource);
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);
    }


    private CharSequence formatTruckLengths(String truckLengths) {
        String[] lengths = truckLengths.split(",");
        boolean containsOther = false;
        StringBuilder builder = new StringBuilder();
        String temp = "";
        for (String l : lengths) {
            if (!TextUtils.isEmpty(l)) {
                if ("0".equals(l)) {
                    containsOther = true;
                } else {
                    builder.append(l).append("米").append(", ");
                }
            }
        }
        if (builder.length() > 0) {
            temp = builder.substring(0, builder.length() - 2);
            if (containsOther) {
                temp += ", 其他车长";
            }
        } else if (containsOther) {
            temp = "其他车长";
        }
        return temp;
    }

    /**
     * Called at the end of each bind method, so every rebinding, including one triggered by a
     * cursor update, starts a new BidCountLoader load with ReloadCallback.
     */
    private void reloadCarrierDetails() {
        BidCountLoader.load(this, new ReloadCallback(this));
    }


    /**
     * Created as a field initializer, so it already exists when onCreate passes it to initLoader
     * for the detail loader id.
     */
    private android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> detailLoaderCallbacks
            = new DetailLoaderCallbacks(this);

}
