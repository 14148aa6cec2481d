package com.fentadex.logistics;

import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.commonbusiness.order.OrderListRequest;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.commonbusiness.order.OrderStatus;
import com.fentadex.logistics.order.OrderUtils;
import com.fentadex.logistics.pay.CargoPayPresenter;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.OrderInfoResponse;
import com.fentadex.logistics.pay.http.OrderStatusResponse;
import com.fentadex.logistics.pay.http.PayRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A placed cargo order is listed under 运输中 with its pay button, and its pay status moves only
 * once the payment provider reports it paid (server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OrderListTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void placedOrderIsListedAndItsPayStatusMovesOnlyWhenPaid() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 1;
        place.total = 10000;
        OrderInfoResponse placed = PayServiceProvider.getPayService().placeOrder(place).execute().body();
        assertEquals(1, placed.getResult());
        long orderId = Long.parseLong(placed.info.getOrderId());

        CargoPayPresenter.PayOrderQuery query = new CargoPayPresenter.PayOrderQuery(orderId);
        OrderStatusResponse status = query.queryPayOrder();
        assertEquals(0, status.type);
        OrderListItem item = list(OrderStatus.TRANSPORTING).items.get(0);
        assertEquals(orderId, item.orderId);
        assertEquals(1L, item.cargoId);
        assertEquals(1, item.payAction);
        assertTrue(list(OrderStatus.COMPLETED).items.isEmpty());

        assertTrue(ProgramStart.server().orderPaid(orderId));
        status = query.queryPayOrder();
        assertEquals(1, status.type);
        assertEquals(1, status.payStatus);
        assertEquals(0, list(OrderStatus.TRANSPORTING).items.get(0).payAction);
    }

    private static OrderListResponse list(int type) throws Exception {
        OrderListRequest request = new OrderListRequest();
        request.endTime = Long.MAX_VALUE - 10;
        request.pageSize = 10;
        request.orderType = type;
        return OrderUtils.getOrderApi().getOrderList(request).execute().body();
    }
}
