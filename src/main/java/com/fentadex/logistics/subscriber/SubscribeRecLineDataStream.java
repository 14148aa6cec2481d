/*
 * Handles the reply to subscribing a recommended line. Any posted data counts as success: a toast
 * shows, the view drops the line from the recommendations, and the subscription list reloads.
 * Errors produce only a toast. onPostComplete dismisses the progress dialog that addLine showed.
 */
package com.fentadex.logistics.subscriber;

import android.content.Context;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;

import app.model2.ApiResponse;
import subscribe.RecommendData;

class SubscribeRecLineDataStream implements IDataStream {
    final RecommendData.RecommendLine line;
    final Context context;
    final SubscribePresenter presenter;

    SubscribeRecLineDataStream(SubscribePresenter presenter, Context context, RecommendData.RecommendLine model) {
        this.presenter = presenter;
        this.context = context;
        line = model;
    }

    @Override
    public void onPostData(Object data) {
        handleResult((ApiResponse) data);
    }

    public void handleResult(ApiResponse wrapper) {
        presenter.view.showMessage(context.getString(R.string.subscribe_success));
        presenter.view.onRecommendLineSubscribed(line);
        presenter.fetchSubscribeList(context);
    }

    @Override
    public void onPostError(Throwable throwable) {
        // A ResultCodeException with result code -12 gets its own message string; every other
        // error, including other result codes, gets the generic failure message.
        if (throwable instanceof ResultCodeException && ((ResultCodeException) throwable).getResultCode() == -12) {
            presenter.view.showMessage(context.getString(R.string.subscribe_fail_too_much));
        } else {
            presenter.view.showMessage(context.getString(R.string.subscribe_fail));
        }
    }

    @Override
    public void onPostComplete() {
        presenter.view.dismissProgress();
    }
}
