/*
 * Base dialog for verification prompts. A static start picks the concrete dialog by type and
 * passes type, business and source as intent extras. onCreate sets the subclass layout, and then
 * initViews reads those extras and wires the shared input field and submit button. Submission
 * posts the typed code with business and source to verifyCode, and subclasses override showError
 * and submit to add their own feedback.
 */
package com.fentadex.commonbusiness.defense;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.BaseDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.ServiceManager;

import res.AppResources;

public abstract class VerificationDlgActivity extends BaseDialogActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BUSINESS = "business";
    public static final String EXTRA_SOURCE = "source";

    /**
     * Launches from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity outside an activity context.
     */
    public static void start(int type, int business, String source) {
        Intent intent;
        switch (type) {
            case TYPE_CAPTCHA:
                intent = new Intent(ContextUtil.get(), CAPTCHADlgActivity.class);
                break;
            case TYPE_SMS:
                intent = new Intent(ContextUtil.get(), SmsVerifyDlgActivity.class);
                break;
            case TYPE_ID_VERIFY:
                intent = new Intent(ContextUtil.get(), IDVerifyDlgActivity.class);
                break;
            // TYPE_UNKNOWN, TYPE_RESERVED and any other value start nothing.
            default:
                return;
        }
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_BUSINESS, business);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtil.get().startActivity(intent);
    }

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CAPTCHA = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_ID_VERIFY = 3;
    public static final int TYPE_RESERVED = 4;

    protected abstract int getLayoutId();

    protected EditText inputView;
    protected View submitView;

    protected int business;
    protected String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        // business defaults to -1 when the extra is missing.
        business = getIntent().getIntExtra(EXTRA_BUSINESS, -1);
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        inputView = (EditText) findViewById(AppResources.Ids.input);
        inputView.addTextChangedListener(new InputTextWatcher(this));
        submitView = findViewById(AppResources.Ids.submit);
        submitView.setOnClickListener(new SubmitClickListener(this));
        // Submit starts disabled, and submit() still rejects empty input on its own.
        submitView.setEnabled(false);
        // setFinishOnTouchOutside exists only from API 11, hence the version check. With the call,
        // touches outside the dialog do not close it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }

    /**
     * The default shows nothing; the captcha and SMS dialogs override it.
     */
    protected void showError(String error) {}

    protected void submit() {
        // Empty input sends no request.
        String captcha = inputView.getText().toString();
        if (!TextUtils.isEmpty(captcha)) {
            ServiceManager.getService(VerificationApi.class)
                    .verifyCode(new VerificationSubmitRequest(business, captcha, source))
                    .enqueue(new VerificationCallback(this));
        }
    }
}
