/*
 * Screen for complaining about a user outside a specific trade. The client type comes from
 * activity meta-data and decides the labels, the plate-number handling and whether the phone
 * lookup goes to the shipper or the driver API. Route pickers write city ids into a single request
 * through onActivityResult. On submit the screen checks the phone, the choice or text, the name,
 * the plate or company, and the freight, then fills the rest of that request and posts it.
 * lookupByTelephone, clearPerson and setInfoValue are package-visible for helper classes in this
 * package.
 */
package com.fentadex.commonbusiness.complain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.YmmInputItemLayout;
import com.fentadex.logistics.common.uis.widgets.citychooser.PlacePickerLayout;
import com.fentadex.logistics.common.uis.widgets.citychooser.PlaceRepository;
import com.fentadex.logistics.common.uis.widgets.citychooser.SelectPlaceActivity;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.RegularUtil;

import app.truck.TruckNumberInputWatcher;
import resources.AppResources;

/**
 * 投诉用户，可根据手机号查询被投诉用户的信息，其他情况需要填写
 */
public class ComplainUserActivity extends CommActivity implements View.OnClickListener {
    /**
     * Intent key for the phone number that launch prefills.
     */
    private final static String EXTRA_TEL = "tel";

    ComplainBlock complainBlock;
    YmmInputItemLayout telInput;
    YmmInputItemLayout nameInput;
    YmmInputItemLayout infoInput;
    YmmInputItemLayout startInput;
    YmmInputItemLayout endInput;
    YmmInputItemLayout freightInput;

    /**
     * One request lives for the whole activity. City ids, and any respondentId, are written before
     * submit; the remaining fields are written at submit time.
     */
    ComplainRequests.SubmitComplRequest request = new ComplainRequests.SubmitComplRequest();
    private int clientType;
    /**
     * Created only for the driver client type and null otherwise, which setInfoValue checks.
     */
    private TruckNumberInputWatcher plateFormatter;

    public static void launch(Activity activity, String tel) {
        Intent intent = new Intent(activity, ComplainUserActivity.class);
        intent.putExtra(EXTRA_TEL, tel);
        activity.startActivity(intent);
    }

