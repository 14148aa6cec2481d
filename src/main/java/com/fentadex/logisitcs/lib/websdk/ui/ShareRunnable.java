/*
 * Runs a page's share request on the UI thread. It turns the request parameters into a string and
 * reports a statistics event whose code and error message come from Checks.checkArg on that
 * string. It then hands the same string to the share listener from JsBridgeManager, with an
 * adapter that answers the page.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.impl.JsRequest;

class ShareRunnable implements Runnable {

    final WebActivity.NavigationRequestHandler owner;

    final JsRequest request;

    final IJsRequestRouter.ResultCallback callback;

    ShareRunnable(WebActivity.NavigationRequestHandler owner, JsRequest request, IJsRequestRouter.ResultCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override public void run() {
        String args = request.getParams().toString();
        // The event is reported before sharing and whatever the check returns; checkArg runs
        // twice, once for the code and once for the message.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkArg(args).code)
                .withScenario("h5_call_native").withMethod("share").withErrorMsg(Checks.checkArg(args).message));
        JsBridgeManager.getInstance(owner.activity).getShareListener().share(owner.activity, args, new ShareCallbackAdapter(this));
    }
}
