/*
 * Drives a phone-and-verification-code form: it wires click and text listeners onto the given
 * buttons and inputs, and requests SMS or voice codes through LoadingRequest so that a progress
 * dialog covers each call. Two CountdownTimer instances gate repeat requests, and updateCountdown
 * renders the send button's ready or countdown state. The click listener, the watchers and the
 * result callbacks in this package read and write its package-private fields, which is why the
 * phone field is filled from phoneInput before each request. release stops both timers.
 */
package com.fentadex.logistics.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.account.VerifyCodeApi;
import app.account.VoiceVerifyApi;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib_config_center.ConfigManager;
import common.util.CountdownTimer;
import res.AppResources;

public class PhoneVerifyPresenter extends BaseUi implements VerifyCodeViewHolder.VerifyCodeCallback {
	public interface CompletionListener {
		void onCompleted();
	}

	public interface PhoneSubmitListener {
		void onPhoneSubmitted(String str);
	}

	protected View.OnClickListener clickListener = new PhoneVerifyClickListener(this);
	/**
	 * Each request checks its own timer with isRunning first, so taps during a running countdown
	 * send nothing.
	 */
	CountdownTimer smsTimer = new CountdownTimer();
	CountdownTimer voiceTimer = new CountdownTimer();
	private String code;
	Context context;
	CountdownTimer.CountdownListener cooldownListener = new CaptchaCountdownListener(this);
	CompletionListener completionListener;
	private int type = 0;
	private boolean visible = false;
	private TextWatcher phoneWatcher = new VerifyInputWatcher(this);
	private TextWatcher codeWatcher = new CodeWatcher(this);
	/**
	 * Both values are read once from the config center when the presenter is built.
	 */
	final int phoneMaxLength = ConfigManager.getInstance().getConfig().getVerifyCodeInterval();
	final int codeMaxLength = ConfigManager.getInstance().getConfig().getVoiceVerifyCodeInterval();
	String phone;
	PhoneSubmitListener phoneListener;
	private VerifyCodeApi.VerifyCodeType requestFactory;
	private Button submitButton;
	TextView phoneInput;
	TextView codeInput;
	private View visibilityView;
	View voiceButton;
	TextView sendButton;

	/**
	 * Wires both buttons to the shared click listener, attaches the text watchers and shows the
	 * ready send button. Every view argument except visibilityView is used here, so those must be
	 * non-null.
	 */
	public PhoneVerifyPresenter(Context context, TextView sendButton, View voiceButton, View visibilityView, TextView phoneInput, TextView codeInput, Button submitButton, VerifyCodeApi.VerifyCodeType requestFactory, int type) {
		this.requestFactory = requestFactory;
		this.context = context;
		this.sendButton = sendButton;
		this.voiceButton = voiceButton;
		this.visibilityView = visibilityView;
		this.phoneInput = phoneInput;
		this.codeInput = codeInput;
		this.submitButton = submitButton;
		this.sendButton.setOnClickListener(this.clickListener);
		this.voiceButton.setOnClickListener(this.clickListener);
		this.codeInput.addTextChangedListener(this.phoneWatcher);
		this.phoneInput.addTextChangedListener(this.codeWatcher);
		this.requestFactory = requestFactory;
		this.type = type;
		resetCountdown();
	}

	/**
	 * Leaves voiceButton null and type 0, so no click ever matches the voice branch and
	 * setSendVisible does nothing.
	 */
	public PhoneVerifyPresenter(Context context, TextView sendButton, TextView phoneInput, TextView codeInput, Button submitButton, VerifyCodeApi.VerifyCodeType requestFactory) {
		this.context = context;
		this.sendButton = sendButton;
		this.phoneInput = phoneInput;
		this.codeInput = codeInput;
		this.submitButton = submitButton;
		this.sendButton.setOnClickListener(this.clickListener);
		this.codeInput.addTextChangedListener(this.phoneWatcher);
		this.phoneInput.addTextChangedListener(this.codeWatcher);
		this.requestFactory = requestFactory;
		this.requestFactory = requestFactory;
		resetCountdown();
	}

	public void setPhoneListener(PhoneSubmitListener phoneListener) {
		this.phoneListener = phoneListener;
	}

	public void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	/**
	 * The ready state ignores the seconds value, so 0 here only fills the parameter.
	 */
	final void resetCountdown() {
		updateCountdown(true, 0);
	}

	public void resetCooldowns() {
		this.smsTimer.stop();
		this.voiceTimer.stop();
	}

	public void release() {
		resetCooldowns();
	}

