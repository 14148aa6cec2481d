/*
 * Inflates the verify-share layout and attaches click listeners, each built with this activity, to
 * the back and share buttons. ARG_TYPE, TYPE_FIRST and TYPE_SECOND are constants for an intent
 * extra key and its two values.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import res.AppResources;

public class VerifyShareActivity extends Activity {
    public static final String ARG_TYPE = "arg_type";
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    private View.OnClickListener backClickListener = new FinishClickListener(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_verify_share);
        findViewById(AppResources.id.btn_back).setOnClickListener(this.backClickListener);
        findViewById(AppResources.id.btn_share).setOnClickListener(this.shareClickListener);
    }
}
