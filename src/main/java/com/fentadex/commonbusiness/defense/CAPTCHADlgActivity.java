/*
 * Image-captcha dialog that fetches a captcha image when it is created; tapping either the image
 * or its error view fetches a new one. While a fetch is in flight both views are disabled, and
 * CaptchaImageCallback re-enables them and decides which one is shown. Submitting sends the typed
 * code with the business and source from the launch intent, and a failed check shows the commit
 * error view.
 */
package com.fentadex.commonbusiness.defense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.lib.network.core.ServiceManager;

import res.AppResources;

public class CAPTCHADlgActivity extends VerificationDlgActivity {

    ImageView captchaImage;

    View errorCaptchaView;
    private View errorCommitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which calls initViews, so captchaImage and the error views
        // already exist at this point.
        requestCaptcha();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.activity_dialog_captcha;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        captchaImage = (ImageView) findViewById(AppResources.Ids.captcha);
        captchaImage.setOnClickListener(new CaptchaImageClickListener(this));
        errorCaptchaView = findViewById(AppResources.Ids.error_captcha);
        errorCaptchaView.setOnClickListener(new CaptchaErrorClickListener(this));
        errorCommitView = findViewById(AppResources.Ids.error_commit);
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError(String message) {
        // The message text is ignored; only the error view's visibility changes.
        errorCommitView.setVisibility(View.VISIBLE);
    }

    final void requestCaptcha() {
        ServiceManager.getService(VerificationApi.class)
                .getCaptchaImage(new VerificationRequest(business))
                .enqueue(new CaptchaImageCallback(this));

        // Both views stay disabled until the callback answers, so repeated taps do not queue more
        // image requests.
        captchaImage.setEnabled(false);
        errorCaptchaView.setEnabled(false);
        errorCommitView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void submit() {
        // Empty input sends nothing. This differs from the base submit only in using
        // CaptchaVerifyCallback, which refreshes the image on failure.
        String captcha = inputView.getText().toString();
        if (!TextUtils.isEmpty(captcha)) {
            ServiceManager.getService(VerificationApi.class)
                    .verifyCode(new VerificationSubmitRequest(business, captcha, source))
                    .enqueue(new CaptchaVerifyCallback(this));
        }
    }
}
