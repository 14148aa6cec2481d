/*
 * Runs a network call behind a modal progress dialog: create returns a ProgressLoadingRequest,
 * which shows the dialog and enqueues the call wrapped in LoadingCallback. That wrapper closes the
 * dialog when a response or a failure arrives. The dialog reference lives in the request, so each
 * instance tracks one call at a time.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;

public abstract class LoadingRequest {
	public abstract <T> void execute(Call<T> call, Callback<T> callback);

	public static LoadingRequest create(Context context, String message) {
		return new ProgressLoadingRequest(context, message);
	}

	static class ProgressLoadingRequest extends LoadingRequest {
		private ProgressDialog progressDialog;
		private String message;
		private Context context;

		public ProgressLoadingRequest(Context context, String message) {
			this.message = message;
			this.context = context;
		}

		@Override
		public <T> void execute(Call<T> call, Callback<T> callback) {
			showProgress(this.message);
			call.enqueue(new LoadingCallback(this, callback));
		}

		private void showProgress(String message) {
			// Skipped when the context is an Activity that is finishing. Any exception from
			// showing the dialog is swallowed, which leaves nothing to dismiss.
			if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
				try {
					this.progressDialog = ProgressDialog.show(this.context, null, message);
				} catch (Exception e) {
				}
			}
		}

		final void dismissProgress() {
			if ((!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) && this.progressDialog != null) {
				try {
					this.progressDialog.dismiss();
				} catch (Exception e) {
				}
				this.progressDialog = null;
			}
		}
	}
}
