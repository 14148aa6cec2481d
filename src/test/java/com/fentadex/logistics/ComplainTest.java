/*
 * Checks that complaints are refused or accepted at the right points. A cargo complaint is sent
 * from ComplainGoodsActivity, which is built directly with a msgId; a second complaint against the
 * same shipper, sent with a different msgId, is refused with a toast and the screen stays open.
 * The trade complaint starts on an order's detail: submitting without a reason is refused, and
 * submitting with one reason and a fee ends in a dialog confirming success. complain resets the
 * toasts and waits for the one that follows each submission.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fentadex.logistics.common.ui.ComplainGoodsActivity;

import com.fentadex.commonbusiness.complain.ComplainTradeActivity;
import com.fentadex.logistics.common.uis.widgets.YmmInputItemLayout;
import com.fentadex.logistics.order.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A complaint about a cargo message is sent from its screen, kept, and a second one about the same shipper refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ComplainTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void complaintIsKeptAndRefusedTheSecondTime() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // The first complaint for msgId 5 succeeds: the screen finishes and the app's success
        // string is toasted.
        ComplainGoodsActivity screen = complain(5);
        assertTrue("sent: the screen closes", screen.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.complain_success), ShadowToast.getTextOfLatestToast());

        // msgId 12 is another cargo of the same shipper, so the server refuses this complaint and
        // the screen stays open.
        screen = complain(5 + 7); // another cargo of the same shipper
        assertFalse(screen.isFinishing());
        assertEquals("您已投诉过该用户，请等待处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tradeComplaintFromTheOrderDetailIsSubmitted() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        OrderListTest.placeOrder(main);
        Activity orders = OrderListTest.openOrders(main);
        ListView list = ProgramStart.find(orders, ListView.class);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = ProgramStart.runUntil(OrderDetailActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(1000);
        detail.findViewById(R.id.bt_complain).performClick();
        Activity trade = ProgramStart.runUntil(ComplainTradeActivity.class.getName(), ProgramStartTest.WAIT);
        ListView reasons = trade.findViewById(R.id.list_complain_choice);
        // The reasons are loaded asynchronously, so the list is polled for up to 5 s before any
        // row is used.
        for (int i = 0; i < 50 && reasons.getAdapter().getCount() == 0; i++) {
            ProgramStart.settle(100);
        }
        Button submit = trade.findViewById(R.id.btn_submit_complain);
        submit.performClick();
        assertEquals("至少选择一个选项", ShadowToast.getTextOfLatestToast());

        // Picks the first reason by clicking a row view built by the adapter, then fills the fee,
        // so that the second submit passes the check that refused the first.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        ((YmmInputItemLayout) trade.findViewById(R.id.input_fee)).setInputValue("3500");
        submit.performClick();
        for (int i = 0; i < 50 && !String.valueOf(ProgramStart.dialogText()).contains("投诉提交成功"); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains("投诉提交成功"));
    }

    /**
     * ShadowToast.reset makes the toast read afterwards belong to this submission. setup takes the
     * screen through create, start and resume. The loop waits up to 200 × 50 ms (10 s) for any
     * toast, and the screen is returned whether one came or not.
     */
    private static ComplainGoodsActivity complain(long msgId) throws InterruptedException {
        ShadowToast.reset();
        ActivityController<ComplainGoodsActivity> c = Robolectric.buildActivity(ComplainGoodsActivity.class,
                new Intent().putExtra("msgId", msgId)).setup();
        ComplainGoodsActivity screen = c.get();
        ((RadioButton) screen.findViewById(R.id.rb_not_match)).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            ProgramStart.settle(50);
        }
        return screen;
    }
}
