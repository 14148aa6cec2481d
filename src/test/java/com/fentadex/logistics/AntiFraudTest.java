/*
 * Plays a login against the anti-fraud counter of the test server. The test reads the codes the
 * server sent and logs in with a wrong code to raise the count. It then waits for the dialog
 * activity that the server's verification headers make the app open. Each dialog is first answered
 * wrongly, to check that it stays open with its error shown, and then correctly, after which it
 * finishes. The last login, with the SMS code, must reach the main screen.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: after three wrong login codes the server answers the next login with its verification
 * headers; the app opens the CAPTCHA dialog, whose image comes from the server, and once the
 * driver types what it reads the login goes through; from six wrong codes the server asks for a
 * code sent by SMS (SmsVerifyDlgActivity) instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class AntiFraudTest {
    private static final String PHONE = "18612345678";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void captchaAfterThreeWrongCodesAndSmsCodeAfterSixLetTheLoginThrough() {
        Activity login = ProgramStartTest.toLogin();
        ProgramStartTest.type(login, R.id.et_tel, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        // Waits for the server to have issued a code, up to 50 settles of 100 ms.
        for (int i = 0; i < 50 && ProgramStart.server().lastCode(PHONE) == null; i++) {
            ProgramStart.settle(100);
        }
        String code = ProgramStart.server().lastCode(PHONE);
        // Picks a wrong code that can never equal the real one: 0000, or 1111 when the real code
        // is 0000; the CAPTCHA and SMS answers below use the same rule.
        String wrong = code.equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 3; i++) {
            logInWith(login, wrong);
        }
        // Three failures alone raise no challenge; the next login attempt, even with the right
        // code, is the one answered with the headers.
        assertNull("no challenge yet", ProgramStart.server().captcha(PHONE));
        logInWith(login, code);
        Activity captcha = ProgramStart.runUntil("com.fentadex.commonbusiness.defense.CAPTCHADlgActivity", ProgramStartTest.WAIT);
        assertNotNull("CAPTCHA dialog on the server's headers", captcha);
        ProgramStart.settle(1000);
        // A hidden error_captcha means the image request to the server succeeded.
        assertEquals("CAPTCHA image loaded", View.GONE, captcha.findViewById(R.id.error_captcha).getVisibility());
        String shown = ProgramStart.server().captcha(PHONE);
        // shown is the challenge the server issued, read back from it, so the wrong answer is
        // built the same way as the wrong login code.
        answer(captcha, shown.equals("0000") ? "1111" : "0000");
        assertFalse("a wrong CAPTCHA keeps the dialog", captcha.isFinishing());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.error_commit).getVisibility());
        answer(captcha, ProgramStart.server().captcha(PHONE));
        assertTrue("dialog closed once passed", captcha.isFinishing());

        // three more wrong codes after the passed CAPTCHA: the next login asks for an SMS code
        for (int i = 0; i < 3; i++) {
            logInWith(login, wrong);
        }
        logInWith(login, code);
        Activity sms = ProgramStart.runUntil("com.fentadex.commonbusiness.defense.SmsVerifyDlgActivity", ProgramStartTest.WAIT);
        assertNotNull("SMS dialog on the server's headers", sms);
        // The SMS dialog's button that asks for a code is found by its on-screen text, not by an
        // id.
        ProgramStart.withText(sms.getWindow().getDecorView(), "获取验证码").performClick();
        // The loop ends once the server's last code differs from the login code, meaning a new SMS
        // code was issued; if the new code happens to equal the old one, it just waits the full 5
        // s.
        for (int i = 0; i < 50 && code.equals(ProgramStart.server().lastCode(PHONE)); i++) {
            ProgramStart.settle(100);
        }
        String smsCode = ProgramStart.server().lastCode(PHONE);
        answer(sms, smsCode.equals("0000") ? "1111" : "0000");
        assertFalse("a wrong SMS code keeps the dialog", sms.isFinishing());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.error_commit).getVisibility());
        answer(sms, smsCode);
        assertTrue("dialog closed once passed", sms.isFinishing());
        // Once the SMS dialog is passed, the login is tried again with the SMS code, the latest
        // one the server issued.
        logInWith(login, smsCode);
        assertNotNull("main screen", ProgramStart.runUntil(ProgramStartTest.MAIN, ProgramStartTest.WAIT));
    }

    /**
     * Types into the dialog's input, submits, and settles for a second so that the check's reply
     * arrives before the assertions.
     */
    private static void answer(Activity dialog, String code) {
        ProgramStartTest.type(dialog, R.id.input, code);
        dialog.findViewById(R.id.submit).performClick();
        ProgramStart.settle(1000);
    }

    /**
     * Each call is one login attempt that the server counts; the same login screen is reused, with
     * the phone number typed once at the start.
     */
    private static void logInWith(Activity login, String code) {
        ProgramStartTest.type(login, R.id.et_verify_code, code);
        login.findViewById(R.id.btn_login).performClick();
        ProgramStart.settle(1000);
    }
}
