/*
 * Image-captcha step that runs before an SMS code is sent. open stores the callback and phone and
 * fetches a captcha under a progress dialog; VerifyCodeFetchCallback then fills verifyCode and the
 * image and calls showDialog. The dialog's buttons refresh the image, check the typed text against
 * verifyCode, or cancel. A match calls the callback's onVerifyCodeReady and dismisses the dialog,
 * and the dismiss listener clears the dialog field so that a later showDialog builds a fresh one.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.account.ImageVerifyApi;
import app.dialog.CommonDialog;
import app.model2.DataResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.viewholder.ViewHolder;
import res.AppResources;

public class VerifyCodeViewHolder extends ViewHolder {
	public interface VerifyCodeCallback {
		void onVerifyCodeReady(VerifyCodeViewHolder holder);
	}

	ImageView codeImage;
	private EditText codeInput;
	String verifyCode;
	private Context context;
	private Dialog dialog;
	private String phone;
	VerifyCodeCallback callback = null;
	private VerifyCodeDialogListener listener = new VerifyCodeDialogListener();
	private Callback<DataResponse<ImageVerifyApi.ImageVerifyResponse>> fetchCallback = new VerifyCodeFetchCallback(this);

	public VerifyCodeViewHolder(Context context) {
		// The layout is inflated with no parent and placed into the dialog later by showDialog.
		super(LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_verify_code_image, null));
		this.context = context;
		bindViews();
	}

	private void bindViews() {
		this.codeImage = (ImageView) findViewById(AppResources.id.image_code);
		this.codeInput = (EditText) findViewById(AppResources.id.input_code);
		findViewById(AppResources.id.btn_ok).setOnClickListener(this.listener);
		findViewById(AppResources.id.btn_close).setOnClickListener(this.listener);
		findViewById(AppResources.id.btn_refresh).setOnClickListener(this.listener);
	}

	public void open(VerifyCodeCallback callback, String phone) {
		this.callback = callback;
		this.phone = phone;
		fetchCode();
	}

	final void showDialog() {
		// Does nothing while a dialog is already open, so a refresh only swaps the image in the
		// existing dialog; also skipped when the Activity is finishing. Gravity 17 is
		// Gravity.CENTER.
		if (this.dialog == null && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
			this.dialog = new CommonDialog.Builder(getContext()).setGravity(17).setView(getView()).setOnDismissListener(this.listener).show();
		}
	}

	final void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}

	private void fetchCode() {
		LoadingRequest.create(getContext(), getContext().getString(AppResources.string.loading)).execute(ImageVerifyApi.getImageVerifyService().requestImageVerify(new ImageVerifyApi.ImageVerifyRequest(this.phone)), this.fetchCallback);
	}

	private class VerifyCodeDialogListener implements DialogInterface.OnDismissListener, View.OnClickListener {
		private VerifyCodeDialogListener() {
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Refresh fetches a new captcha and clears the typed text while the open dialog stays
			// up.
			if (id == AppResources.id.btn_refresh) {
				VerifyCodeViewHolder.this.fetchCode();
				VerifyCodeViewHolder.this.codeInput.setText("");
			} else if (id == AppResources.id.btn_ok) {
				String inputCode = VerifyCodeViewHolder.this.codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputCode)) {
					UiTools.showToast(VerifyCodeViewHolder.this.getContext(), "请输入上图的数字！");
					return;
				}
				// The comparison is exact and case-sensitive, and on a mismatch the dialog stays
				// open for another try.
				if (!inputCode.equals(VerifyCodeViewHolder.this.verifyCode)) {
					UiTools.showToast(VerifyCodeViewHolder.this.getContext(), "验证失败！请重新验证！");
					return;
				}
				VerifyCodeViewHolder.this.callback.onVerifyCodeReady(VerifyCodeViewHolder.this);
				VerifyCodeViewHolder.this.dialog.dismiss();
			} else if (id == AppResources.id.btn_close) {
				// cancel also dismisses, so onDismiss clears the dialog field, and the callback is
				// not called.
				VerifyCodeViewHolder.this.dialog.cancel();
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			VerifyCodeViewHolder.this.dialog = null;
		}
	}
}
