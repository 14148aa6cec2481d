/*
 * Tests driver verification. ProgramStart.verifyDriver verifies the usual test driver, after which
 * the server holds the submitted name and step status and the mine tab shows the verified state. A
 * second, unverified phone goes through the verification screen, typing the ID on the app's own
 * number keyboard through typeIdNumber. A refused ID must keep the pager on its first page and
 * leave the server's audit status unchanged. The same refusal must still arrive after the screen
 * is rebuilt from saved state.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.verify.widget.InputRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: a new driver verifies identity and truck from the "mine" tab (VerifyDriverActivity), the
 * server checks and keeps them, and the app then knows the driver is verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class VerifyDriverTest {
    /**
     * A second phone that is never verified, unlike ProgramStartTest.PHONE, which verifyDriver
     * verifies.
     */
    private static final String NEW_PHONE = "13112345678";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void identityAndTruckSubmittedMakeTheDriverVerified() {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.verifyDriver(main);
        // The app's own check now reports the driver as verified.
        assertTrue(DriverAuthHelper.checkDriverAuth(main, false));
        AppServer.User user = ProgramStart.server().user(ProgramStartTest.PHONE);
        assertEquals("张建国", user.userName);
        // After verification the server holds the submitted name and a step-two status of 2.
        assertEquals(2, user.step2Status);
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(300);
        // The mine tab offers no resubmit button and shows the verified label.
        assertNull(ProgramStart.withText(main.getWindow().getDecorView(), "重新提交"));
        assertTrue(ProgramStart.screenTexts(main).contains("已认证"));
    }

    @Test
    public void wrongIdNumberIsRefusedByTheServerAndTheStepStays() {
        Activity verify = ProgramStart.openVerification(PhoneChangeTest.logInAs(ProgramStartTest.toLogin(), NEW_PHONE));
        ProgramStart.settle(500);
        ((InputRow) verify.findViewById(R.id.input_name)).getEdit().setText("张建国");
        EditText id = ((InputRow) verify.findViewById(R.id.input_id)).getEdit();
        // Traced: "12" types 12 and clear empties it. 11010519491231002 is then typed and 5 is
        // added, and delete removes the 5. A final 1 gives 110105194912310021.
        typeIdNumber(verify, "12", "清空", "11010519491231002", "5", "删除", "1");
        assertEquals("110105194912310021", id.getText().toString());
        verify.findViewById(R.id.btn_confirm).performClick();
        ProgramStart.settle(2000);
        // After the refusal the pager stays on its first page.
        assertEquals(0, ((ViewPager) verify.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(ProgramStart.screenTexts(verify), ProgramStart.screenTexts(verify).contains("身份证号码不正确"));
        // The refused submit leaves the server's audit status for this phone at -1.
        assertEquals(-1, ProgramStart.server().user(NEW_PHONE).auditStatus);
    }

    @Test
    public void stepStillSubmitsAfterTheScreenIsRecreated() {
        Activity first = ProgramStart.openVerification(PhoneChangeTest.logInAs(ProgramStartTest.toLogin(), NEW_PHONE));
        ProgramStart.settle(500);
        // the phone is turned: the screen is built again from its saved state
        android.os.Bundle state = new android.os.Bundle();
        // Saves state as the platform does before recreating a screen. A new instance of the same
        // class, with the same intent, is then set up from that state.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        Activity verify = org.robolectric.Robolectric.buildActivity(first.getClass(), first.getIntent()).setup(state).get();
        ProgramStart.settle(500);
        ((InputRow) verify.findViewById(R.id.input_name)).getEdit().setText("张建国");
        typeIdNumber(verify, "110105194912310021");
        verify.findViewById(R.id.btn_confirm).performClick();
        ProgramStart.settle(2000);
        // The rebuilt screen still submits, and the server's refusal reaches it.
        assertTrue(ProgramStart.screenTexts(verify), ProgramStart.screenTexts(verify).contains("身份证号码不正确"));
    }

    /**
     * Taps the ID row, which opens the app's own number keyboard; on it taps each key by its word
     * (删除, 清空) or each character's key, then 确定.
     */
    static void typeIdNumber(Activity verify, String... keys) {
        ((InputRow) verify.findViewById(R.id.input_id)).getEdit().performClick();
        ProgramStart.settle(100);
        // The number keyboard is a popup, so it is taken as the app's latest popup window.
        PopupWindow keyboard = shadowOf(ProgramStart.app()).getLatestPopupWindow();
        assertTrue("number keyboard shown", keyboard.isShowing());
        for (String key : keys) {
            // A whole-key match is tried first, so words such as delete and clear are tapped as
            // one key. Otherwise each character is tapped on its own key.
            TextView word = ProgramStart.withText(keyboard.getContentView(), key);
            if (word != null) {
                word.performClick();
                continue;
            }
            for (char c : key.toCharArray()) {
                ProgramStart.withText(keyboard.getContentView(), String.valueOf(c)).performClick();
            }
        }
        // Confirming must close the keyboard, which the check below asserts.
        ProgramStart.withText(keyboard.getContentView(), "确定").performClick();
        ProgramStart.settle(100);
        assertFalse("keyboard closed", keyboard.isShowing());
    }
}
