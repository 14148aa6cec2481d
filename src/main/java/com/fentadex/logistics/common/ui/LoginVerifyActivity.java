/*
 * Runs the driver's phone-and-code login screen. onCreate hands the layout's views to a
 * PhoneVerifyPresenter, which handles sending the code and checking the input. When the presenter
 * accepts the code, the login button sends phone and code through a loading request. The reply
 * goes to a LoginSuccessCallback, whose failures go to a LoginExceptionHandler. The two dialog
 * methods are package-private, so other classes of this package can open them; onDestroy releases
 * the presenter.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.LoadingRequest;
import com.fentadex.logistics.ui.PhoneVerifyPresenter;

import app.account.LoginApi;
import app.account.VerifyCodeApi;

/**
 * Login with phone number and SMS code. On success LoginSuccessCallback opens the carrier main
 * screen; network errors offer a retry, result code -22 (not a driver account) offers the
 * consignor app.
 */
public class LoginVerifyActivity extends CommonActivity implements View.OnClickListener {
    /** Login "from" value, the same one LoginApi sends with the login request. */
    private static final int FROM_DRIVER = 7;

    /**
     * Set in onCreate and used by onClick and onDestroy, so it is null until onCreate has run.
     */
    PhoneVerifyPresenter verifyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        EditText telEdit = (EditText) findViewById(R.id.et_tel);
        EditText codeEdit = (EditText) findViewById(R.id.et_verify_code);
        TextView sendButton = (TextView) findViewById(R.id.btn_send_verify_code);
        TextView voiceText = (TextView) findViewById(R.id.tv_voice_enter);
        View voiceLayout = findViewById(R.id.layout_voice_verify_code);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // The presenter gets every view it drives, the login code type and FROM_DRIVER; the login
        // button goes to it as well as getting this activity as its click listener.
        verifyHelper = new PhoneVerifyPresenter(this, sendButton, voiceText, voiceLayout, telEdit, codeEdit,
                loginButton, VerifyCodeApi.VerifyCodeType.GET_CODE_LOGIN, FROM_DRIVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always sets the presenter first, so it is not null here; the activity owns it
        // and releases it when the screen goes.
        verifyHelper.release();
    }

    @Override
    public void onClick(View v) {
        // Other views reaching this listener are ignored, and when validateCode refuses the
        // entered code no request is made.
        if (v.getId() == R.id.btn_login && verifyHelper.validateCode()) {
            login(verifyHelper.getPhone(), verifyHelper.getVerifyCode());
        }
    }

    void login(String phone, String code) {
        // The activity is passed twice, once for each of the two roles the constructor takes; the
        // handler set next decides how failures are treated.
        LoginSuccessCallback callback = new LoginSuccessCallback(this, this);
        callback.setExceptionHandler(new LoginExceptionHandler(this));
        // The logging-in text shows while the request runs, and LoginApi wraps the callback before
        // it sees the reply.
        LoadingRequest.create(this, getString(R.string.logging_in))
                .execute(LoginApi.login(phone, code), LoginApi.wrapLoginCallback(callback));
    }

    void showLoginFailDialog() {
        // One listener serves both buttons, so it must tell them apart by the button it receives:
        // positive is exit, negative is retry. The dialog cannot be cancelled, so the user must
        // pick one.
        LoginRetryListener listener = new LoginRetryListener(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.login_fail_network)
                .setCancelable(false)
                .setPositiveButton(R.string.login_exit, listener)
                .setNegativeButton(R.string.login_retry, listener)
                .show();
    }

    /**
     * Not cancellable, so the user must open the consignor app, download it, or exit through the
     * logout listener.
     */
    void showWrongClientDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.login_wrong_client)
                .setCancelable(false)
                .setPositiveButton(R.string.login_open_consignor, new ConsignorAppClickListener(this))
                .setNeutralButton(R.string.login_download_consignor, new DownloadServiceClickListener(this))
                .setNegativeButton(R.string.login_exit, new LogoutClickListener(this))
                .show();
    }
}
