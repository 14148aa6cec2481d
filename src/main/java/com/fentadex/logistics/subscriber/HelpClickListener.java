/*
 * Click handler that opens the usage-help web page: it builds an intent through WebIntentRouter
 * with a fixed title and the URL from WebUrls, then starts it from the SubscribeUI.
 */
package com.fentadex.logistics.subscriber;

import android.content.Intent;
import android.view.View;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import web.urls.WebUrls;

class HelpClickListener implements View.OnClickListener {
    final SubscribeUI ui;

    HelpClickListener(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        String title = "使用帮助";
        String url = WebUrls.useProblemUrl();
        Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(ui.getActivity())
                .withTitle(title).withUrl(url));
        ui.startActivity(intent);
    }
}
