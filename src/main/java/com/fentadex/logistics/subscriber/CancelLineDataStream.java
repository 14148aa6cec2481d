/*
 * Holds the presenter and the line being cancelled. The data callback casts to ApiResponse, lets
 * the base class handle it, then tells the view to drop that line.
 */
package com.fentadex.logistics.subscriber;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import app.model2.ApiResponse;
import subscribe.RecommendLineResponse.RecommendLineItem;

/**
 * Used when cancelling a subscription. The line leaves the list only when response data arrives,
 * while the dialog closes in onPostComplete.
 */
class CancelLineDataStream extends SimpleDataStream {
    final RecommendLineItem item;
    final SubscribePresenter presenter;

    CancelLineDataStream(SubscribePresenter presenter, Context context, RecommendLineItem item) {
        super(context);
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onPostData(Object data) {
        // The stream is raw, so data arrives as Object and is cast here before it is handled.
        handleResult((ApiResponse) data);
    }

    public void handleResult(ApiResponse wrapper) {
        // The base class handles the response before the row is removed.
        super.onPostData(wrapper);
        presenter.view.onLineRemoved(item);
    }

    @Override
    public void onPostComplete() {
        super.onPostComplete();
        presenter.view.dismissProgress();
    }
}
