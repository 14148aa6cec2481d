/*
 * Shows the user license page inside WebActivity. createIntent passes a fixed static URL and the
 * localized title as the "url" and "title" extras. onCreate adds a click listener to the title
 * bar's left button. Back presses finish the activity without calling the superclass's
 * onBackPressed.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fentadex.logisitcs.lib.websdk.ui.WebActivity;
import com.fentadex.logistics.R;

import java.util.LinkedList;

import common.util.ImageUrlUtils;

public class UserLicenseActivity extends WebActivity {

    /**
     * Built once when the class loads, from a fixed path through ImageUrlUtils.buildStaticUrl.
     */
    private static final String USER_LICENSE_URL = ImageUrlUtils.buildStaticUrl("/ymm-common/common/userrule/index.html");

    private final int handlerFlag = 0;
    Handler handler;
    LinkedList<Object> pendingMessages = new LinkedList<Object>();

    public UserLicenseActivity() {
        // The handler is created in the constructor, so it exists before onCreate runs.
        handler = new UserLicenseHandler(this);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserLicenseActivity.class);
        intent.putExtra("url", USER_LICENSE_URL);
        intent.putExtra("title", context.getString(R.string.user_license));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's left button (iv_left) comes from WebActivity's layout and exists only
        // after super.onCreate, so this must come after that call.
        findViewById(R.id.iv_left).setOnClickListener(new UserLicenseClickListener(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
