/*
 * Casts each posted result to a subscription list response and passes it straight to the
 * presenter's view through onSubscriptionListLoaded, with no null check, so a null result reaches
 * the view as is.
 */
package com.fentadex.logistics.subscriber;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import subscribe.SubscribeRepository.SubscriptionListResponse;

class PageViewDataStream extends SimpleDataStream {
    final SubscribePresenter presenter;

    PageViewDataStream(SubscribePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onPostData(Object data) {
        handleResult((SubscriptionListResponse) data);
    }

    public void handleResult(SubscriptionListResponse wrapper) {
        presenter.view.onSubscriptionListLoaded(wrapper);
    }
}
