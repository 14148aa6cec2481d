/*
 * Shows an update prompt as a dialog-styled activity, taking its title, message and cancel option
 * from intent extras, and reports the user's choice back through AlertDialogUpdater's static
 * callbacks. onCreate reads the extras before inflating the layout, then finds and fills the views
 * in that order, because refreshViews uses the fields that findViews sets. The choice is only
 * recorded in a flag and is delivered later in onDestroy. Any close without the OK button
 * therefore reports a cancel.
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

import com.lib.xiwei.common.autoupdate.R;

@SuppressLint("NewApi")
public class AlertDialogActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /**
     * When this extra is absent, readIntent defaults to true, so the cancel button is shown.
     */
    public static final String EXTRA_CAN_CANCEL = "can_cancel";

    private String title;
    private String content = "";
    private TextView contentView, titleView;

    private boolean canCancel;

    private TextView okButton, cancelButton;

    /**
     * Set only by the OK button; onDestroy reads it to choose between onOk and onCancel, so the
     * default outcome is cancel.
     */
    private boolean confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // fully transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00FF));

        // setFinishOnTouchOutside exists only from Honeycomb on, so older API levels skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 防止点击Activity外面消失
            this.setFinishOnTouchOutside(false);
        }

        // The extras must be loaded before refreshViews runs, since it decides visibility and text
        // from them.
        readIntent();
        setContentView(R.layout.layout_updata_dialog);
        findViews();
        refreshViews();
    }

    private void refreshViews() {
        // A null or empty title falls back to the default notice string.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.autoupdate_notice_title);
        }

        // Empty content hides the message view entirely instead of leaving a blank area.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        okButton.setText(R.string.autoupdate_notice_update_now);
        cancelButton.setText(R.string.autoupdate_notice_i_know);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The divider and the cancel button are hidden together when cancelling is not allowed;
        // back is also ignored, so OK is then the only way out.
        findViewById(R.id.img_split_line).setVisibility(
                canCancel ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_cancel).setVisibility(
                canCancel ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_msg);
        okButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

    }

    private void readIntent() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // initial value; refreshViews treats null like empty.
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        canCancel = getIntent().getBooleanExtra(EXTRA_CAN_CANCEL, true);
    }

    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // 立即更新
            confirmed = true;
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            // 取消
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // Runs on every destruction, not only after a button click, so exactly one of the two
        // static callbacks fires per activity.
        if (confirmed) {
            AlertDialogUpdater.onOk();
        } else {
            AlertDialogUpdater.onCancel();
        }
        super.onDestroy();
    }
}
