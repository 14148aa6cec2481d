/*
 * Activity styled as a modal alert. It reads the title, message and cancel option from its launch
 * intent, fills its layout, and reports the pressed button both through setResult and through a
 * static IResult callback before finishing. Because the callback is static, set it with setmResult
 * before starting the activity. Every instance shares it until it is replaced.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

public class AlertDialogActivity extends Activity implements View.OnClickListener {
    public interface IResult {
        void onOk();

        void onCancel();
    }

    private String title = "提示";
    private String msg = "";
    private long iconResId;
    private boolean isShowCancel;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnOk;
    private TextView btnCancel;

    private static IResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The colour has zero alpha, so the window background is transparent and only the dialog
        // layout shows over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00FF));
        // Extras must be read before the views are filled, and findViews must follow
        // setContentView or its lookups find nothing.
        init();
        setContentView(R.layout.activity_alert_dialog);
        findViews();
        updateViews();
    }

    private void updateViews() {
        // A missing title extra leaves title null, overwriting the field default, so the default
        // text is applied again here.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("提示");
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        btnOk.setText("好的");
        btnCancel.setText("取消");
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The cancel button and divider are only ever made visible here. Otherwise they keep
        // whatever visibility the layout gives them.
        if(isShowCancel){
            findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_msg);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
    }

    private void init() {
        // Missing extras give a null title and msg, and false for can_cancel.
        title = getIntent().getStringExtra("title");
        msg = getIntent().getStringExtra("msg");
        iconResId = getIntent().getLongExtra("icon", -1);
        isShowCancel = getIntent().getBooleanExtra("can_cancel", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            setResult(RESULT_OK);
            if (mResult != null) {
                mResult.onOk();
            }
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            setResult(RESULT_CANCELED);
            if (mResult != null) {
                mResult.onCancel();
            }
            finish();
        }
    }

    public static IResult getmResult() {
        return mResult;
    }

    public static void setmResult(IResult result) {
        mResult = result;
    }
}
