package com.fentadex.logistics;

import com.fentadex.logistics.order.OrderDetailModel;
import com.fentadex.logistics.order.OrderUtils;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The order detail (HttpMgr, signed-in path that waits for the session cookie) shows the placed order and its pay status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OrderDetailTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test(timeout = 60000)
    public void detailShowsTheOrderAndItsPayStatus() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 3;
        place.total = 20000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());

        OrderDetailModel detail = OrderUtils.fetchOrderDetail(orderId);
        assertEquals(orderId, detail.orderId);
        assertEquals(3L, detail.getCargoId());
        assertEquals(0, detail.payStatus);
        ProgramStart.server().orderPaid(orderId);
        detail = OrderUtils.fetchOrderDetail(orderId);
        assertEquals(1, detail.payStatus);
        assertEquals(20000, detail.orderCargoFee);
    }
}
