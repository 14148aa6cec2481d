/*
 * Click handler for an order status block: it reports a tap on the transport order page, then
 * starts the web intent built for that order's waybill history, using the block's context both to
 * build and to start it.
 */
package com.fentadex.logistics.order;

import android.content.Intent;
import android.view.View;

import app.logging.EventReporter;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import web.urls.WebUrls;

class OrderStatusClickListener implements View.OnClickListener {
  final OrderStatusBlock block;
  final OrderStatusInfo orderInfo;

  OrderStatusClickListener(OrderStatusBlock block, OrderStatusInfo info) {
    this.block = block;
    this.orderInfo = info;
  }

  @Override
  public void onClick(View v) {
    EventReporter.ClickEventBuilder eb = EventReporter.createEventBuilder();
    eb.page(OrderUtils.TRANSPORT_ORDER).tap().elementId("view_state").track();

    // Example: order id 42 gives dealWaybillUrl() + "?orderId=42#!/", shown under a fixed title.
    Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(this.block.getContext()).withUrl(WebUrls.dealWaybillUrl()+"?orderId="+orderInfo.getOrderId()+"#!/").withTitle("历史运输状态"));
    this.block.getContext().startActivity(intent);
  }
}
