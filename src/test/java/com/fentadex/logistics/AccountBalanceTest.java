/*
 * Runs the whole app in Robolectric against the ProgramStart test server. It logs in, sets the
 * user's balance on the server side, opens the balance screen and withdraws through the
 * confirmation alert. Each withdrawal is read from the result extra of the result screen. After
 * the first withdrawal the server's balance must be zero, and the second must report failure.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's balance screen shows the balance the server holds; a confirmed withdrawal pays it
 * all out, and a second one (nothing left) is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class AccountBalanceTest {
    private static final String BALANCE = "com.fentadex.logistics.common.ui.AccountBalanceActivity";
    private static final String RESULT = "com.fentadex.logistics.common.ui.WithdrewActivity";

    @Before
    public void newProcess() {
        // Clears the splash's initialized flag, so each test starts the app as a new process
        // would.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void balanceIsShownAndWithdrawnOnce() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // The server holds the balance in hundredths: 15000 is expected to show as 150 below.
        ProgramStart.server().user(ProgramStartTest.PHONE).balance = 15000;
        Activity screen = ProgramStart.launch(BALANCE, null);
        // Gives the screen's balance request time to come back before the text is read.
        ProgramStart.settle(1000);
        assertEquals("150", ((TextView) screen.findViewById(R.id.tv_account_balance)).getText().toString());
        View withdraw = screen.findViewById(R.id.btn_withdrew);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        // With a balance to withdraw, the withdraw button shows and the layout_alipay section
        // stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_alipay).getVisibility());

        assertTrue(withdrawnWith(screen, withdraw));
        // The first withdrawal takes the whole balance on the server, not part of it.
        assertEquals(0, ProgramStart.server().user(ProgramStartTest.PHONE).balance);
        assertFalse("nothing left to pay out", withdrawnWith(screen, withdraw));
    }

    /** Confirms the withdraw alert and reads the result screen the program opens. */
    private static boolean withdrawnWith(Activity screen, View withdraw) {
        withdraw.performClick();
        // The latest alert dialog is taken to be the one the click just opened; positive is the
        // confirm button.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("withdraw alert", alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent result = null;
        // Polls in 100 ms steps, up to 50 times (about 5 s of settling), until the program starts
        // the result activity; if none starts, the assertion below fails rather than waiting
        // forever.
        for (int i = 0; i < 50 && result == null; i++) {
            ProgramStart.settle(100);
            result = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("withdraw result", result);
        assertEquals(RESULT, result.getComponent().getClassName());
        // A missing extra defaults to false, so it counts as a failed withdrawal.
        return result.getBooleanExtra("result", false);
    }
}
