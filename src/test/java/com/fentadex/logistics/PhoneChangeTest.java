package com.fentadex.logistics;

import android.app.Activity;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import com.fentadex.logistics.common.ui.widget.ModifyPhoneItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: the driver changes the account's phone from the driver info screen (修改), proving the old
 * number and then the new one by their SMS codes; the app signs out and the next login is with the
 * new number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class PhoneChangeTest {
    /**
     * Two different numbers, so that after the change the server can be checked to hold the
     * account under NEW alone.
     */
    private static final String OLD = "13212345678";
    private static final String NEW = "13312345678";
    /** A number whose digits give its ID number (ProgramStart.idNumberOf) a valid birth date, 1990-05-12. */
    private static final String LOST = "19900512345";

    @Before
    public void newProcess() {
        // Set back to false before every test, as a new process would start with it, because the
        // static value would otherwise carry over from an earlier test in this JVM.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void phoneIsChangedAndTheNextLoginUsesTheNewOne() {
        Activity main = logInAs(ProgramStartTest.toLogin(), OLD);
        // Taken before the change. The check at the end then proves that the same account answers
        // to NEW, and that no new account was created for it.
        long userId = ProgramStart.server().user(OLD).userId;
        // The fourth tab holds the user header. The settle lets the tab switch run before the
        // header is tapped.
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(300);
        main.findViewById(R.id.ll_user_holder).performClick();
        Activity info = ProgramStart.runUntil("com.fentadex.logistics.usercenter.DriverInfoActivity", ProgramStartTest.WAIT);
        info.findViewById(R.id.tv_modify).performClick();
        Activity modify = ProgramStart.runUntil("com.fentadex.logistics.common.ui.ModifyPhoneWithOldPhoneActivity", ProgramStartTest.WAIT);
        ProgramStart.settle(300);
        // The old number is proved first and then the new one, on the same screen instance, so the
        // order of these two calls is required.
        proveByCode(modify, OLD);
        proveByCode(modify, NEW);
        // Null when no dialog is showing. The assertion below then fails with the null text as its
        // message.
        String done = ProgramStart.dialogText();
        assertTrue(done, done != null && done.contains("手机号修改成功"));
        // The button is found inside the latest dialog's own window, not on the screen behind it.
        ProgramStart.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录").performClick();
        Activity login = ProgramStart.runUntil(ProgramStartTest.LOGIN, ProgramStartTest.WAIT);
        assertNotNull("signed out to login", login);
        // The old number no longer maps to any user on the server, while the new number maps to
        // the user id recorded before the change.
        assertNull(ProgramStart.server().user(OLD));
        assertEquals(userId, ProgramStart.server().user(NEW).userId);
        assertNotNull("login with the new number", logInAs(login, NEW));
        // The stored account follows the last login, so it reads NEW at this point.
        assertEquals(NEW, com.fentadex.logistics.model.AppPreferences.getAccount());
    }

    @Test
    public void newPhoneBranchChecksTheVerifiedIdentityOnItsRows() {
        // LOST is used rather than OLD because verifyDriver types idNumberOf of the account's
        // number, and only LOST's digits give that ID a valid birth date.
        Activity main = logInAs(ProgramStartTest.toLogin(), LOST);
        ProgramStart.verifyDriver(main);
        // nothing in the app routes to this branch: it opens as its declared screen
        Activity modify = ProgramStart.launch("com.fentadex.logistics.common.ui.ModifyPhoneWithNewPhoneActivity", null);
        ProgramStart.settle(300);
        String rows = ProgramStart.screenTexts(modify);
        assertTrue(rows, rows.contains("原手机号") && rows.contains("姓名") && rows.contains("身份证号"));
        // The phone row is already filled in with the logged-in account's number.
        assertEquals("the account's number, filled in", LOST, ((ModifyPhoneItem) modify.findViewById(R.id.item_tel)).getInput());
        EditText name = ((ModifyPhoneItem) modify.findViewById(R.id.item_name)).getEditText();
        EditText id = ((ModifyPhoneItem) modify.findViewById(R.id.item_id)).getEditText();
        assertEquals("请输入认证时的姓名", name.getHint().toString());
        assertTrue("the ID row takes digits and X only", id.getKeyListener() instanceof NumberKeyListener);
        // This is the same name and ID number that verifyDriver typed, so the rows match the
        // verified identity. For LOST the ID number is 110105199005123450.
        name.setText("张建国");
        id.setText(ProgramStart.idNumberOf(LOST));
        modify.findViewById(R.id.btn).performClick();
        ProgramStart.settle(1500);
        // The presence of the second step's button is taken as the sign that the identity rows
        // were accepted after the 1500 ms settle.
        assertNotNull("step two: the new number and the photos", modify.findViewById(R.id.btn_modify));
    }

    /** Types the number, gets its code from the server's SMS inbox, types it and goes on. */
    private static void proveByCode(Activity modify, String phone) {
        ProgramStartTest.type(modify, R.id.et_phone_input, phone);
        modify.findViewById(R.id.btn_sms_code).performClick();
        for (int i = 0; i < 50 && ProgramStart.server().lastCode(phone) == null; i++) {
            ProgramStart.settle(100);
        }
        ProgramStartTest.type(modify, R.id.input_code, ProgramStart.server().lastCode(phone));
        modify.findViewById(R.id.btn).performClick();
        // The 1500 ms let the server's reply arrive and the screen move on before the next proof
        // or the final dialog is read.
        ProgramStart.settle(1500);
    }

    /**
     * Package-visible, so other tests in this package can log in the same way from any login
     * screen.
     */
    static Activity logInAs(Activity login, String phone) {
        ProgramStartTest.type(login, R.id.et_tel, phone);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        // Twice proveByCode's allowance: up to 100 rounds of 100 ms until a code is recorded. The
        // extra 300 ms lets the login screen handle the reply before the code is typed.
        for (int i = 0; i < 100 && ProgramStart.server().lastCode(phone) == null; i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
        ProgramStartTest.type(login, R.id.et_verify_code, ProgramStart.server().lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Returns null if the main screen is not started within WAIT, which the first test's
        // second login asserts against.
        return ProgramStart.runUntil(ProgramStartTest.MAIN, ProgramStartTest.WAIT);
    }
}
