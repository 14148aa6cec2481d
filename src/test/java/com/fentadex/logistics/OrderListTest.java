package com.fentadex.logistics;

import com.fentadex.commonbusiness.coupon.MyCouponListActivity;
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

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.lib_payment.ui.PayEntryActivity;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.fentadex.logistics.pay.PayEarnestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.PayEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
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

    @Test
    public void depositOfAListedOrderIsPaidThroughTheCashierAtTheComputedAmount() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.verifyDriver(main);
        PayEndpoints.giveCoupon(ProgramStart.server().user(ProgramStartTest.PHONE), "定金立减10元", 1000, 10000, 1);
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 1;
        place.total = 5000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());

        Activity orders = openOrders(main);
        ListView list = ProgramStart.find(orders, ListView.class);
        View payOrder = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_pay);
        payOrder.performClick();
        ProgramStart.runStartedServices(); // the driver's verification state, fetched by the tap
        payOrder.performClick();
        Activity earnest = ProgramStart.runUntil(PayEarnestActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStartTest.type(earnest, R.id.et_earnest, "100");
        earnest.findViewById(R.id.switch_wrapper).performClick();
        ProgramStart.settle(100);
        TextView pay = earnest.findViewById(R.id.tv_pay);
        assertEquals("deposit and insurance less the coupon picked", "仍需支付95元", pay.getText().toString());
        earnest.findViewById(R.id.coupon_div).performClick();
        Activity coupons = ProgramStart.runUntil(MyCouponListActivity.class.getName(), ProgramStartTest.WAIT);
        ListView usable = waitForRows(ProgramStart.find(coupons, ListView.class));
        assertTrue(ProgramStart.screenTexts(coupons), ProgramStart.screenTexts(coupons).contains("你有1张优惠券可用于支付定金"));
        usable.performItemClick(null, usable.getHeaderViewsCount(), 0);
        shadowOf(earnest).receiveResult(shadowOf(earnest).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        ProgramStart.settle(100);
        assertEquals("the coupon chosen from the list", "仍需支付95元", pay.getText().toString());
        pay.performClick();
        Activity cashier = ProgramStart.runUntil(PayEntryActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(500);
        String texts = ProgramStart.screenTexts(cashier);
        assertTrue(texts, texts.contains("确认支付 ¥95.0"));

        cashier.findViewById(R.id.btn_do_pay).performClick();
        ProgramStart.settle(1000);
        assertFalse("the payment stand-in leaves it unpaid", cashier.isFinishing());
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());

        ProgramStart.server().orderPaid(orderId);
        for (int i = 0; i < 50 && !cashier.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        shadowOf(earnest).receiveResult(shadowOf(earnest).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, shadowOf(earnest).getResultCode(), null);
        Activity paid = ProgramStart.runUntil(com.fentadex.logistics.pay.PaySuccessActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(500);
        assertTrue(ProgramStart.screenTexts(paid), ProgramStart.screenTexts(paid).contains("货运险  购买成功"));
    }

    @Test
    public void paidOrderOpensItsDetailAndWaitsInThePendingCommentList() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 1;
        place.total = 5000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());
        ProgramStart.server().orderPaid(orderId);

        Activity orders = openOrders(main);
        ListView list = ProgramStart.find(orders, ListView.class);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = ProgramStart.runUntil(com.fentadex.logistics.order.OrderDetailActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(1000);
        assertTrue(ProgramStart.server().calls().contains("/ymm-cargoorder-app/witness/getWitnessStatus"));

        TextView hint = orders.findViewById(R.id.order_hint);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains("个运输单尚未评价"));
        orders.findViewById(R.id.order_hint_container).performClick();
        Activity pending = ProgramStart.runUntil(com.fentadex.logistics.order.orderlist.PendingCmtListActivity.class.getName(), ProgramStartTest.WAIT);
        ListView waiting = waitForRows(ProgramStart.find(pending, ListView.class));
        assertEquals("newest first", orderId, ((com.fentadex.commonbusiness.order.OrderListItem) waiting.getAdapter().getItem(waiting.getHeaderViewsCount())).orderId);
    }

    /** The "mine" tab's 我的订单, its list of orders in transport loaded. */
    static Activity openOrders(Activity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        ProgramStart.settle(300);
        main.findViewById(R.id.item_my_orders).performClick();
        Activity orders = ProgramStart.runUntil(MyOrderListActivity.class.getName(), ProgramStartTest.WAIT);
        waitForRows(ProgramStart.find(orders, ListView.class));
        return orders;
    }

    static ListView waitForRows(ListView list) {
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() <= 0; i++) {
            ProgramStart.settle(100);
        }
        return list;
    }

    private static OrderListResponse list(int type) throws Exception {
        OrderListRequest request = new OrderListRequest();
        request.endTime = Long.MAX_VALUE - 10;
        request.pageSize = 10;
        request.orderType = type;
        return OrderUtils.getOrderApi().getOrderList(request).execute().body();
    }
}
