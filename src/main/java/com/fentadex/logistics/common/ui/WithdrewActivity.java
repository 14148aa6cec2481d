/*
 * Shows the outcome of a withdrawal. The boolean "result" extra chooses between the success layout
 * with the success title and the failure image with the attention title; a missing extra counts as
 * failure. The activity registers itself with LogisticsApplication in onCreate and removes itself
 * in onDestroy, so the application holds it only while it lives. updateResultView must run after
 * readResultExtra so that it sees the extra's value, and it also attaches the back listener.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WithdrewActivity extends FinalActivity {
    @ViewInject(id = R.id.tv_title)
    private TextView titleView;
    private boolean withdrawSucceeded;
    @ViewInject(id = R.id.img_withdraw_fail)
    private ImageView failImageView;
    @ViewInject(id = R.id.layout_withdraw_success)
    private ViewGroup successLayout;
    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView backImageView;

    public WithdrewActivity() {
        // Overwritten by readResultExtra in onCreate before anything reads it.
        this.withdrawSucceeded = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrew);
        readResultExtra();
        updateResultView();
        LogisticsApplication.getInstance().addActivity(this);
    }

    private void updateResultView() {
        if (this.withdrawSucceeded) {
            this.successLayout.setVisibility(View.VISIBLE);
            this.titleView.setText(R.string.withdraw_success);
        } else {
            this.failImageView.setVisibility(View.VISIBLE);
            this.titleView.setText(R.string.withdraw_attention);
        }
        this.backImageView.setOnClickListener(new WithdrewBackListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogisticsApplication.getInstance().removeActivity(this);
    }

    private void readResultExtra() {
        Intent intent = getIntent();
        this.withdrawSucceeded = intent.getBooleanExtra("result", false);
    }
}
