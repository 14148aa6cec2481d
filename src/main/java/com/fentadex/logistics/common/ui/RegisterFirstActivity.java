/*
 * Collects a phone number and a verification code to register a driver. PhoneVerifyPresenter
 * receives the code button, the voice-code views, both inputs and the register button, and it
 * supplies the phone and the code. On a register tap the activity checks the license box and asks
 * the presenter to check the input. It then validates both values again and shows a non-cancelable
 * confirm dialog whose confirm listener carries the phone and the code. Other buttons call the
 * service center, open a help web page, or offer a download confirmed through a dialog and started
 * by a local broadcast.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.PhoneVerifyPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib_config_center.ConfigManager;

import app.util4.UiHelper;
import app.account.RegisterApi;
import app.account.VerifyCodeApi;
import web.urls.WebUrls;

public class RegisterFirstActivity extends CommonActivity implements View.OnClickListener {
    EditText telEdit;
    EditText verifyCodeEdit;
    private PhoneVerifyPresenter verifyCodeHelper;
    private Button registerButton;
    private CheckBox licenseCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.register_driver));

        View leftButton = findViewById(R.id.btn_title_left_img);
        // This local shadows the registerButton field. Both resolve to R.id.btn_register, so the
        // click listener and the presenter see the same button.
        View registerButton = findViewById(R.id.btn_register);
        TextView downloadText = (TextView) findViewById(R.id.tv_download);
        leftButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        downloadText.setOnClickListener(this);

        findViewById(R.id.btn_call_service).setOnClickListener(this);
        TextView voiceCodeText = (TextView) findViewById(R.id.tv_voice_enter);
        TextView verifyCodeButton = (TextView) findViewById(R.id.btn_send_verify_code);
        TextView helpButton = (TextView) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        View voiceCodeLayout = findViewById(R.id.layout_voice_verify_code);

        this.registerButton = (Button) findViewById(R.id.btn_register);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        telEdit = (EditText) findViewById(R.id.et_tel);
        licenseCheckBox = (CheckBox) findViewById(R.id.cb_agree_license);

        // Underline makes the download and voice-code texts look like links. setFlags replaces the
        // paint's other flags, so anti-aliasing has to be switched back on right after.
        downloadText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        downloadText.getPaint().setAntiAlias(true);
        voiceCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        voiceCodeText.getPaint().setAntiAlias(true);

        // The presenter is built last, after every view it takes has been looked up.
        verifyCodeHelper = new PhoneVerifyPresenter(this, verifyCodeButton, voiceCodeText, voiceCodeLayout, telEdit,
                verifyCodeEdit, this.registerButton, VerifyCodeApi.VerifyCodeType.GET_CODE_REGISTER,
                7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the superclass teardown, then drops the reference.
        verifyCodeHelper.release();
        verifyCodeHelper = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_register:
                // The license box is checked first and an alert is shown if it is unchecked. Next
                // comes the presenter's own input check. Only when that returns true are the phone
                // and code read and validated again in checkAndRegister.
                if(licenseCheckBox.isChecked()) {
                    boolean voiceFinished =verifyCodeHelper.checkInput();
                    if(voiceFinished) {
                        String phoneNum = verifyCodeHelper.getPhone();
                        String verifyCode = verifyCodeHelper.getVerifyCode();
                        checkAndRegister(phoneNum, verifyCode);
                    }
                }else{
                    UiHelper.showSimpleAlert(getString(R.string.please_agree_license), this);
                }
                break;
            case R.id.btn_call_service:
                ServiceCenterPhone.callServiceCenter(this);
                break;
            case R.id.btn_help:
                // Opens the register-problem help URL in the shared web screen through
                // WebIntentRouter, with a fixed title.
                startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(getActivity()).withUrl(WebUrls.registerProblemUrl()).withTitle("使用帮助")));
                break;
            case R.id.tv_download:
                showDownloadDialog();
                break;
        }
    }

    private void showDownloadDialog() {
        new AlertDialog.Builder(this)
                .setMessage("您将要下载示例货主端,是否确认？")
                .setPositiveButton("确认", new BackgroundDownloadClickListener(this))
                .setNegativeButton("取消", new RegisterFirstDismissClickListener(this))
                .create().show();
    }

    /**
     * Package-visible and final, so helper classes in this package can start the download.
     */
    final void startDownloadService() {
        // The action string is this app's package name plus ".action.download_service".
        // LocalBroadcastManager delivers it only to receivers registered with it inside this
        // process. The url extra is read from the remote config at the moment of the tap.
        Intent i = new Intent(getBaseContext().getPackageName() + ".action.download_service");
        i.putExtra("title", "正在下载示例货主端");
        i.putExtra("msg", "正在下载示例货主端");
        i.putExtra("url", ConfigManager.getInstance().getConfig().getConsignorAppUrl());
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    public void onLicenseClicked(View v) {
        startActivity(UserLicenseActivity.createIntent(getBaseContext()));
    }

    /**
     * Created when the activity object is constructed, before onCreate, and kept for the life of
     * this instance.
     */
    YMMCallBack<RegisterApi.RegisterResponse> registerCallback = new RegisterResponseCallback(RegisterFirstActivity.this,this);

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own alert: empty
     * phone, malformed phone, empty code, then malformed code. Only input that passes all four
     * reaches the confirm dialog.
     */
    private void checkAndRegister(String phoneNum, String verifyCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            UiHelper.showSimpleAlert(getString(R.string.alert_phone_null), RegisterFirstActivity.this);
        } else if (!StringUtil.checkPhone(phoneNum)) {
            UiHelper.showSimpleAlert(getString(R.string.alert_phone_invalidate), RegisterFirstActivity.this);
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiHelper.showSimpleAlert(getString(R.string.alert_verify_code_null), RegisterFirstActivity.this);
        } else if (!StringUtil.checkVerifyCode(verifyCode)) {
            UiHelper.showSimpleAlert(getString(R.string.alert_verify_code_invalidate), RegisterFirstActivity.this);
        } else {
            showRegisterConfirm(phoneNum, verifyCode);
        }
    }

    private void showRegisterConfirm(String phone,String code) {
        String msg = getString(R.string.register_alert_message);
        SpannableString messageSpan = new SpannableString(msg);
        final int textBigSize = getResources().getDimensionPixelSize(R.dimen.text_very_big);
        // The size and colour spans cover characters 8, 9 and 10 of the message, since end index
        // 11 is exclusive. The string resource must be at least 11 characters long, or setSpan
        // throws.
        messageSpan.setSpan(new AbsoluteSizeSpan(textBigSize), 8, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 8, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setCancelable(false) keeps the dialog up until one of its two buttons is pressed. The
        // confirm listener receives the phone and code that have already been validated.
        new AlertDialog.Builder(this)
                .setMessage(messageSpan)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new RegisterCancelClickListener(this))
                .setPositiveButton(R.string.confirm_register, new RegisterConfirmClickListener(this,phone,code))
                .create().show();
    }
}
