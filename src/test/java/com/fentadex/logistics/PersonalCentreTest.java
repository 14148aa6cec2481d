/*
 * Tests the personal centre, the "mine" tab. In the first test, the account screen creates a
 * top-up order, and the test opens the cash desk itself from the intent the app started. It marks
 * the charge paid on the server, returns the desk's result to the account screen, then checks the
 * balance on the tab and in the reopened account screen. In the second test, the driver is
 * verified first, the info screen is checked, and the program is restarted so the mine tab and the
 * share card show the fetched truck. openAccount makes the mine tab current and waits for the
 * account screen to load.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, the personal centre ("mine" tab): the balance is topped up through the cash desk; once the
 * payment provider reports the order paid, the balance screen shows the credited balance, the mine tab
 * too once that screen closes, and, in its deal records (loaded as the screen opens), the booked top-up; the driver
 * info screen shows the identity and truck the driver verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class PersonalCentreTest {
    /**
     * The account screen, opened from the mine tab's left part and waited for by this name.
     */
    private static final String ACCOUNT = "com.fentadex.logistics.usercenter.UserAccountActivity";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void topUpThroughTheCashDeskIsCreditedOncePaid() {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Balance in hundredths before the top-up. The later checks add 5000 to it.
        int before = ProgramStart.server().user(ProgramStartTest.PHONE).balance;
        Activity account = openAccount(main);
        account.findViewById(R.id.tv_charge).performClick();
        ProgramStart.settle(200);
        Dialog charge = ShadowDialog.getLatestDialog();
        ((EditText) charge.findViewById(R.id.et_money)).setText("50");
        // The button is found by its label, "选择支付方式" (choose payment method).
        ProgramStart.withText(charge.getWindow().getDecorView(), "选择支付方式").performClick();
        Intent pay = null;
        // The desk is started through the application, so its intent is read from the app's
        // shadow. It is polled for up to 50 rounds because the start comes some time after the
        // click.
        for (int i = 0; i < 50 && pay == null; i++) {
            ProgramStart.settle(100);
            pay = shadowOf(ProgramStart.app()).getNextStartedActivity();
        }
        assertNotNull("cash desk", pay);
        OrderInfo order = pay.getParcelableExtra("arg_order_info_obj");
        // The 50 yuan typed becomes a trade amount of "5000" hundredths.
        assertEquals("5000", order.getTradeAmount());
        Activity desk = ProgramStart.launch(pay);
        ProgramStart.settle(500);
        String channels = ProgramStart.screenTexts(desk);
        assertTrue(channels, channels.contains("支付宝支付") && channels.contains("确认支付 ¥50.0"));
        desk.findViewById(R.id.btn_do_pay).performClick();
        ProgramStart.settle(700);
        assertEquals("pre-pay accepted, the payment stand-in leaves it unpaid", "用户中途取消", ShadowToast.getTextOfLatestToast());
        assertFalse(desk.isFinishing());
        // chargePaid must find the top-up order by its number on the server. After that the desk
        // closes with RESULT_OK within 50 rounds.
        assertTrue(ProgramStart.server().chargePaid(order.getOrderNo()));
        for (int i = 0; i < 50 && !desk.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(desk).getResultCode());
        ProgramStart.deliverResult(desk, account);

        // the account screen closed, the mine tab (back in front) shows the new balance
        account.findViewById(R.id.rl_left).performClick();
        ProgramStart.settle(1000);
        String header = ProgramStart.screenTexts(main);
        assertTrue(header, header.contains(MoneyUtils.getFormatString((before + 5000) / 100D) + "元"));
        account = openAccount(main);
        assertEquals(before + 5000, ProgramStart.server().user(ProgramStartTest.PHONE).balance);
        String texts = ProgramStart.screenTexts(account);
        // Integer division drops the fraction: for a before of 12345, (12345 + 5000) / 100 = 173,
        // which is found inside "173.45".
        assertTrue(texts, texts.contains(String.valueOf((before + 5000) / 100)));
        // the deal records below the balance list the booked top-up
        assertTrue(texts, texts.contains("账户充值") && texts.contains("+50.00"));
    }

    @Test
    public void driverInfoShowsTheVerifiedIdentityAndTruck() {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // Verifies the driver first, so the info screen has an identity and truck to show.
        ProgramStart.verifyDriver(main);
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(300);
        main.findViewById(R.id.ll_user_holder).performClick();
        Activity info = ProgramStart.runUntil("com.fentadex.logistics.usercenter.DriverInfoActivity", ProgramStartTest.WAIT);
        ProgramStart.settle(1500);
        String texts = ProgramStart.screenTexts(info);
        assertTrue(texts, texts.contains("张建国") && texts.contains("京A12345") && texts.contains("30.0吨"));
        // Finishes the info screen so it does not remain open when the program is restarted.
        info.finish();
        // started again, the program fetches the profile: the mine tab's header shows the truck
        main = ProgramStartTest.restart();
        // Runs the services started on restart, which is when the profile is fetched.
        ProgramStart.runStartedServices();
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(500);
        String header = ProgramStart.screenTexts(main);
        assertTrue(header, header.contains("京A12345") && header.contains("高栏"));
        // the share card, opened as its declared screen, shows the truck with its plate masked
        Activity share = ProgramStart.launch("com.fentadex.logistics.share.ShareEditActivity", null);
        // Gives the share card time to fill in before its texts are read.
        ProgramStart.settle(500);
        assertTrue(ProgramStart.screenTexts(share), ProgramStart.screenTexts(share).contains("京A123**"));
    }

    /**
     * Switches to the mine tab and opens the account screen. The 1500 ms wait lets the balance and
     * the deal records load before callers read them.
     */
    private static Activity openAccount(Activity main) {
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(300);
        main.findViewById(R.id.ll_left_part).performClick();
        Activity account = ProgramStart.runUntil(ACCOUNT, ProgramStartTest.WAIT);
        assertNotNull(account);
        ProgramStart.settle(1500);
        return account;
    }
}