    /**
     * These callbacks and the watcher are built during instance initialization, before onCreate
     * runs.
     */
    private YMMCallBack<BaseResponse> submitCallback = new ComplainUserCallBack(this, getSelf());
    private TextWatcher telTextWatcher = new TelTextWatcher(this);
    private YMMCallBack<ShipperInfoResponse> consignorCallback = new ShipperInfoCallBack(this, getSelf());
    private YMMCallBack<DriverInfoResponse> driverCallback = new DriverInfoCallBack(this, getSelf());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_complain_user);

        // -1 means there is no meta-data at all. If meta-data exists but lacks the key, getInt
        // returns 0, which passes this check and matches neither label branch below.
        clientType = readClientType();
        if (clientType == -1) {
            UiTools.showToast(this, "数据出错");
            // Returning here leaves every view field null; the finish override depends on that.
            finish();
            return;
        }

        initTitlebar();

        complainBlock = (ComplainBlock) findViewById(AppResources.Ids.complain_block);
        freightInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_freight);
        freightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        telInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_telephone);
        telInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Attached before the intent's phone is written at the end of onCreate, so a prefill that
        // sets the field's text reaches the watcher the same way typed input does.
        telInput.getEditText().addTextChangedListener(telTextWatcher);
        nameInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_name);
        infoInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_info);
        startInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_start);
        endInput = (YmmInputItemLayout) findViewById(AppResources.Ids.item_end);

        // The edit texts are disabled, and the clicks on the rows open the place picker.
        startInput.getEditText().setEnabled(false);
        endInput.getEditText().setEnabled(false);
        startInput.setOnClickListener(this);
        endInput.setOnClickListener(this);

        // The scene is SCENE_CONSIGNOR for both client types, matching the complSource set at
        // submit.
        complainBlock.setRequestParams(clientType, ComplainConstants.SCENE_CONSIGNOR);

        if (clientType == ComplainConstants.CLIENT_TYPE_DRIVER) {//投诉用户为货主，被投诉用户为司机,
            telInput.setInputKey("司机手机");
            nameInput.setInputKey("司机姓名");
            nameInput.setInputHint("请输入司机姓名");
            infoInput.setInputKey("车牌号");
            infoInput.setInputHint("请输入车牌号");
            // AllCaps runs first and then the 7-character limit, so pasted lowercase plates are
            // upper-cased before being cut.
            infoInput.getEditText().setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
            infoInput.getEditText().clearFocus();
            plateFormatter = new TruckNumberInputWatcher(infoInput);
        } else if (clientType == ComplainConstants.CLIENT_TYPE_CONSIGNOR) {//投诉用户为司机，被投诉用户为货主
            // Any client type other than 1 or 2 skips both branches and keeps the layout's default
            // labels.
            telInput.setInputKey("货主手机");
            nameInput.setInputKey("货主姓名");
            nameInput.setInputHint("请输入货主姓名");
            infoInput.setInputKey("公司名称");
            infoInput.setInputHint("请输入公司名称");
        }


        // This may be null when launched without the extra, and isEmpty covers both null and an
        // empty string.
        String tel = getIntent().getStringExtra(EXTRA_TEL);
        if (!TextUtils.isEmpty(tel)) {
            telInput.setInputValue(tel);
        }
    }

    private void initTitlebar() {
        XwTitlebar xwTitlebar = (XwTitlebar) findViewById(AppResources.Ids.xwtitle);
        xwTitlebar.setLeftBack(this);
        xwTitlebar.setTitle("投诉");
        xwTitlebar.setRightText("联系客服", new ComplainUserClickListener(this));
    }

    public void submitComplain(View view) {
        ComplainChoicesResponse.Selection choice = complainBlock.getChoice();
        String complainContent = complainBlock.getComplainContent(); //补充内容

        // The phone check runs first and returns, so no other message can appear until the number
        // passes checkPhone.
        if (!RegularUtil.checkPhone(telInput.getInput())) {
            UiTools.showToast(getSelf(), "手机号码格式不正确");
            return;
        }

        // As in the trade screen, a missing pick is rejected only once choices have loaded.
        if (choice == null && complainBlock.isChoicesLoaded()) {
            UiTools.showToast(getSelf(), "请选择投诉项");
        } else if ((choice != null && choice.key != ComplainChoicesResponse.Selection.NO_SELECTION)
                || !TextUtils.isEmpty(complainContent)) {//选择了有效选项 或 有补充内容

            if (TextUtils.isEmpty(nameInput.getInput())) {
                // Only the consignor type gets the shipper label; any other type gets the driver
                // label.
                UiTools.showToast(getSelf(), String.format("%s姓名格式不正确", clientType == ComplainConstants.CLIENT_TYPE_CONSIGNOR ? "货主" : "司机"));
                return;
            } else if (clientType == ComplainConstants.CLIENT_TYPE_DRIVER) {
                // For the driver type, the plate must be non-empty and pass checkTruckNumber. Any
                // other type only needs a non-empty company name.
                if (TextUtils.isEmpty(infoInput.getInput()) || !StringUtil.checkTruckNumber(infoInput.getInput())) {
                    UiTools.showToast(getSelf(), "车牌号格式不正确");
                    return;
                }
            } else if (TextUtils.isEmpty(infoInput.getInput())) {
                UiTools.showToast(getSelf(), "公司名称不正确");
                return;
            }

            // The freight must be non-empty, though a value of 0 still passes.
            if (TextUtils.isEmpty(freightInput.getInput())) {
                UiTools.showToast(getSelf(), "请正确填写协商的运费，以便我们更好的处理纠纷");
                return;
            } else {
                // This fully qualified StringUtil is the lib.util one; the imported StringUtil
                // supplies checkTruckNumber.
                long mobile = com.lorvonix.lib.util.StringUtil.toLong(telInput.getInput());
                String name = nameInput.getInput();
                int freight = com.lorvonix.lib.util.StringUtil.toInt(freightInput.getInput()); /*元*/
                String info = infoInput.getInput();

                // Null only when choices never loaded and text was given, which yields reason 0.
                request.complReason = choice == null ? 0 : choice.key;
                request.complReasonDesc = complainContent;
                request.complSource = ComplainConstants.SCENE_CONSIGNOR;
                request.complType = clientType;
                // For example, 80 yuan becomes 8000 fen, and as an int the product cannot hold
                // entries above 21474836.
                request.freight = freight * 100; //元-> 分
                request.respondentMobile = mobile;
                request.respondentName = name;
                // respondentId is not set here, so it keeps whatever was stored earlier, or null
                // after clearPerson.
                request.respondentInfo = info;

                Call<BaseResponse> responseCall = ServiceManager.getService(ComplainApi.class).submitComplain(request);
                showProgress();
                responseCall.enqueue(submitCallback);
            }

        } else {
            UiTools.showToast(getSelf(), "请填写投诉内容");
        }

    }

    @Override
    public void finish() {
        // 读取clientType失败时输入框尚未初始化
        if (freightInput != null) {
            // Every input is assigned in the same stretch of onCreate after the early return, so
            // one null check on freightInput covers them all.
            UiTools.hideSoftInputWindow(this, freightInput.getEditText());
            UiTools.hideSoftInputWindow(this, infoInput.getEditText());
            UiTools.hideSoftInputWindow(this, nameInput.getEditText());
            UiTools.hideSoftInputWindow(this, telInput.getEditText());
            UiTools.hideSoftInputWindow(this, complainBlock.getEtContent());
        }

        super.finish();
    }

    private int readClientType() {
        Bundle meta = getActivityMetaData();
        if (meta != null) {
            // getInt returns 0, not -1, when the key is absent.
            return meta.getInt(ComplainConstants.KEY_CLIENT_TYPE);
        }
        return -1;
    }

    void lookupByTelephone(long telephone) {
        ComplainApi complainApi = ServiceManager.getService(ComplainApi.class);
        // Only the consignor type uses the shipper lookup; every other value, including the driver
        // type, uses the driver lookup.
        if (clientType == ComplainConstants.CLIENT_TYPE_CONSIGNOR) {
            complainApi.getShipperInfo(new ComplainRequests.TelephoneRequest(telephone)).enqueue(consignorCallback);
        } else {
            complainApi.getDriverInfo(new ComplainRequests.TelephoneRequest(telephone)).enqueue(driverCallback);
        }
    }

    final void clearPerson() {
        // Clearing the id keeps an id from an earlier lookup from going out with a different phone
        // number.
        request.respondentId = null;
        nameInput.setInputValue("");
        setInfoValue("");
    }

    void setInfoValue(CharSequence v) {
        // Detaching first keeps the plate formatter out of this programmatic write. Reattaching
        // afterwards lets later typing go through it again.
        if (plateFormatter != null) {
            plateFormatter.detach();
        }
        infoInput.setInputValue(v);
        if (plateFormatter != null) {
            plateFormatter.attach();
        }
    }

    @Override
    public void onClick(View v) {
        // The int id widens to long and still compares equal to the int resource ids.
        final long vId = v.getId();
        if (vId == AppResources.Ids.item_start) {
            // place_type 0 asks for a start place and 1 for an end place; the request code tells
            // the two results apart.
            startActivityForResult(
                    new Intent(this, SelectPlaceActivity.class)
                            .putExtra("place_type", 0),
                    REQUEST_START_PLACE
            );
        } else if (vId == AppResources.Ids.item_end) {
            startActivityForResult(
                    new Intent(this, SelectPlaceActivity.class)
                            .putExtra("place_type", 1),
                    REQUEST_END_PLACE
            );
        }
    }

    /**
     * These only need to be distinct from each other, so onActivityResult can route each result.
     */
    private static final int REQUEST_START_PLACE = 0x11;
    private static final int REQUEST_END_PLACE = 0x22;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; on RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            PlacePickerLayout.Place selectPlace = (PlacePickerLayout.Place) data.getSerializableExtra("data_place");
            if (selectPlace != null) {
                // The place code string is parsed to an int for both the display name lookup and
                // the stored city id.
                String displayName = PlaceRepository.getInstance(getSelf()).getDisplayName(com.lorvonix.lib.util.StringUtil.toInt(selectPlace.getCode()));
                switch (requestCode) {
                    case REQUEST_START_PLACE:
                        startInput.setInputValue(displayName);
                        request.startCityId = com.lorvonix.lib.util.StringUtil.toInt(selectPlace.getCode());
                        break;
                    case REQUEST_END_PLACE:
                        endInput.setInputValue(displayName);
                        request.endCityId = com.lorvonix.lib.util.StringUtil.toInt(selectPlace.getCode());
                        break;

                }
            }
        }
    }
}
