/*
 * Second step of OrderUtils.openProtocol. It receives the URL that ProtocolUrlBuilder prepared,
 * hides the progress openProtocol showed, and opens it in the web page titled "运输协议".
 */
package com.fentadex.logistics.order;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.lorvonix.lib.util.ThreadPoolUtils;

final class ProtocolOpenAction implements ThreadPoolUtils.IAction {
    final CommonFragmentActivity activity;

    ProtocolOpenAction(CommonFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void action(Object result) {
        // The result is cast to String, which matches what ProtocolUrlBuilder.prepare returns.
        openWebProtocol((String) result);
    }

    public void openWebProtocol(String url) {
        activity.hideProgress();
        activity.startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(activity)
                .withUrl(url)
                .withTitle("运输协议")));
    }
}
