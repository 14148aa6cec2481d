/*
 * Registration screen for a vehicle-owner account. The user enters a phone number, requests an SMS
 * or voice verification code, accepts the license and registers. onClick validates the input and
 * starts the matching task: SendSmsCodeTask, CheckPhoneTask, VoiceCodeTask or RegisterTask. Each
 * task is given this activity. The send-code countdown state is held in remainingSeconds and
 * countdownTimer, with RegisterCountdownTask and RegisterCountdownHandler built around this
 * activity, and the button is updated through the static helpers. RegisterFourActivity is started
 * for a result, and its result code is passed on before this screen closes.
 */
package com.fentadex.logistics.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.RegisterFourActivity;
import com.fentadex.logistics.common.ui.widget.ConfirmDialog;

import model.AppConfig;
import util.ServiceCenterCaller;
import util.TextChecker;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFirstActivtiy extends CommonActivity implements View.OnClickListener, ConfirmDialog.OnConfirmListener {
	/**
	 * goToRegisterFour starts with a literal 0, the same value, so its result is the one handled
	 * in onActivityResult.
	 */
	private static final int REQUEST_CODE_REGISTER = 0;

	private static final int DEFAULT_USER_TYPE = 1; // 默认为车主用户

	// 手机号
	private EditText phoneEdit;
	// 勾选协议
	private CheckBox licenseCheck;

	/**
	 * Static so that the static setCountdownText and resetSendCodeButton can reach it without an
	 * instance. It is reassigned on every onCreate.
	 */
	static Button sendCodeButton;
	private static String sendCodeText;
	private static String waitingText;

	//验证码
	private EditText verifyCodeEdit;

	// 语音验证码
	private TextView voiceEnterText;
	
	// 语音验证码入口
	private ViewGroup voiceCodeLayout;

	// 选择的用户类型
	private int userType = DEFAULT_USER_TYPE;

	/**
	 * 发送验证码倒计时时间
	 */
	private static final int COUNTDOWN_SECONDS = 60 * 2; // 120秒
	
	// 语音验证码是否可用
	boolean voiceEnabled;
	
	// 当前输入的手机号
	String phone;

	// 发送验证码倒计时
	Timer countdownTimer;
	int remainingSeconds = 0;

	private static void setCountdownText(String secondsString) {
		// The seconds string comes first, then the waiting text; for example, "45" followed by the
		// wait_for_next_send string.
		sendCodeButton.setText(secondsString + waitingText);
	}

	static void resetSendCodeButton() {
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(sendCodeText);
	}

	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new RegisterCountdownHandler(this);

	/**
	 * requestVoiceCode proceeds only while voiceWaitSeconds / 30 is above 0, that is, at 30 or
	 * more. The starting value 31 gives 1, so a request goes out. A value of 29 gives 0, so a wait
	 * message is shown instead.
	 */
	int voiceWaitSeconds = 30 + 1;

	TimerTask countdownTask = new RegisterCountdownTask(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. Its result code is forwarded to this screen's caller,
		// and this screen finishes so the caller gets it directly.
		if (requestCode == REQUEST_CODE_REGISTER) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_first);
		((TextView) findViewById(R.id.tv_title)).setText("注册车主");

		View leftImageButton = findViewById(R.id.btn_title_left_img);

		phoneEdit = (EditText) findViewById(R.id.et_tel);

		licenseCheck = (CheckBox) findViewById(R.id.cb_agree_license);

		Button registerButton = (Button) findViewById(R.id.btn_register);

		leftImageButton.setOnClickListener(this);

		registerButton.setOnClickListener(this);

		ServiceCenterCaller.bindServiceButton(this, findViewById(R.id.btn_title_right_text));

		sendCodeText = getString(R.string.send_verify_code);
		waitingText = getString(R.string.wait_for_next_send);
		leftImageButton.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.btn_send_verify_code);
		sendCodeButton.setOnClickListener(this);
		ServiceCenterCaller.bindServiceButton(this, findViewById(R.id.btn_title_right_text));

		voiceEnterText = (TextView) findViewById(R.id.tv_voice_enter);
		voiceEnterText.setOnClickListener(this);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		
		voiceCodeLayout = (ViewGroup) findViewById(R.id.layout_voice_verify_code);

		verifyCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_register:
			// 点击注册时
			phone = phoneEdit.getText().toString().trim();

			String code = verifyCodeEdit.getText().toString().trim();
			// Checks run in this order: user type, empty phone, phone format, empty code, license
			// box. The first failure shows its message and stops without registering.
			if (userType == 0) {
				ServiceCenterCaller.showMessage(getString(R.string.alert_choice_user_type), RegisterFirstActivtiy.this);
				break;
			} else if (TextUtils.isEmpty(phone)) {
				ServiceCenterCaller.showMessage(getString(R.string.alert_phone_null), RegisterFirstActivtiy.this);
				break;
			} else if (!TextChecker.isValidPhone(phone)) {
				ServiceCenterCaller.showMessage(getString(R.string.alert_phone_invalidate), RegisterFirstActivtiy.this);
				break;
			} else if (TextUtils.isEmpty(code)) {
				ServiceCenterCaller.showMessage(getString(R.string.alert_verify_code_null), RegisterFirstActivtiy.this);
				break;
			} else if (!licenseCheck.isChecked()) {
				ServiceCenterCaller.showMessage(getString(R.string.please_agree_license), RegisterFirstActivtiy.this);
				break;
			} else {
				registerAccount(phone, code);
			}
			break;
			
		case R.id.btn_send_verify_code:
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ServiceCenterCaller.showMessage("请先输入手机号码，再点击获取验证码！", RegisterFirstActivtiy.this);
				break;
			} else if (!TextChecker.isMobileNumber(phone)) {
				ServiceCenterCaller.showMessage("手机号码格式不正确！", RegisterFirstActivtiy.this);
				break;
			}

			// A new code is sent only when the countdown is at 1 or below. For example, 2 blocks
			// the send, while 1 or 0 allows it.
			if (remainingSeconds > 1) {
				// 在倒计时中不允许发送
			} else {
				sendVerifyCode(phone);
			}
			break;

		case R.id.tv_voice_enter:
			// Uses the phone stored by the last register or send-code click, not the field's
			// current text. It is null if neither click has happened yet.
			requestVoiceCode(phone);
			break;

		default:
			break;
		}

	}

	private void setVoiceLayoutVisible(boolean visible) {
		// Does nothing while voiceEnabled is false, whichever visibility is requested.
		if (voiceEnabled) {
			if (visible) {
				voiceCodeLayout.setVisibility(View.VISIBLE);
			} else {
				voiceCodeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Removes pending countdown messages and cancels the timer when the screen stops.
		countdownHandler.removeMessages(0);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	private void requestVoiceCode(final String phone) {
		if ((voiceWaitSeconds/30) > 0) {
			new VoiceCodeTask(this,
					this, R.string.loading, R.string.fail_register, false,
					true,
					false,
					phone).execute();
		} else {
			ServiceCenterCaller.showMessage("正在努力获取语音验证码，请稍候", RegisterFirstActivtiy.this);
		}
	}

	final void fetchConfig()
	{
		new ConfigFetchTask(this, this, 0, 0, false, false,
				false).execute();
	}

	/**
	 * 查看用户协议
	 * 
	 * @param view
	 */
	public void onLicenseClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), UserLicenseActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Restores the button before super.onResume. With remainingSeconds at 1 or more, the
		// button is disabled and message 0 is posted so the handler resumes the display. Otherwise
		// it is re-enabled with the send text.
		refreshSendButton();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	final void refreshSendButton()
	{
		if (remainingSeconds >= 1) {
			// 正在倒计时
			sendCodeButton.setEnabled(false);
			if (remainingSeconds > 0) {
				countdownHandler.sendEmptyMessage(0);
			}
		} else {
			resetSendCodeButton();
		}
	}

	@Override
	protected void onPause() {
		countdownHandler.removeMessages(0);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	final void sendVerifyCode(String phone) {
		// 下发验证码
		verifyCodeEdit.setText("");

		// Phones accepted by isDirectSendPhone get the SMS at once. All others first go through
		// the registration check task.
		if (TextChecker.isDirectSendPhone(phone)) {
			sendSmsCode(phone);
		} else {
			checkPhoneRegistered(phone);
		}
	}

	private void sendSmsCode(String phone)
	{
		new SendSmsCodeTask(this, this, phone).execute();
	}

	final void checkPhoneRegistered(final String phone)
	{
		new CheckPhoneTask(this,
				this,
				R.string.loading,
				R.string.fail_register,
				false,
				true,
				false,
				phone).execute();
	}

	private void registerAccount(final String phone, final String code)
	{
		new RegisterTask(this,
				this,
				R.string.loading,
				R.string.fail_register,
				false,
				true,
				false,
				phone,
				code).execute();
	}
	
	final void goToRegisterFour()
	{
		Intent intent = new Intent();
		intent.setClass(getBaseContext(),
				RegisterFourActivity.class);
		intent.putExtra("fromRegister", true);
		startActivityForResult(intent, 0);
	}
	
	final void resetUserSession() {
		AppConfig.clearUserSession();
	}

	final int getVersionCode() {
		// Returns 1 if the package lookup throws.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void onConfirmed(boolean isConfirmed) {
		// On confirmation, the registration check reruns for the stored phone. A cancel does
		// nothing.
		if (isConfirmed) {
			checkPhoneRegistered(phone);
		}
	}

	final void showConfirmDialog(String phone, String title, String msg) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		// The activity is passed in twice; as the OnConfirmListener, it receives the dialog's
		// result in onConfirmed.
		dialog.init(this, this, phone, title, msg);
		dialog.show();
	}
}
