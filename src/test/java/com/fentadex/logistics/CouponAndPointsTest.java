/*
 * Checks the coupon and points counts on the main screen's mine tab and the screens they open. A
 * coupon is granted on the server before the pager switches to that tab, so the tab's load counts
 * it. The points shown are compared with the server user's own value. Clicking the coupon part
 * opens the coupon list, and clicking the points part starts an activity whose url is the server's
 * points market.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fentadex.commonbusiness.coupon.MyCouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.PayEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab counts the driver's coupons and points; its coupons open the coupon list with
 * their state, its points open the points market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class CouponAndPointsTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void mineTabCountsCouponsAndPointsAndOpensThem() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // The coupon is granted before the tab is shown, so the count loaded afterwards reads one
        // coupon.
        PayEndpoints.giveCoupon(ProgramStart.server().user(ProgramStartTest.PHONE), "定金立减10元", 1000, 10000, 1);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        ProgramStart.settle(1500);
        assertEquals("1张", ((TextView) main.findViewById(R.id.tv_m_val)).getText().toString());
        assertEquals(String.valueOf(ProgramStart.server().user(ProgramStartTest.PHONE).points),
                ((TextView) main.findViewById(R.id.tv_r_val)).getText().toString());

        main.findViewById(R.id.ll_middle_part).performClick();
        Activity coupons = ProgramStart.runUntil(MyCouponListActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(1000);
        String texts = ProgramStart.screenTexts(coupons);
        assertTrue(texts, texts.contains("定金立减10元") && texts.contains("你有1张优惠券可用于支付定金"));

        main.findViewById(R.id.ll_right_part).performClick();
        ProgramStart.settle(500);
        // The points market is a started activity carrying a url extra, so it is read from the
        // application's recorded intents rather than waited for as a screen.
        Intent market = shadowOf(ProgramStart.app()).getNextStartedActivity();
        assertNotNull("the points market opens", market);
        assertEquals(ProgramStart.server().url() + "/points/market", market.getStringExtra("url"));
    }
}
