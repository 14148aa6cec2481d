/*
 * Compound view inflated from block_node_order_status. bind fills the status text and shows the
 * receipt button only when showReceipt is set. setBlockOnclickListener gives the receipt button
 * and the history link the same listener, so that listener must tell them apart by view id.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;

/**
 * Status block of a finished node order (waybill with transport steps): the last status, a
 * button to the receipts when there are any, and a link to the transport history.
 */
public class NodeOrderStatusBlock extends LinearLayout {
    private TextView statusText;
    private TextView receiptButton;
    private TextView historyText;

    public NodeOrderStatusBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.block_node_order_status, this);
        statusText = (TextView) findViewById(R.id.tv_node_order_status);
        receiptButton = (TextView) findViewById(R.id.btn_block_node_order_status);
        historyText = (TextView) findViewById(R.id.tv_history_node_order);
    }

    public void bind(OrderDetailModel model) {
        statusText.setText(model.curStatusDes);
        // bind never touches the history link, so it stays visible whatever the model holds.
        receiptButton.setVisibility(model.showReceipt ? VISIBLE : GONE);
    }

    public void setBlockOnclickListener(View.OnClickListener listener) {
        // A listener set on a GONE button does nothing visible until bind makes the button
        // VISIBLE.
        receiptButton.setOnClickListener(listener);
        historyText.setOnClickListener(listener);
    }
}
