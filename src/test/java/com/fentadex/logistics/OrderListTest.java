/*
 * Tests paying a cargo deposit and the orders that result. The chain is the cargo detail, then
 * PayEarnestActivity where the deposit is typed, then the PayEntryActivity cashier. The cashier
 * finishes only after the server marks its order paid. ProgramStart.deliverResult hands each
 * result back one step at a time, in order cashier, pay screen, cargo detail. orderOf reads the
 * order id from the cashier's launch intent. The static helpers are shared with OrderDetailTest.
 */
package com.fentadex.logistics;

import com.fentadex.commonbusiness.coupon.MyCouponListActivity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.lib_payment.model.OrderInfo;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The deposit of a cargo, paid from its detail through the pay screen and the cashier (paid only
 * once the payment provider reports it), and the paid order in the order list, its detail and the
 * pending-comment list.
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
    public void depositIsPaidFromTheCargoDetailThroughTheCashierAtTheComputedAmount() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Gives the user one deposit coupon, "定金立减10元" (10 yuan off the deposit), so the pay
        // screen and coupon list have one to offer.
        PayEndpoints.giveCoupon(ProgramStart.server().user(ProgramStartTest.PHONE), "定金立减10元", 1000, 10000, 1);
        Activity info = CargoDetailTest.openFirstCargo(main);
        Activity earnest = payScreen(info, "100");
        // Turns on the insurance option. The amount due already reflects a coupon before the list
        // is opened.
        earnest.findViewById(R.id.switch_wrapper).performClick();
        ProgramStart.settle(100);
        TextView pay = earnest.findViewById(R.id.tv_pay);
        assertEquals("deposit and insurance less the coupon picked", "仍需支付95元", pay.getText().toString());
        earnest.findViewById(R.id.coupon_div).performClick();
        Activity coupons = ProgramStart.runUntil(MyCouponListActivity.class.getName(), ProgramStartTest.WAIT);
        ListView usable = waitForRows(ProgramStart.find(coupons, ListView.class));
        assertTrue(ProgramStart.screenTexts(coupons), ProgramStart.screenTexts(coupons).contains("你有1张优惠券可用于支付定金"));
        // The first coupon row sits just after the header rows. Its pick returns to the pay screen
        // through deliverResult, and the amount stays 95.
        usable.performItemClick(null, usable.getHeaderViewsCount(), 0);
        ProgramStart.deliverResult(coupons, earnest);
        assertEquals("the coupon chosen from the list", "仍需支付95元", pay.getText().toString());
        Activity cashier = cashier(earnest);
        String texts = ProgramStart.screenTexts(cashier);
        // The cashier shows the same 95 yuan from the pay screen.
        assertTrue(texts, texts.contains("确认支付 ¥95.0"));

        cashier.findViewById(R.id.btn_do_pay).performClick();
        // Polls up to 20 rounds for the cancel toast. String.valueOf turns a missing toast into
        // "null", so the comparison never throws.
        for (int i = 0; i < 20 && !"用户中途取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            ProgramStart.settle(50);
        }
        // Without a paid report the cashier stays open.
        assertFalse("the payment stand-in leaves it unpaid", cashier.isFinishing());
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());

        // Only after the server marks the order paid does the cashier close with RESULT_OK.
        ProgramStart.server().orderPaid(orderOf(cashier));
        for (int i = 0; i < 50 && !cashier.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        // Results go back in order, cashier to pay screen then pay screen to cargo detail, and
        // only after that does the pay result screen start.
        ProgramStart.deliverResult(cashier, earnest);
        ProgramStart.deliverResult(earnest, info);
        Activity paid = ProgramStart.runUntil(com.fentadex.logistics.pay.PaySuccessActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(500);
        assertTrue(ProgramStart.screenTexts(paid), ProgramStart.screenTexts(paid).contains("货运险  购买成功"));

        // back on the pay result: the main screen comes back in front on its cargo tab, whose cargo opens again
        paid.onBackPressed();
        ProgramStart.settle(500);
        assertTrue("the main screen back in front", main.isResumed());
        // Index 1 of the main screen's pager is the cargo tab.
        assertEquals("on its cargo tab", 1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = ProgramStart.find(main.findViewById(R.id.fl_container), RecyclerView.class);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(ProgramStart.runUntil(CargoInfoActivity.class.getName(), ProgramStartTest.WAIT));
    }

    @Test
    public void paidOrderOpensItsDetailAndWaitsInThePendingCommentList() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Placed unpaid, then paid on the server, so the list shows it with its upload-receipt
        // action.
        long orderId = placeOrder(main);
        ProgramStart.server().orderPaid(orderId);

        Activity orders = openOrders(main);
        String rows = ProgramStart.screenTexts(orders);
        assertTrue(rows, rows.contains("9.6米") && rows.contains("上传回单"));
        ListView list = ProgramStart.find(orders, ListView.class);
        // Opens the first order row, just after the headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = ProgramStart.runUntil(com.fentadex.logistics.order.OrderDetailActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(1000);
        String shown = ProgramStart.screenTexts(detail);
        assertTrue(shown, shown.contains("厢式") && !shown.contains("1970") && shown.contains("评价货主") && shown.contains("上传回单"));
        // Opening the detail also requests the witness status from the server.
        assertTrue(ProgramStart.server().calls().contains("/ymm-cargoorder-app/witness/getWitnessStatus"));

        TextView hint = orders.findViewById(R.id.order_hint);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains("个运输单尚未评价"));
        // The hint counts uncommented orders. Tapping it opens the pending-comment list.
        orders.findViewById(R.id.order_hint_container).performClick();
        Activity pending = ProgramStart.runUntil(com.fentadex.logistics.order.orderlist.PendingCmtListActivity.class.getName(), ProgramStartTest.WAIT);
        ListView waiting = waitForRows(ProgramStart.find(pending, ListView.class));
        // The newest order comes first, so the first data row is the one just placed.
        assertEquals("newest first", orderId, ((com.fentadex.commonbusiness.order.OrderListItem) waiting.getAdapter().getItem(waiting.getHeaderViewsCount())).orderId);
    }

    /**
     * The driver's own order: the first cargo's detail, its pay button, a deposit of 50 yuan on the
     * pay screen and its pay button, so the app places the order and opens the cashier, which the
     * driver leaves by its 取消 (unpaid); returns the order's id.
     */
    static long placeOrder(Activity main) throws Exception {
        // left_container is the cashier's 取消. The order already exists at this point, so leaving
        // keeps it unpaid.
        Activity cashier = cashier(payScreen(CargoDetailTest.openFirstCargo(main), "50"));
        cashier.findViewById(R.id.left_container).performClick();
        ProgramStart.settle(200);
        // The id comes from the cashier's launch intent, which is still readable after the screen
        // is left.
        return orderOf(cashier);
    }

    /** The cargo detail's pay button: the pay screen, the deposit typed in yuan. */
    static Activity payScreen(Activity info, String yuan) {
        info.findViewById(R.id.rl_pay).performClick();
        // Waits for the pay screen to start before typing the deposit into it.
        Activity earnest = ProgramStart.runUntil(PayEarnestActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStartTest.type(earnest, R.id.et_earnest, yuan);
        return earnest;
    }

    /** The pay screen's pay button: the cashier for the order the app placed. */
    static Activity cashier(Activity earnest) {
        earnest.findViewById(R.id.tv_pay).performClick();
        // The extra 500 ms lets the cashier load its content before callers read its texts.
        Activity cashier = ProgramStart.runUntil(PayEntryActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(500);
        return cashier;
    }

    static long orderOf(Activity cashier) {
        // The order id is stored as a string in the parcelled OrderInfo. A non-numeric id makes
        // parseLong throw and fails the test.
        return Long.parseLong(((OrderInfo) cashier.getIntent().getParcelableExtra("arg_order_info_obj")).getOrderId());
    }

    /** The "mine" tab's 我的订单, its list of orders in transport loaded. */
    static Activity openOrders(Activity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Lets the mine tab come up so its 我的订单 (my orders) item is there to click.
        ProgramStart.settle(300);
        main.findViewById(R.id.item_my_orders).performClick();
        Activity orders = ProgramStart.runUntil(MyOrderListActivity.class.getName(), ProgramStartTest.WAIT);
        waitForRows(ProgramStart.find(orders, ListView.class));
        return orders;
    }

    /**
     * Waits up to 50 rounds of 100 ms while the list has no data rows, counting neither headers
     * nor footers. It returns the list even if still empty, so the caller's own assertion reports
     * that.
     */
    static ListView waitForRows(ListView list) {
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() <= 0; i++) {
            ProgramStart.settle(100);
        }
        return list;
    }
}
