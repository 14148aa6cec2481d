/*
 * Shows the empty-truck report screen. Its title bar gets a back listener on the left image and a
 * visible right text button that opens the publish history through its own listener.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class ReportEmptyTruckActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_empty_truck);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("上报空车");
        findViewById(R.id.btn_title_left_img).setOnClickListener(new ReportEmptyTruckBackListener(this));
        Button rightButton = (Button) findViewById(R.id.btn_title_right_text);
        rightButton.setText("发布记录");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new EmptyTruckHistoryOpenListener(this));
    }
}