	/**
	 * checkInput and getVerifyCode simply forward to validateCode and getCode.
	 */
	public boolean checkInput() {
		return validateCode();
	}

	public String getVerifyCode() {
		return getCode();
	}

	/**
	 * Shows the voice-code option when the code input is emptied or no code came 15 s after sending
	 * one, and hides it while a code is typed.
	 */
	final void onInputStatusChanged(boolean showVoiceOption) {
		setSendVisible(showVoiceOption);
	}

	/**
	 * Refreshes the phone field from the input as a side effect; without an input it returns the
	 * last stored value.
	 */
	public String getPhone() {
		if (this.phoneInput != null) {
			this.phone = this.phoneInput.getText().toString().trim();
		}
		return this.phone;
	}

	/**
	 * Fails with a toast when the trimmed code has fewer than 4 characters, or when there is no
	 * input and no earlier code.
	 */
	public boolean validateCode() {
		boolean retVal = false;
		if (this.codeInput != null) {
			this.code = this.codeInput.getText().toString().trim();
		}
		if (this.code != null && this.code.length() >= 4) {
			retVal = true;
		} else {
			Toast.makeText(this.context, "验证码错误", 0).show();
		}

		return retVal;
	}

	public String getCode() {
		if (this.codeInput != null) {
			this.code = this.codeInput.getText().toString().trim();
		}
		return this.code;
	}

	/**
	 * visible starts false, so a first call with false changes nothing; 0 and 8 are View.VISIBLE
	 * and View.GONE.
	 */
	private void setSendVisible(boolean newVisible) {
		if (this.visibilityView != null && this.visible != newVisible) {
			this.visibilityView.setVisibility(newVisible ? 0 : 8);
			this.visible = newVisible;
		}
	}

	/**
	 * Example: false with 42 gives a disabled grey button reading '42秒后可重发'; true ignores seconds.
	 */
	final void updateCountdown(boolean isReady, int seconds) {
		this.sendButton.setEnabled(isReady);
		this.sendButton.setText(isReady ? "获取验证码" : seconds + "秒后可重发");
		this.sendButton.setTextColor(isReady ? Color.parseColor("#333333") : Color.parseColor("#999999"));
	}

	/**
	 * China Mobile numbers first pass the image-code dialog, whose success calls onVerifyCodeReady
	 * and so requestSmsCode; all other numbers request the SMS code at once.
	 */
	public void onSendClick(String phone) {
		if (StringUtil.checkIsTelephoneChinaMobileOrNot(this.phone)) {
			new VerifyCodeViewHolder(this.context).open(this, this.phone);
		} else {
			requestSmsCode(this.phone);
		}
	}

	final void enableSubmit() {
		this.submitButton.setEnabled(true);
		this.submitButton.setTextColor(this.context.getResources().getColor(AppResources.color.enableButtonTextColor));
	}

	final void disableSubmit() {
		this.submitButton.setEnabled(false);
		this.submitButton.setTextColor(this.context.getResources().getColor(AppResources.color.disableButtonTextColor));
	}

	public void requestVoiceCode(String phone) {
		fetchVoiceCode(phone);
	}

	public void fetchVoiceCode(String phone) {
		// A running voice timer only shows a wait alert; otherwise VoiceCodeCallback handles the
		// result.
		if (this.voiceTimer.isRunning()) {
			showAlert("正在努力获取语音验证码，请稍候");
		} else {
			LoadingRequest.create(this.context, this.context.getString(AppResources.string.loading)).execute(VoiceVerifyApi.voiceVerifyService().voiceVerify(new VoiceVerifyApi.VoiceVerifyRequest(phone)), new VoiceCodeCallback(this, this.context));
		}
	}

	public void requestSmsCode(String phone) {
		fetchSmsCode(phone);
	}

	public void fetchSmsCode(String phone) {
		// A running SMS timer drops the request silently; the callback gets
		// NewUserExceptionHandler to handle errors.
		if (!this.smsTimer.isRunning()) {
			Call request = VerifyCodeApi.requestVerifyCode(phone, this.requestFactory, this.type);
			YMMCallBack callback = new SmsCodeCallback(this, this.context);
			callback.setExceptionHandler(new NewUserExceptionHandler(this));
			LoadingRequest.create(this.context, this.context.getString(AppResources.string.loading)).execute(request, callback);
		}
	}

	protected void showAlert(String message) {
		XWAlertDialog.simpleAlert(this.context, message).show();
	}

	@Override
	public void onVerifyCodeReady(VerifyCodeViewHolder holder) {
		requestSmsCode(this.phone);
	}
}
