/*
 * Logs in and places an order, then fetches that order's detail straight through OrderUtils and
 * checks that a payment recorded on the test server shows on the next fetch. A second test fetches
 * with no login and expects CookieNotSetAuthFailException. SplashActivity's initialized flag is
 * cleared before each test, as in the package's other tests.
 */
package com.fentadex.logistics;

import com.fentadex.logistics.order.OrderDetailModel;
import com.fentadex.logistics.order.OrderUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.CookieNotSetAuthFailException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The order detail (HttpMgr, signed-in path that waits for the session cookie) shows the placed order and its pay status; signed out, it fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OrderDetailTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /**
     * The 60 s timeout turns a fetch that blocks into a failed test instead of a stuck run.
     */
    @Test(timeout = 60000)
    public void detailShowsTheOrderAndItsPayStatus() throws Exception {
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));

        OrderDetailModel detail = OrderUtils.fetchOrderDetail(orderId);
        assertEquals(orderId, detail.orderId);
        assertEquals("the first cargo from 上海", 6L, detail.getCargoId());
        assertEquals(0, detail.payStatus);
        // The payment is recorded on the test server alone, so only a fresh fetch can see
        // payStatus go from 0 to 1.
        ProgramStart.server().orderPaid(orderId);
        detail = OrderUtils.fetchOrderDetail(orderId);
        assertEquals(1, detail.payStatus);
        assertEquals(5000, detail.orderCargoFee);
    }

    @Test(timeout = 60000)
    public void detailWithoutASessionFailsInsteadOfWaitingForever() throws Exception {
        try {
            OrderUtils.fetchOrderDetail(1L);
            fail("fetched without a session");
        } catch (CookieNotSetAuthFailException expected) {
        }
    }
}
