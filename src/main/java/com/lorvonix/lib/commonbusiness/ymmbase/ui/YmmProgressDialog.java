/*
 * Progress dialog in a fixed style that touching outside cannot close, showing a message line that
 * defaults to a loading text.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

public class YmmProgressDialog extends Dialog {

    private TextView tvMsg;
    private String message = "加载中...";

    public YmmProgressDialog(Context context) {
        super(context, R.style.YmmProgressDialog);
        setCanceledOnTouchOutside(false);
    }

    public YmmProgressDialog(Context context, @NonNull String message) {
        this(context);
        this.message = message;
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        // Takes effect only before the dialog is first created, because onCreate copies the text
        // into the view once.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ymm_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        // An empty message hides the text view, so the dialog shows without a message line.
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }
}
