/*
 * A dialog-style activity that reads a title, a message, an icon id and a cancel flag from its
 * launching intent. It shows the title, the message if there is one, an OK button and, when
 * allowed, a cancel button. onCreate reads the arguments before filling the views, because
 * fillViews depends on them. OK finishes with RESULT_OK and cancel finishes with RESULT_CANCELED
 * for a caller that started it for a result.
 */
package com.fentadex.framework.uis.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import du.AppResources;

/**
 * Simple alert dialog for doing some minor notifications
 *
 */

public class AlertDialogActivity extends Activity implements View.OnClickListener {
    /**
     * readArguments overwrites these defaults, and a missing extra sets them to null, which
     * fillViews handles.
     */
    private String title = "提示";
    private String message = "";

    private long iconId;

    private TextView titleView;
    private TextView messageView;
    private TextView okButton;

    private TextView cancelButton;

    /**
     * False unless the intent sets "can_cancel". It decides whether the cancel button and its
     * divider are made visible.
     */
    private boolean canCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, since Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // The alpha byte is zero, so the window background is fully transparent behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0x00FF00FF));
        readArguments();
        setContentView(AppResources.LayoutIds.layout_xw_alert_dialog);
        findViews();
        fillViews();
    }

    private void fillViews() {
        // A null or empty title falls back to the same default text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("提示");
        }

        // An empty message is set to GONE so it takes no space in the dialog.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        okButton.setText("好的");
        cancelButton.setText("取消");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // This is the only place the cancel button and divider are made visible; otherwise the
        // layout's own visibility stays.
        if (canCancel) {
            findViewById(AppResources.IdRes.img_split_line).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.btn_cancel).setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(AppResources.IdRes.tv_title);
        messageView = (TextView) findViewById(AppResources.IdRes.tv_msg);
        okButton = (TextView) findViewById(AppResources.IdRes.btn_ok);
        cancelButton = (TextView) findViewById(AppResources.IdRes.btn_cancel);
    }

    private void readArguments() {
        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("msg");
        iconId = getIntent().getLongExtra("icon", -1);
        canCancel = getIntent().getBooleanExtra("can_cancel", false);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored and the activity stays open.
        if (v.getId() == AppResources.IdRes.btn_ok) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v.getId() == AppResources.IdRes.btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
