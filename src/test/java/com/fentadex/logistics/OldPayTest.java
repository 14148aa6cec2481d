/*
 * Exercises the older carrier pay screens under Robolectric against the server that
 * ProgramStart.server() returns. Every test logs in through ProgramStartTest, opens a screen by
 * class name with ProgramStart.launch, and clicks its views. It then calls ProgramStart.settle,
 * often in loops capped at 30 rounds, until the screen finishes or a request has had time to run.
 * The checks read the next started intent, the result code, the latest toast or dialog text, and
 * the server's recorded calls or the user's balance. The deposit test needs OrderManager's warrant
 * order set before PayActivity opens.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import model.PayOrder;
import order.OrderManager;
import server.OldPayDriverEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older pay screens: a deposit paid from the account balance (refused over 1000 yuan and while
 * the balance is too small), the freight entered after paying, the recharge notice leading to the
 * insurance payment, a recharge through Alipay that the payment stand-in leaves unpaid, and the
 * fuel vouchers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OldPayTest {
    /**
     * Kept as a class-name string because the test both launches it and compares it with the
     * component of intents that other screens start.
     */
    private static final String PAY = "com.fentadex.logistics.carrier.ui.PayActivity";
    /**
     * The screen that PayActivity starts only once a deposit passes both the 1000-yuan limit and
     * the balance check.
     */
    private static final String CONFIRM = "com.fentadex.logistics.carrier.ui.PayConfirmActivity";

    @Before
    public void newProcess() {
        // The flag is static, so without this reset a test would see the previous test's startup
        // as already done instead of starting like a new process.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void depositIsPaidFromTheBalanceOnlyWhenItIsEnough() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        OrderManager.setWarrantOrder(new PayOrder(7L, "顺达物流", "王经理", "13900001111", 0L, 0L, 0L));
        Activity pay = ProgramStart.launch(PAY, new Intent().putExtra("pay_type", 1));

        // 1001 is one yuan over the limit, so nothing is started and only the limit toast appears.
        ProgramStartTest.type(pay, R.id.et_fee, "1001");
        pay.findViewById(R.id.btn_pay).performClick();
        assertNull("over 1000 yuan is refused", shadowOf(pay).getNextStartedActivity());
        assertEquals(pay.getString(R.string.warrant_to_much_alert), ShadowToast.getTextOfLatestToast());

        // 100 is within the limit, but the freshly logged-in user has a balance of 0, so a balance
        // dialog appears instead of the confirm screen.
        ProgramStartTest.type(pay, R.id.et_fee, "100");
        pay.findViewById(R.id.btn_pay).performClick();
        assertNull("the balance (0) is too small", shadowOf(pay).getNextStartedActivity());
        String dialog = ProgramStart.dialogText();
        assertTrue(dialog, dialog != null && dialog.contains(pay.getString(R.string.account_balance_not_enough)));

        // Balances count hundredths of a yuan: 25000 is 250 yuan. The screen is launched again and
        // given 1000 ms so it loads the new balance before the amount is typed.
        ProgramStart.server().user(ProgramStartTest.PHONE).balance = 25000;
        pay = ProgramStart.launch(PAY, new Intent().putExtra("pay_type", 1));
        ProgramStart.settle(1000);
        ProgramStartTest.type(pay, R.id.et_fee, "100");
        pay.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(CONFIRM, next.getComponent().getClassName());
        // The 100 yuan typed is stored as 10000, the same hundredths unit as the balance.
        assertEquals(10000L, OrderManager.getWarrantOrder().getDeposit());

        Activity confirm = ProgramStart.launch(next);
        assertEquals("100", ((TextView) confirm.findViewById(R.id.tv_total_fee)).getText().toString());
        confirm.findViewById(R.id.btn_pay).performClick();
        // Up to 30 rounds of 100 ms, stopping as soon as the confirm screen finishes after its pay
        // request.
        for (int i = 0; i < 30 && !confirm.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // 25000 − 10000 for the deposit leaves 15000 on the server.
        assertEquals(15000, ProgramStart.server().user(ProgramStartTest.PHONE).balance);
    }

    @Test
    public void rechargeNoticeShowsTheFreeAmountAndLeadsToInsurancePayment() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // 5000 hundredths appears as "50" in the third info line, which the next assertion checks
        // against the formatted string resource.
        OrderManager.setBalance(5000L);
        Activity notice = ProgramStart.launch("com.fentadex.logistics.carrier.ui.RechargeAttentionActivity", null);
        assertEquals(notice.getString(R.string.recharge_pay_attention_info3, "50"),
                ((TextView) notice.findViewById(R.id.tv_info3)).getText().toString());
        notice.findViewById(R.id.btn_recharge).performClick();
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(PAY, next.getComponent().getClassName());
        // The recharge button hands PayActivity pay_type 3, unlike the 1 used for the deposit
        // test.
        assertEquals(3, next.getIntExtra("pay_type", 0));
    }

    @Test
    public void freightIsSubmittedAfterTheDepositIsPaid() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Opens the screen directly with order id 7, without going through a payment first.
        Activity paid = ProgramStart.launch("com.fentadex.logistics.carrier.ui.PaySuccessActivity",
                new Intent().putExtra("id", 7L));
        // A freight of 0 is refused on the device: a toast appears and submitconveyfee is never
        // called.
        ProgramStartTest.type(paid, R.id.et_convey_fee_input, "0");
        paid.findViewById(R.id.btn_submit_and_back).performClick();
        assertEquals("请输入真实运费！", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgramStart.server().calls().contains("/logistics/deal/submitconveyfee"));

        // A real amount passes the check, so the request goes out and the screen closes once it
        // returns.
        ProgramStartTest.type(paid, R.id.et_convey_fee_input, "3500");
        paid.findViewById(R.id.btn_submit_and_back).performClick();
        for (int i = 0; i < 30 && !paid.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.server().calls().contains("/logistics/deal/submitconveyfee"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void alipayRechargeStaysUnpaid() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Type 2 is the Alipay recharge, per the test name.
        Activity external = ProgramStart.launch("com.fentadex.logistics.carrier.ui.ExternalPayActivity",
                new Intent().putExtra("type", 2));
        ((EditText) external.findViewById(R.id.et_money)).setText("50");
        external.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 30 && !external.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.server().calls().contains("/logistics/pai/recharge"));
        assertTrue(external.isFinishing());
        // The screen closes with RESULT_CANCELED but still returns data flagged extern_pay. The
        // recharge request reached the server, but no payment is reported.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(external).getResultCode());
        Intent data = shadowOf(external).getResultIntent();
        assertNotNull(data);
        assertTrue(data.getBooleanExtra("extern_pay", false));
    }

    @Test
    public void rechargeAmountWithDecimalsIsRefusedWithAToast() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity external = ProgramStart.launch("com.fentadex.logistics.carrier.ui.ExternalPayActivity",
                new Intent().putExtra("type", 2));
        ((EditText) external.findViewById(R.id.et_money)).setText("50.5");
        // 50.5 has a fraction, so the amount is refused before any request is sent.
        external.findViewById(R.id.btn_confirm).performClick();
        // The 500 ms wait gives a request time to appear, so the absent recharge call below means
        // something.
        ProgramStart.settle(500);
        assertEquals(external.getString(R.string.pay_money_count_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(ProgramStart.server().calls().contains("/logistics/pai/recharge"));
        assertFalse(external.isFinishing());
    }

    @Test
    public void fuelVouchersOfTheUserAreListed() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        OldPayDriverEndpoints.giveVoucher(ProgramStart.server().user(ProgramStartTest.PHONE), 5000);
        Activity vouchers = ProgramStart.launch("com.fentadex.logistics.carrier.ui.OilVoucherActivity", null);
        // The voucher list loads after the screen opens, so it needs time before the adapter is
        // counted.
        ProgramStart.settle(1500);
        ListView list = (ListView) vouchers.findViewById(R.id.lv_vouchers);
        // header and footer rows around the one voucher
        assertEquals(3, list.getAdapter().getCount());
        String texts = ProgramStart.screenTexts(vouchers);
        assertTrue(texts, texts.contains("加油满50.0可用"));
    }
}
