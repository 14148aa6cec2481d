/*
 * Shows a failed deposit payment. The status text fills both the title and the status line, the
 * display text fills the line below, and two handlers lead to the order list or back to finding
 * cargo.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;

public class PayEarnestFailActivity extends CommActivity {

    private static final String STATUS_KEY = "STATUS";
    private static final String DISPLAY_KEY = "DISPLAY";

    /**
     * Started without asking for a result.
     */
    public static void start(Activity activity, String status, String display) {
        Intent intent = new Intent(activity, PayEarnestFailActivity.class);
        intent.putExtra(STATUS_KEY, status);
        intent.putExtra(DISPLAY_KEY, display);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payearnest_fail);
        XwTitlebar xwTitlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        xwTitlebar.setLeftBack(this);
        String status = getIntent().getStringExtra(STATUS_KEY);
        String display = getIntent().getStringExtra(DISPLAY_KEY);

        TextView statusView = (TextView) findViewById(R.id.tv_status);
        TextView displayView = (TextView) findViewById(R.id.tv_display);

        xwTitlebar.setTitle(status);
        statusView.setText(status);
        displayView.setText(display);
    }

    /**
     * Public with one View parameter, the form a layout onClick handler needs. It opens the order
     * list on tab 2 and closes this screen.
     */
    public void viewOrderList(View view) {
        MyOrderListActivity.startForTab(this, 2);
        finish();
    }

    /**
     * CLEAR_TOP closes the activities above an existing main screen in the task and returns to it;
     * this screen does not finish itself here.
     */
    public void findCargo(View view) {
        Intent intent = CarrierMainActivity.createIntent(this, 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
