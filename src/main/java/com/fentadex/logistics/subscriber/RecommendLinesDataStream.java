/*
 * Delivers fetched recommended lines to the presenter's view, then has the presenter report a view
 * event for each line. The view gets the data even when its line list is null; only the tracking
 * loop is skipped then.
 */
package com.fentadex.logistics.subscriber;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleDataStream;

import subscribe.RecommendData;
import subscribe.RecommendData.RecommendLine;

class RecommendLinesDataStream extends SimpleDataStream {
    final SubscribePresenter presenter;

    RecommendLinesDataStream(SubscribePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onPostData(Object data) {
        handleResult((RecommendData) data);
    }

    public void handleResult(RecommendData wrapper) {
        presenter.view.onRecommendLinesLoaded(wrapper);
        if (wrapper.getLines() != null) {
            for (RecommendLine recommendLine : wrapper.getLines()) {
                presenter.trackRecommendLine(recommendLine);
            }
        }
    }
}
