/*
 * Shows a dialog-styled screen after an authentication failure, with a title and message taken
 * from intent extras and buttons to log in again or cancel. Log in again starts
 * LoginVerifyActivity in a new task; cancel and the back key exit the app through the application
 * object. A static weak reference points at the live instance from onCreate until onDestroy.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import java.lang.ref.WeakReference;

public class AuthFailActivity extends Activity implements View.OnClickListener {
    /**
     * readIntentExtras overwrites these defaults, possibly with null. updateViews falls back to
     * the same title text when the title is empty.
     */
    private String title = "提示";
    private String msg = "";
    private TextView titleView;
    private TextView msgView;
    private TextView okBtn;
    private TextView cancelBtn;

    /**
     * Weak, so this static does not keep a destroyed activity in memory.
     */
    public static WeakReference<AuthFailActivity> instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if it is called
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff00ff));
        // Extras are read before the views are filled, so updateViews sees the caller's title and
        // message.
        readIntentExtras();
        setContentView(R.layout.activity_auth_fail_dialog_activity);
        findViews();
        updateViews();
        instance = new WeakReference<AuthFailActivity>(this);

        // setFinishOnTouchOutside exists from API 11. With false, a touch outside the window does
        // not close it.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("提示");
        }

        // A null or empty message hides the message view entirely.
        if (!TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        } else {
            msgView.setVisibility(View.GONE);
        }

        okBtn.setText(getString(R.string.relogin));
        cancelBtn.setText("取消");

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        logout();
    }

    private void logout() {
        LogisticsApplication.getInstance().exitApp();
    }

    private void findViews() {
        titleView = ((TextView) findViewById(R.id.tv_title));
        msgView = ((TextView) findViewById(R.id.tv_msg));
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        msg = getIntent().getStringExtra("msg");
    }

    private void gotoLogin() {
        // From API 11, CLEAR_TASK with NEW_TASK replaces the whole task with the login screen.
        // Earlier releases lack CLEAR_TASK, so the app's tracked activities are finished by hand
        // first.
        if (Build.VERSION.SDK_INT >= 11) {
            Intent i = new Intent(this, LoginVerifyActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            LogisticsApplication.getInstance().finishAllActivities();
            Intent i = new Intent(this, LoginVerifyActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The dialog is finished first and login is started right after, so both happen on one
            // tap.
            finish();
            gotoLogin();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
            logout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
