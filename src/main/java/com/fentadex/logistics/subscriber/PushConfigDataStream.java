/*
 * Stream for the push-switch call that overrides only completion, so data handling stays in
 * SimpleDataStream and the screen updates once the call ends.
 */
package com.fentadex.logistics.subscriber;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import app.model2.ApiResponse;

class PushConfigDataStream extends SimpleDataStream<ApiResponse> {
    final SubscribePresenter presenter;

    PushConfigDataStream(SubscribePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onPostComplete() {
        // Closes the dialog and redraws from the current state. The push-switch response itself is
        // not read.
        presenter.view.dismissProgress();
        // Runs after the dialog is dismissed, so the rows are rebuilt with the progress dialog
        // already gone.
        presenter.view.rebuildRows();
    }
}
