/*
 * Form for looking up traffic violations by plate, engine number and frame number. onCreate reads
 * an api key and a remaining-query count from the intent and loads the user's plate from AppConfig
 * or the user profile. restorePlate then finds the PoliceOrg for the plate's first two characters
 * and takes from it the required engine and frame lengths and whether a captcha is needed. On the
 * check button the inputs are validated against those values and sent as one HTTP GET, and
 * separate callback classes handle the result and the captcha image. The remaining count is
 * static, so every instance shares it.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.common.ui.widget.PlateInputHelper;
import com.fentadex.logistics.service.trafficviolation.model.PoliceOrg;

import model.AppConfig;
import provider.UserInfoProvider;
import remote.RemainService;
import policeorg.PoliceOrgQuery;
import util.ServiceCenterCaller;
import util.TextChecker;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 输入车牌号，引擎号以查询违章
 */
@Deprecated
public class CheckTrafficViolationActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Shared by all instances and overwritten from each launching intent; onCheckClick refuses to
     * query when it is zero or less.
     */
    static int remain = 1;
    private PoliceOrg policeOrg;
    String plateHead;
    String plateNumber;
    String plate;
    private String savedEngineNo;
    String cookie;
    /**
     * Nonzero means a captcha is required; it is parsed from the org in restorePlate and stays 0
     * when no org is found.
     */
    private int needImgCode;
    /**
     * 0 skips the frame check, 100 accepts any non-empty value, and any other value demands
     * exactly that many characters.
     */
    private int frameNoLength;
    /**
     * Same rules as frameNoLength; initEngineNoHint defaults it to 6 when no org was found.
     */
    private int engineNoLength;
    @ViewInject(id = R.id.et_truck_number)
    EditText etTruckNumber;
    @ViewInject(id = R.id.et_engine_no)
    EditText etEngineNo;
    @ViewInject(id = R.id.et_frame_no)
    EditText etFrameNo;
    @ViewInject(id = R.id.et_verify_code)
    private EditText etVerifyCode;
    @ViewInject(id = R.id.img_code)
    ImageView imgCode;
    @ViewInject(id = R.id.btn_check)
    private Button btnCheck;
    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView btnBack;
    private String apiKey;
    @ViewInject(id = R.id.btn_help)
    private Button btnHelp;
    @ViewInject(id = R.id.btn_help2)
    private Button btnHelp2;
    PlateInputHelper plateHelper;
    boolean pendingFlag;
    /**
     * Set when a captcha request starts; onCaptchaClick skips loading while it is true, so
     * repeated taps do not start overlapping requests.
     */
    boolean imgLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_traffic_violation);
        FinalActivity.initInjectedView(this);

        // Must run before initViews, which writes plate into the plate field.
        readIntentExtras();

        initViews();

        // Passing false suppresses the unsupported-plate dialog on first display; this must
        // precede initEngineNoHint, which reads the lengths set here.
        restorePlate(false);
        initEngineNoHint();
    }

    private void initViews() {
        plateHelper = new PlateInputHelper(getBaseContext(), findViewById(R.id.et_truck_number), new PlateInputCallback(this));
        imgCode.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnHelp2.setOnClickListener(this);

        etTruckNumber.setText(plate);
        etTruckNumber.addTextChangedListener(new TruckNumberWatcher(this));
    }

    private void initEngineNoHint() {
        // 设置一个默认值
        if (policeOrg == null) {
            engineNoLength = 6;
        }

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.check_traffic_violation));
        findViewById(R.id.ll_engine_no).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(savedEngineNo)) {
            // Example: a length of 100 gives the full-number hint, and a length of 6 formats the
            // "last N" hint with "6". A saved engine number is filled in instead of any hint.
            if (engineNoLength == 100) {
                etEngineNo.setHint(R.string.hint_input_all_engine_no);
            } else {
                etEngineNo.setHint(getString(R.string.hint_input_all_engine_no_with_last, "" + engineNoLength));
            }
        } else {
            etEngineNo.setText(savedEngineNo);
        }
    }


    private void onBackClick(View v) {
        finish();
    }

    private void loadCaptcha() {
        // The captcha request needs the org's pinyin as carorg, so nothing is loaded while the
        // plate's org is unknown.
        if (policeOrg == null) {
            return;
        }
        imgCode.setImageResource(R.drawable.img_loading_code);
        FinalHttp http = new FinalHttp();

        AjaxParams params = new AjaxParams();
        params.put("act", "img");
        params.put("carorg", policeOrg.getPinyin());
        params.put("cookieby", "url");

        imgLoading = true;

        http.get("http://mwz.46644.com/tool/illegal/", params, new CaptchaCallback(this));
    }

    private void onCaptchaClick(View v) {
        if (!imgLoading) {
            loadCaptcha();
        }
    }

    private Bitmap decodeImage(String image) {
        // BitmapFactory.decodeByteArray returns null when the decoded bytes are not a valid image.
        byte[] imageDecode = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageDecode, 0, imageDecode.length);
    }

    /**
     * 读取 api key、剩余查询次数和车牌号
     */
    private void readIntentExtras() {
        apiKey = getIntent().getStringExtra("api_key");
        remain = getIntent().getIntExtra("remain", 1);
        // finish() only schedules the close, so the rest of onCreate still runs with plate unset.
        if (TextUtils.isEmpty(apiKey)) {
            finish();
        } else {
            plate = AppConfig.getSavedPlate(AppConfig.getUserId());
            // When no plate was saved, this falls back to the profile's truck number and saves it,
            // so later launches read it from AppConfig.
            if (TextUtils.isEmpty(plate)) {
                plate = UserInfoProvider.getInstance().getUserInfo(this, AppConfig.getUserId()).getTruckNumber();
                AppConfig.savePlate(AppConfig.getUserId(), plate);
            }
        }
    }

    private void restorePlate(boolean showDialog) {

        savedEngineNo = AppConfig.getSavedEngineNo(plate);
        // For a plate made of a prefix character X followed by "A12345", plateHead is X and
        // plateNumber is "A12345", and the org lookup uses X and "A".
        if (TextChecker.isTruckNumber(plate)) {
            plateHead = plate.substring(0, 1);
            plateNumber = plate.substring(1, plate.length());


            policeOrg = PoliceOrgQuery.getInstance(this).findPoliceOrg(plateHead, plateNumber.substring(0, 1));
            if (policeOrg == null) {
                if (showDialog) {
                    showUnsupportedDialog();
                }
            } else {
                String engineNoMask = policeOrg.getEngineno();
                String frameNoMask = policeOrg.getFrameno();

                // Integer.parseInt throws NumberFormatException if these org fields are not
                // numeric strings.
                needImgCode = Integer.parseInt(policeOrg.getImgcode());

                engineNoLength = Integer.parseInt(engineNoMask);
                frameNoLength = Integer.parseInt(frameNoMask);
            }
        }
    }

    private void onCheckClick(View v) {
        // Closes the soft keyboard for every input before any validation toast.
        ServiceCenterCaller.hideSoftInput(this, etTruckNumber);
        ServiceCenterCaller.hideSoftInput(this, etEngineNo);
        ServiceCenterCaller.hideSoftInput(this, etFrameNo);
        ServiceCenterCaller.hideSoftInput(this, etVerifyCode);

        if (!TextChecker.isTruckNumber(etTruckNumber.getText().toString())) {
            ServiceCenterCaller.showToast(R.string.truck_number_format_not_right, this);
            return;
        }
        if (remain <=0){
            ServiceCenterCaller.showToast(R.string.alert_check_violation_too_much,this);
            return;
        }
        // The order is plate format, remaining quota, frame, engine, then captcha; the first
        // failure shows its toast and stops the check.
        if (!isFrameNoValid(etFrameNo.getText().toString())) {
            ServiceCenterCaller.showToast(R.string.alert_input_correct_frame_no, this);
            return;
        }
        if (!isEngineNoValid(etEngineNo.getText().toString())) {
            ServiceCenterCaller.showToast(R.string.alert_input_correct_engine_no, this);
            return;
        }
        if (!isVerifyCodeValid(etVerifyCode.getText().toString())) {
            ServiceCenterCaller.showToast(R.string.alert_input_correct_verify_no, this);
            return;
        }

        AjaxParams params = new AjaxParams();

        // Only the fields the org requires are sent, and the cookie and captcha text are sent
        // together only when a captcha is needed.
        if (frameNoLength != 0) {
            params.put("frameno", etFrameNo.getText().toString());
        }
        if (engineNoLength != 0) {
            params.put("engineno", etEngineNo.getText().toString());
        }
        if (needImgCode != 0) {
            params.put("cookie", cookie);
            params.put("imgcode", etVerifyCode.getText().toString());
        }

        params.put("act", "query");
        params.put("appkey", apiKey);
        params.put("lsprefix", plateHead);
        params.put("lstype", "01");
        params.put("lsnum", plateNumber);
        params.put("carorg", "all");
        FinalHttp http = new FinalHttp();
        // The query request uses a 5000 ms timeout; loadCaptcha keeps the client default.
        http.configTimeout(5000);

        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.checking));
        // Cancelable, so the user can dismiss the dialog; nothing here stops the request, and the
        // dialog is passed to ViolationQueryCallback.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        http.get("http://mwz.46644.com/tool/illegal/", params, new ViolationQueryCallback(this, mProgressDialog));
    }

    private void showUnsupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.alert_not_support_check));
        builder.setPositiveButton(R.string.ok, new UnsupportedPlateOkListener(this)).setOnCancelListener(new UnsupportedPlateCancelListener(this));
        builder.show();
    }

    final void openViolationPage() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), ViewTrafficViolationActivity.class);
        startActivity(intent);
    }

    /**
     * 确认验证码是否合法
     */
    private boolean isVerifyCodeValid(String value) {
        // Passes when no captcha is required or when some text was entered; the content itself is
        // not checked here.
        return needImgCode == 0 || !TextUtils.isEmpty(value);
    }

    /**
     * 确认发动机号是否合法
     */
    private boolean isEngineNoValid(String value) {
        if (engineNoLength != 0) {
            // Example: with engineNoLength 6, "123456" passes and "12345" fails; with 100, any
            // non-empty value passes; with 0, the field is never checked.
            if (engineNoLength == 100) {
                return !TextUtils.isEmpty(value);
            } else if (value != null && value.length() == engineNoLength) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 车架号是否合法
     */
    private boolean isFrameNoValid(String value) {
        // Same rules as isEngineNoValid, applied to frameNoLength.
        if (frameNoLength != 0) {
            if (frameNoLength == 100) {
                return !TextUtils.isEmpty(value);
            } else if (value != null && value.length() == frameNoLength) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Both help buttons start the same service-center call.
        switch (v.getId()) {
            case R.id.img_code:
                onCaptchaClick(v);
                break;
            case R.id.btn_help:
            case R.id.btn_help2:
                ServiceCenterCaller.call(this);
                break;
            case R.id.btn_title_left_img:
                onBackClick(v);
                break;
            case R.id.btn_check:
                onCheckClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the fetched remaining count into the static remain from a background thread; a
     * failure is printed and leaves remain unchanged.
     */
    class RemainFetcher extends Thread {
        private int type;

        public RemainFetcher(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            try {
                CheckTrafficViolationActivity.remain = RemainService.getInstance().fetchRemainTimes(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
