/*
 * Trampoline activity: it reads the url query parameter from the launching intent's data URI,
 * starts the web page through WebIntentRouter with an empty title, and finishes at once.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;

/**
 * 控制页面路由的统一界面
 *
 */
public class WebUIDispatcher extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(WebIntentRouter.createIntent(new WebIntentRouter
                .WebIntentBuilder(this).withTitle("").withUrl(getTargetUrl())));

        finish();
    }

    /**
     * Returns an empty string when there is no intent or no data; a data URI without a url
     * parameter yields null.
     */
    private String getTargetUrl() {
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                return getIntent().getData().getQueryParameter("url");
            }
        }

        return "";
    }
}
