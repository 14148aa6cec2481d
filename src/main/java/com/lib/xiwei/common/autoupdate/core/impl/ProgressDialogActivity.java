/*
 * Shows download progress in a dialog-styled activity that subscribes to UpdateProgressHandler as
 * an Observer and rewrites its title with each percent. It closes itself when progress reaches 100
 * or when a notification arrives without a number. On destruction it unsubscribes and tells the
 * handler whether the user sent the download to the background or cancelled it; after completion
 * it reports neither. Subscribing only works if the handler's show has already set its current
 * instance.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import com.lib.xiwei.common.autoupdate.R;

@SuppressLint("NewApi")
public class ProgressDialogActivity extends Activity implements View.OnClickListener, Observer {

    public static final String EXTRA_TITLE = "title";
    /**
     * When this extra is absent, it defaults to true, which shows the action buttons.
     */
    public static final String EXTRA_CAN_CANCEL = "can_cancel";

    private String title;
    private TextView titleView;

    private boolean canCancel;
    private TextView cancelButton;
    private TextView backgroundButton;

    /**
     * These two flags decide which handler callback onDestroy fires; if both are false, the screen
     * closed before completion, and that counts as a cancel.
     */
    private boolean inBackground;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 防止点击Activity外面消失
            this.setFinishOnTouchOutside(false);
        }
        // fully transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00FF));

        // Has no effect if no handler is currently showing, because addProgressObserver returns
        // early when curInstance is null.
        UpdateProgressHandler.addProgressObserver(this);

        readIntent();
        setContentView(R.layout.layout_download_dialog);

        findViews();
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing means later progress notifications no longer reach this destroyed
        // activity.
        UpdateProgressHandler.removeProgressObserver(this);
        if (inBackground) {
            UpdateProgressHandler.onBackground();
        } else if (!finished) {
            UpdateProgressHandler.onCancel();
        }
    }

    private void refreshViews() {
        // Without a title extra, the layout's own title text stays until the first progress update
        // replaces it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        cancelButton.setText(R.string.autoupdate_notice_cancel);
        cancelButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        // Hides the cancel and background buttons and their divider when cancelling is not
        // allowed; back is ignored too, so the screen then closes only through the observer.
        findViewById(R.id.action_btns).setVisibility(
                canCancel ? View.VISIBLE : View.GONE);

        findViewById(R.id.action_divider).setVisibility(
                canCancel ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        backgroundButton = (TextView) findViewById(R.id.btn_background);

    }

    private void readIntent() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        canCancel = getIntent().getBooleanExtra(EXTRA_CAN_CANCEL, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // 取消
            finish();
        } else if (v.getId() == R.id.btn_background) {
            //放到后台
            inBackground = true;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from the progress handler are acted on.
        if (observable != null && observable instanceof UpdateProgressHandler) {
            // An Integer is a percent; for example, 45 shows the downloading title with 45, and
            // 100 or more marks success and closes. Any other payload, including the null sent on
            // failure, closes without marking finished, so onDestroy reports a cancel.
            if (data != null && data instanceof Integer) {
                int progress = (Integer) data;
                titleView.setText(getString(R.string.soft_update_downloading, progress));
                if (progress >= 100) {
                    finished = true;
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
