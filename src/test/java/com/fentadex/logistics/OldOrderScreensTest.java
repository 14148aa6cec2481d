/*
 * Exercises the older order screens against an order placed through OrderListTest, checking screen
 * fields and the order's type kept in the local order table. open launches a screen by name with
 * the order id under the given key and settles long enough for its loads to finish. storedType
 * reads the order's row from the DealInfoItem content provider, so a screen that stores the order
 * must have been opened first. Some steps change the order on the server, and later screens must
 * reflect those changes.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.DealInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import order.OrderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older order screens of common.ui on the server's cargo orders: the full order (stored in
 * the old order table), its deposit payment, the evaluation of the consignor and the comment
 * history, the refund, the delay of a timed-out order, the company order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OldOrderScreensTest {
    /**
     * Screens are launched by this package prefix plus the activity's simple name.
     */
    private static final String UI = "com.fentadex.logistics.common.ui.";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /**
     * The key differs between screens: most read orderId, the evaluation screen reads order_id.
     */
    private static Activity open(String screen, String key, long orderId) {
        Activity activity = ProgramStart.launch(UI + screen, new Intent().putExtra(key, orderId));
        ProgramStart.settle(1500);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app's position upload, as the location uploader sends it. */
    private static int storedType(long orderId) {
        // Looks up the order's row by its _order_id column and reads the type from it; an order
        // not yet stored fails the assertion.
        try (Cursor c = ProgramStart.app().getContentResolver().query(DealInfoItem.contentUri, null, "_order_id=?",
                new String[]{String.valueOf(orderId)}, null)) {
            assertTrue("stored order", c.moveToFirst());
            return new DealInfoItem(c).getType();
        }
    }

    @Test
    public void fullOrderShowsTheServersOrderAndPaysItsDeposit() throws Exception {
        // Sets the device position that the app uploads later in this test, which the order info
        // screen then shows as a district.
        BackgroundWorkTest.deviceAt(31.22, 121.54);
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        Activity full = open("ViewOrderFullInfoActivity", "orderId", orderId);
        assertEquals("配送中", text(full, R.id.tv_title));
        assertEquals("50元", text(full, R.id.tv_money));
        assertEquals("评价货主", text(full, R.id.btn_title_right_text));
        assertEquals(View.VISIBLE, full.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("支付定金", ((Button) full.findViewById(R.id.button)).getText().toString());

        // Confirming delivery on an unpaid order goes to payment of the deposit, pay type 1.
        full.findViewById(R.id.ll_confirm_deliver).performClick();
        Activity pay = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.PayActivity", 5000);
        assertNotNull("pay screen", pay);
        assertEquals(1, pay.getIntent().getIntExtra("pay_type", -1));
        assertEquals(orderId, OrderManager.getWarrantOrder().getMessageId());
        // The order shows 50元 while the warrant order holds 5000, a factor of 100 between them.
        assertEquals(5000, OrderManager.getWarrantOrder().getDeposit());

        // Waits up to ten seconds for the app's own position upload to reach the server.
        for (int i = 0; i < 100 && ProgramStart.server().received("/positionservice/pos/v2/postposlist").isEmpty(); i++) {
            ProgramStart.settle(100); // the app's own upload of the device's position
        }
        Activity info = open("ViewOrderInfoActivity", "orderId", orderId);
        // The order number shows the id with a P prefix.
        assertTrue(text(info, R.id.tv_order_number), text(info, R.id.tv_order_number).contains("P" + orderId));
        assertTrue("the carrier's position", text(info, R.id.tv_order_location).contains("浦东新区"));
        assertEquals("支付定金", ((Button) info.findViewById(R.id.btn_content)).getText().toString());
    }

    @Test
    public void evaluationNeedsWordsIsTakenOnceAndShowsInTheHistory() throws Exception {
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        // The server marks the order paid first, so the full order screen must hide its deposit
        // button.
        assertTrue(ProgramStart.server().orderPaid(orderId));
        assertFalse("paid: no 支付定金", open("ViewOrderFullInfoActivity", "orderId", orderId).findViewById(R.id.button).isShown());

        Activity evaluate = open("EvaluateActivity", "order_id", orderId);
        ((RadioButton) evaluate.findViewById(R.id.rb_one)).setChecked(true);
        // Rating alone is not enough: without words nothing is sent and the screen stays open.
        evaluate.findViewById(R.id.btn_commit).performClick();
        ProgramStart.settle(500);
        assertFalse("no words: not sent", ProgramStart.server().calls().contains("/logistics/order/evaluate"));
        assertFalse(evaluate.isFinishing());

        ((EditText) evaluate.findViewById(R.id.et_evalute)).setText("装货快");
        evaluate.findViewById(R.id.btn_commit).performClick();
        ProgramStart.settle(1500);
        // With words the evaluation is sent and the screen closes with RESULT_OK.
        assertTrue(evaluate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        // The stored type must read 4 once the server's evaluated order is reloaded.
        assertEquals(4, storedTypeAfterReload(orderId));

        Activity again = open("EvaluateActivity", "order_id", orderId);
        // A second evaluation of the same order is refused and the screen stays open.
        again.findViewById(R.id.btn_commit).performClick();
        ProgramStart.settle(1000);
        assertFalse("evaluated once only", again.isFinishing());

        Activity history = ProgramStart.launch(UI + "ViewCommentHistoryActivity",
                new Intent().putExtra("userId", AppPreferences.getUserId()));
        ProgramStart.settle(1500);
        String shown = ProgramStart.screenTexts(history);
        // The comment history shows the words and the rating chosen above.
        assertTrue(shown, shown.contains("装货快") && shown.contains("好评"));
    }

    /**
     * Opens the full order screen first so its load stores the server's order again before the row
     * is read.
     */
    private static int storedTypeAfterReload(long orderId) {
        open("ViewOrderFullInfoActivity", "orderId", orderId);
        return storedType(orderId);
    }

    @Test
    public void refundCancelsAnOrderOnTheWayAndAnOrderThenGetsNoDelay() throws Exception {
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        // Opening the full order screen stores the order locally, so storedType can find it later.
        open("ViewOrderFullInfoActivity", "orderId", orderId);

        Activity timeOut = open("ViewOrderTimeOutInfoActivity", "orderId", orderId);
        // A fresh order gets its delay granted, and the screen closes with RESULT_OK.
        timeOut.findViewById(R.id.btn_delay).performClick();
        ProgramStart.settle(1000);
        assertTrue("delay granted", timeOut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timeOut).getResultCode());

        Activity refund = open("RefundActivity", "orderId", orderId);
        // The refund fee shows the 50 deposit.
        assertEquals("50", text(refund, R.id.tv_refund_fee));
        refund.findViewById(R.id.btn_refund).performClick();
        ProgramStart.settle(1000);
        assertTrue(refund.isFinishing());
        // After the refund the stored type reads 2.
        assertEquals(2, storedType(orderId));

        Activity late = open("ViewOrderTimeOutInfoActivity", "orderId", orderId);
        // Asking for a delay on the refunded order is refused and the screen stays open.
        late.findViewById(R.id.btn_delay).performClick();
        ProgramStart.settle(1000);
        assertFalse("a refunded order gets no delay", late.isFinishing());

        // An id 1000 past the order names no order, so the refund screen closes at once.
        assertTrue("unknown order: nothing to refund", open("RefundActivity", "orderId", orderId + 1000).isFinishing());
    }

    @Test
    public void unpaidCompanyOrderIsShownWithItsPayButton() throws Exception {
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        Activity company = open("ViewCompanyOrderInfoActivity", "orderId", orderId);
        // An unpaid company order shows its pay button and hides the amount.
        assertEquals("配货中", text(company, R.id.tv_title));
        assertEquals("50元", text(company, R.id.tv_money));
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_button).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.ll_money).getVisibility());

        company.findViewById(R.id.btn_pay).performClick();
        assertNotNull("pay screen", ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.PayActivity", 5000));
    }

    @Test
    public void companyOrderShowsItsAmountOncePaid() throws Exception {
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        Activity company = open("ViewCompanyOrderInfoActivity", "orderId", orderId);
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_button).getVisibility());
        company.findViewById(R.id.btn_pay).performClick();
        Activity pay = ProgramStart.runUntil("com.fentadex.logistics.carrier.ui.PayActivity", 5000);
        assertNotNull("pay screen", pay);

        // Marks the order paid on the server while the pay screen is open.
        assertTrue(ProgramStart.server().orderPaid(orderId));
        pay.findViewById(R.id.btn_title_left_img).performClick();
        // Passes the pay screen's result back to the company order screen, which reloads and swaps
        // the button for the amount.
        ProgramStart.deliverResult(pay, company);
        ProgramStart.settle(1500);
        assertEquals(View.GONE, company.findViewById(R.id.ll_button).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_money).getVisibility());
    }
}
