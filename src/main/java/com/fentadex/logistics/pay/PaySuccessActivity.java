/*
 * Confirmation screen after a payment. It logs a page view, reads the message id, order id and
 * shipper phone from the intent, shows points for the order and fetches success tips for it. From
 * here the user can open the order list or call the shipper. When needOrderDetail is true on
 * resume, the screen switches to the order detail instead.
 */
package com.fentadex.logistics.pay;

import android.os.Bundle;
import android.view.View;

import com.fentadex.commonbusiness.points.div.PointsTextView;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.order.OrderDetailActivity;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import api.model.IdParam;

import app.logging.EventReporter;

public class PaySuccessActivity extends CommonActivity implements View.OnClickListener {
    static final String PAGE_NAME = "pay_success";
    private long messageId;
    long orderId;
    private String shipperTel;
    /**
     * Read in onResume; once it is true, the next resume replaces this screen with the order
     * detail for orderId.
     */
    boolean needOrderDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        EventReporter.createEventBuilder()
                .page(PAGE_NAME)
                .element("pageview")
                .view()
                .track();

        // Missing ids read as 0, and a missing phone reads as null.
        messageId = getIntent().getLongExtra("id", 0);
        orderId = getIntent().getLongExtra("orderId", 0);
        shipperTel = getIntent().getStringExtra("shipperTel");


        XwTitlebar xwTitlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        xwTitlebar.setTitle("支付成功");
        xwTitlebar.setLeftBack(this);

        findViewById(R.id.btn_view_orderlist).setOnClickListener(this);
        findViewById(R.id.btn_contact_shipper).setOnClickListener(this);

        PointsTextView mPointsTv = (PointsTextView) findViewById(R.id.ptv_pay);
        // Asks the points view to refresh for this order; an orderId of 0 is passed through
        // unchanged.
        mPointsTv.refreshForOrder(20, orderId);

        loadPayResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_orderlist:
                finish();
                openOrderList();
                break;
            case R.id.btn_contact_shipper:
                UiTools.sendToCall(this, shipperTel);
                break;
            default:
                break;
        }
    }

    private void openOrderList() {
        MyOrderListActivity.start(self());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needOrderDetail) {
            OrderDetailActivity.start(this, orderId);
            finish();
        }
    }

    /**
     * The response goes to PaySuccessResponseHandler, which receives this activity in both
     * arguments.
     */
    private void loadPayResult() {
        PayServiceProvider
                .getPayService()
                .getPaymentSuccessTips(new IdParam(orderId))
                .enqueue(new PaySuccessResponseHandler(this, this));
    }

}
