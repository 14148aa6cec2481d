/*
 * Wraps a network Callback so that the progress dialog of a ProgressLoadingRequest is dismissed
 * before the wrapped callback runs, on both success and failure.
 */
package com.fentadex.logistics.ui;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class LoadingCallback implements Callback {
	final LoadingRequest.ProgressLoadingRequest loadingRequest;
	final Callback delegate;

	LoadingCallback(LoadingRequest.ProgressLoadingRequest loadingRequest, Callback delegate) {
		this.loadingRequest = loadingRequest;
		this.delegate = delegate;
	}

	@Override
	public void onResponse(Call call, Response response) {
		// Dismissal runs first, so the dialog closes even if the delegate throws.
		this.loadingRequest.dismissProgress();
		this.delegate.onResponse(call, response);
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		this.loadingRequest.dismissProgress();
		this.delegate.onFailure(call, t);
	}
}
