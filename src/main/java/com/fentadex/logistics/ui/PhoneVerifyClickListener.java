/*
 * Shared click handler for the send-code and voice-code buttons of PhoneVerifyPresenter. It reads
 * and trims the phone from the input and shows an alert when the phone is empty or fails the
 * login-account check. Otherwise it routes by which button was clicked.
 */
package com.fentadex.logistics.ui;

import android.text.TextUtils;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import res.AppResources;

class PhoneVerifyClickListener implements View.OnClickListener {
    final PhoneVerifyPresenter presenter;

    PhoneVerifyClickListener(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (this.presenter.phoneInput != null) {
            this.presenter.phone = this.presenter.phoneInput.getText().toString().trim();
        }
        if (TextUtils.isEmpty(this.presenter.phone)) {
            this.presenter.showAlert(this.presenter.context.getString(AppResources.string.alert_phone_not_null));
        } else if (!StringUtil.checkLoginAccount(this.presenter.phone)) {
            this.presenter.showAlert(this.presenter.context.getString(AppResources.string.alert_phone_invalidate));
        } else if (view == this.presenter.sendButton) {
            if (this.presenter.codeInput != null) {
                this.presenter.codeInput.setText("");
            }
            if (this.presenter.phoneListener != null) {
                this.presenter.phoneListener.onPhoneSubmitted(this.presenter.phone);
            } else {
                this.presenter.onSendClick(this.presenter.phone);
            }
        } else if (view == this.presenter.voiceButton) {
            this.presenter.requestVoiceCode(this.presenter.phone);
        }
    }
}
