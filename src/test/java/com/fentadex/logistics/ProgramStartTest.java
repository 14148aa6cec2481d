/*
 * Drives the app under Robolectric from its launcher through splash, first-run guide and login to
 * the main screen, and checks each stage against what the test server recorded. Every test
 * rebuilds that path from the step helpers at the bottom, which other test classes call too. Their
 * call order matters: a login screen must come from toLogin before requestCode or logIn, and logIn
 * must reach the main screen before any main-screen step. Waiting is done with bounded
 * ProgramStart.settle loops and runUntil, so a slow step shows up as a null activity or a failed
 * assertion rather than a hang.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program started from its launcher under Robolectric, against the server stand-in.
 * {@link #start()} is the start command: welcome, splash (first-run guide, config centre), login
 * when logged out, then the main screen; it prints each screen's texts and saves a PNG under
 * target/. {@code -Dstart.screen=<declared activity class>} opens that screen instead, with
 * {@code -Dstart.extras=key=value,key2=value2} as string extras. The other tests are the start's
 * steps, one each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {
    /**
     * Fully qualified activity names passed to ProgramStart.runUntil; being strings, a renamed
     * activity only shows when runUntil returns nothing and the assertion after it fails.
     */
    static final String SPLASH = "com.fentadex.logistics.splash.SplashActivity";
    static final String LOGIN = "com.fentadex.logistics.common.ui.LoginVerifyActivity";
    static final String MAIN = "com.fentadex.logistics.carrier.ui.CarrierMainActivity";
    /**
     * The driver account every default login uses; requestCode(login) and logIn send codes to it,
     * and other test classes read its server record through this constant.
     */
    public static final String PHONE = "13012345678";
    /**
     * Milliseconds runUntil may wait for a screen; callers assert the result is non-null, so a
     * screen that does not come within this time fails the test with that screen's name.
     */
    static final long WAIT = 15000;

    /**
     * Also called by hand in secondStartGoesStraightToTheMainScreen, and restart repeats the same
     * reset, so every launch after it runs the splash's start again.
     */
    @Before
    public void newProcess() {
        // Statics outlive the test's application; a start is a new process.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void start() throws Exception {
        // The empty default keeps the launcher path below; any other value is taken as an activity
        // class name to open directly.
        String screen = System.getProperty("start.screen", "");
        if (!screen.isEmpty()) {
            Intent extras = new Intent();
            // Pairs are split on commas and each on its first '=', so values may contain '=' but
            // not ','; a pair with no '=' or an empty key (eq <= 0) is skipped. Example: a=1,b=x=y
            // gives extras a→"1" and b→"x=y".
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    extras.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // Only the direct-screen branch calls this before launching; the launcher path below
            // never does.
            ProgramStart.provideDeclaredServices();
            // The PNG takes the text after the last '.', so ...splash.SplashActivity gives
            // start-SplashActivity.
            show(ProgramStart.launch(screen, extras), "start-" + screen.substring(screen.lastIndexOf('.') + 1));
            return;
        }
        // Default path: launcher to login, then a real code login to the main screen, each printed
        // and saved.
        Activity login = toLogin();
        show(login, "start-1-login");
        show(logIn(login), "start-2-main");
    }

    @Test
    public void firstRunShowsTheGuideAndPassingItOpensLogin() {
        ProgramStart.launch(ProgramStart.LAUNCHER, null);
        Activity splash = ProgramStart.runUntil(SPLASH, WAIT);
        assertNotNull("splash started by the launcher", splash);
        ViewPager pager = ProgramStart.find(splash, ViewPager.class);
        assertNotNull("first-run guide", pager);
        // The guide must have exactly three pages; passGuide clicks whichever is last by its
        // count.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull("login after the guide", passGuide(splash));
    }

    @Test
    public void loginRefusesEmptyAndMalformedPhone() {
        Activity login = toLogin();
        View send = login.findViewById(R.id.btn_send_verify_code);
        // First attempt with the phone field still empty, then one with a seven-digit number,
        // checking the dialog text after each.
        send.performClick();
        ProgramStart.settle(100);
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains(login.getString(R.string.alert_phone_not_null)));
        type(login, R.id.et_tel, "1301234");
        send.performClick();
        ProgramStart.settle(100);
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains(login.getString(R.string.alert_phone_invalidate)));
        // Neither refused attempt may reach the server: no code is recorded for the short number.
        assertEquals(null, ProgramStart.server().lastCode("1301234"));
    }

    @Test
    public void loginCodeComesFromTheServer() {
        Activity login = toLogin();
        requestCode(login);
        // requestCode polls until the server holds a code for PHONE, so a null here means its poll
        // ran out.
        assertNotNull("code sent to the phone", ProgramStart.server().lastCode(PHONE));
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains("短信码获取成功"));
    }

    @Test
    public void voiceCodeIsOfferedOnceTheCodeIsWipedAndLogsIn() {
        Activity login = toLogin();
        requestCode(login);
        // the code typed and wiped out again: the voice code is offered
        type(login, R.id.et_verify_code, "1");
        type(login, R.id.et_verify_code, "");
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_voice_verify_code).getVisibility());
        login.findViewById(R.id.tv_voice_enter).performClick();
        // A longer settle covers the voice request before its dialog and the server's call log are
        // checked.
        ProgramStart.settle(1000);
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains("语音验证码将以电话形式通知到您"));
        assertTrue(ProgramStart.server().calls().contains("/logistics/user/voiceverify"));
        // Logs in with the last code the server holds for PHONE after the voice request.
        type(login, R.id.et_verify_code, ProgramStart.server().lastCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull("main screen after the voice code", ProgramStart.runUntil(MAIN, WAIT));
    }

    @Test
    public void chinaMobileNumberPassesTheImageCodeBeforeTheSmsCode() {
        // A number other than PHONE, whose send click is expected to bring up a dialog with an
        // image code before any SMS code exists.
        String mobile = "13812345678";
        Activity login = toLogin();
        type(login, R.id.et_tel, mobile);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        ProgramStart.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) dialog.findViewById(R.id.image_code);
        EditText input = (EditText) dialog.findViewById(R.id.input_code);
        // A wrong answer first: the digits read from the picture plus a trailing 0, which the
        // assertion below expects to be refused with no SMS code sent.
        input.setText(readDigits(((BitmapDrawable) image.getDrawable()).getBitmap()) + "0");
        dialog.findViewById(R.id.btn_ok).performClick();
        ProgramStart.settle(300);
        assertEquals("wrong image code: no SMS code", null, ProgramStart.server().lastCode(mobile));
        // The picture is read again from the dialog's current drawable, so the answer matches
        // whatever image it shows after the refused attempt.
        input.setText(readDigits(((BitmapDrawable) image.getDrawable()).getBitmap()));
        dialog.findViewById(R.id.btn_ok).performClick();
        // Same bounded poll as requestCode: up to 100 settles of 100 ms until an SMS code for the
        // number appears.
        for (int i = 0; i < 100 && ProgramStart.server().lastCode(mobile) == null; i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
        type(login, R.id.et_verify_code, ProgramStart.server().lastCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull("main screen after the image and SMS codes", ProgramStart.runUntil(MAIN, WAIT));
    }

    /** Reads the seven-segment digits the image code shows (16 x 28 cells, 24 apart, from 4,6). */
    private static String readDigits(Bitmap image) {
        // Sample points for segments a to g as x,y offsets inside one digit cell; row s is
        // reported as letter 'a' + s.
        int[][] segments = {{8, 1}, {14, 8}, {14, 20}, {8, 26}, {1, 20}, {1, 8}, {8, 13}};
        // Lit-segment patterns for 0 to 9, so a pattern's list index is its digit; an unmatched
        // pattern gives indexOf -1 and appends "-1" to the code.
        java.util.List<String> digits = java.util.Arrays.asList("abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg");
        StringBuilder code = new StringBuilder();
        // Cells start at x=4 and step 24 px while a whole 16-px cell fits: a 100-px-wide image
        // gives cells at 4, 28, 52 and 76 (76+16=92 ≤ 100, 100+16 > 100), so four digits.
        for (int x = 4; x + 16 <= image.getWidth(); x += 24) {
            StringBuilder lit = new StringBuilder();
            for (int s = 0; s < segments.length; s++) {
                // A segment counts as lit when the red channel at its point is below 128, that is
                // drawn dark on a light ground; y adds the cells' top of 6. A cell with only a, b
                // and c dark yields "abc", index 7, digit 7.
                if (Color.red(image.getPixel(x + segments[s][0], 6 + segments[s][1])) < 128) {
                    lit.append((char) ('a' + s));
                }
            }
            code.append(digits.indexOf(lit.toString()));
        }
        return code.toString();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreenWithFourTabs() {
        Activity main = logIn(toLogin());
        assertNotNull("main screen after login", main);
        // The server's token for PHONE is compared with the stored password below, so the app is
        // expected to keep that token as its password preference.
        String token = ProgramStart.server().user(PHONE).token;
        assertTrue(com.fentadex.logistics.model.AppPreferences.isLoggedIn());
        assertEquals(PHONE, com.fentadex.logistics.model.AppPreferences.getAccount());
        assertEquals(token, com.fentadex.logistics.model.AppPreferences.getPassword());
        // The main screen's ViewPager must hold exactly four pages.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void consignorPhoneIsSentToTheConsignorAppWhoseDownloadSaves() throws Exception {
        // A few bytes published as the SHIPPER client; only byte equality with the saved file is
        // checked.
        byte[] apk = {'P', 'K', 3, 4, 8, 6};
        ProgramStart.server().publishClient("SHIPPER", apk);
        Activity login = toLogin();
        ProgramStart.runStartedServices();
        String consignor = "18600000001"; // 货主1, who publishes cargo
        requestCode(login, consignor);
        type(login, R.id.et_verify_code, ProgramStart.server().lastCode(consignor));
        login.findViewById(R.id.btn_login).performClick();
        // Polls up to 100 × 100 ms for the wrong-client message; String.valueOf turns a null
        // dialogText into "null", so the loop keeps waiting when no dialog is up yet.
        for (int i = 0; i < 100 && !String.valueOf(ProgramStart.dialogText()).contains(login.getString(R.string.login_wrong_client)); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains(login.getString(R.string.login_wrong_client)));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // The download is expected in the app's external Downloads directory, named after the
        // client type plus .apk.
        File saved = new File(login.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "SHIPPER.apk");
        // Waits until the file is at least as long as the published bytes, then compares the whole
        // content.
        for (int i = 0; i < 100 && saved.length() < apk.length; i++) {
            ProgramStart.settle(100);
        }
        assertTrue("the consignor app downloaded", saved.isFile() && java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() {
        logIn(toLogin());
        // The splash flag is cleared by hand between the two launches, so the second runs the
        // splash's start again with the stored login.
        newProcess();
        ProgramStart.launch(ProgramStart.LAUNCHER, null);
        Activity main = ProgramStart.runUntil(MAIN, WAIT);
        assertNotNull("main screen on the second start", main);
    }

    @Test
    public void mainScreenShowsAPublishedAdAndNoticeOnceThenTheOrderAConsignorAssigned() {
        logIn(toLogin());
        // The advert's page is on the test server, so the web screen's last loaded URL can be
        // compared exactly.
        String page = ProgramStart.server().url() + "/spring";
        long ad = ProgramStart.server().publishAdvert(106, "春运专线", page);
        ProgramStart.server().publishNotice("停运通知", "春节期间部分线路停运", "", "");
        // The order is assigned before the first restart; its hint is expected only after the
        // advert and notice are dealt with.
        ProgramStart.server().assignOrder(PHONE, 1, 20000);
        // Each restart shows one prompt, in the order advert, notice, assigned order; dismissing
        // it lets the next restart show the next.
        restart();
        assertTrue("the ad dialog first", ShadowDialog.getLatestDialog() instanceof advert.AdDialog);
        assertTrue("its picture", ProgramStart.server().calls().contains("/advert/" + ad + ".png"));
        // A click on the advert's image opens its page in the web screen checked next.
        ShadowDialog.getLatestDialog().findViewById(com.lorvonix.lib.ui.R.id.image).performClick();
        Activity web = ProgramStart.runUntil("com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity", WAIT);
        assertEquals(page, org.robolectric.Shadows.shadowOf(ProgramStart.find(web, android.webkit.WebView.class)).getLastLoadedUrl());
        restart();
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains("春节期间部分线路停运"));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        restart();
        String hint = ProgramStart.dialogText();
        assertTrue(hint, hint.contains("货主2 选择您承运以下订单") && hint.contains("定金200元待支付"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        restart();
        // After the order hint is cancelled with tv_cancel, one more restart must not repeat it;
        // String.valueOf covers the case of no dialog at all.
        assertTrue("told once", !String.valueOf(ProgramStart.dialogText()).contains("选择您承运以下订单"));
        // Withdrawn last, so an assertion failing earlier leaves the advert published on the
        // server.
        ProgramStart.server().withdrawAdvert(ad);
    }

    @Test
    public void schemeLinkTypedOnTheTestScreenOpensItsScreenThroughTheSplash() {
        logIn(toLogin());
        // The scheme-link test screen is opened directly, after a login, rather than through the
        // launcher.
        Activity links = ProgramStart.launch("com.fentadex.logistics.common.ui.SchemeUrlTestActivity", null);
        type(links, R.id.input_scheme_url, "ymm://view/orders?status=1");
        EditText input = links.findViewById(R.id.input_scheme_url);
        // the keyboard's action key: the field's own action
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // runUntil waits for the order list the link names; the splash in between is not asserted.
        assertNotNull("order list opened by the link", ProgramStart.runUntil("com.fentadex.logistics.order.orderlist.MyOrderListActivity", WAIT));
    }

    // ---- steps ----

    /** The program started again while logged in: the main screen, its prompts given time to come. */
    static Activity restart() {
        // Same reset as newProcess, so the launch runs the splash's start again with the stored
        // session.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
        ProgramStart.launch(ProgramStart.LAUNCHER, null);
        Activity main = ProgramStart.runUntil(MAIN, WAIT);
        assertNotNull("main screen", main);
        // Two seconds for the dialogs the main screen shows after opening; callers read dialogText
        // straight after this returns.
        ProgramStart.settle(2000);
        return main;
    }

    /**
     * Launches from the launcher and passes the guide if there is one; fails the test instead of
     * returning null.
     */
    public static Activity toLogin() {
        ProgramStart.launch(ProgramStart.LAUNCHER, null);
        Activity splash = ProgramStart.runUntil(SPLASH, WAIT);
        assertNotNull("splash", splash);
        Activity login = passGuide(splash);
        assertNotNull("login screen", login);
        return login;
    }

    /** Swipes to the last guide page and taps it; the splash then goes on to login. */
    static Activity passGuide(Activity splash) {
        ViewPager pager = ProgramStart.find(splash, ViewPager.class);
        // With no guide pager on the splash the click is skipped and only the wait for login
        // remains.
        if (pager != null) {
            int last = pager.getAdapter().getCount() - 1;
            // Jumps without a smooth scroll, so the last page is in place after one short settle.
            pager.setCurrentItem(last, false);
            ProgramStart.settle(100);
            // The page view is looked up by a tag equal to its position, and clicking the last one
            // ends the guide.
            pager.findViewWithTag(last).performClick();
        }
        return ProgramStart.runUntil(LOGIN, WAIT);
    }

    /**
     * Requests a code for the default PHONE.
     */
    static void requestCode(Activity login) {
        requestCode(login, PHONE);
    }

    static void requestCode(Activity login, String phone) {
        type(login, R.id.et_tel, phone);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        // Polls until the server records a code for the phone, at most 100 × 100 ms; a null
        // afterwards is left to the caller's assertions.
        for (int i = 0; i < 100 && ProgramStart.server().lastCode(phone) == null; i++) {
            ProgramStart.settle(100);
        }
        // An extra 300 ms lets the app handle the server's reply after the code is stored.
        ProgramStart.settle(300);
    }

    /** Gets a code, reads it from the phone's inbox on the server and logs in with it. */
    public static Activity logIn(Activity login) {
        requestCode(login);
        // The code is read back from the server's record rather than from anything the app shows.
        type(login, R.id.et_verify_code, ProgramStart.server().lastCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // Null when the main screen does not appear within WAIT; callers assert it.
        return ProgramStart.runUntil(MAIN, WAIT);
    }

    /** From the main screen: the personal centre tab, then 更多 (settings). */
    static Activity toSettings(Activity main) {
        // Tab 4 is clicked and given 200 ms before item_more, which is looked up on the main
        // screen only after that tab is shown.
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(200);
        main.findViewById(R.id.item_more).performClick();
        return ProgramStart.runUntil("com.fentadex.logistics.common.ui.SettingsActivity", WAIT);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ProgramStart.settle(50);
    }

    static void show(Activity activity, String name) throws Exception {
        assertNotNull(name, activity);
        // 500 ms for late layout and posted work before texts and screenshot are taken.
        ProgramStart.settle(500);
        System.out.println(ProgramStart.screenTexts(activity));
        File png = ProgramStart.screenshot(activity, name);
        System.out.println("screenshot: " + png.getAbsolutePath());
        // Both server logs are printed so a start can be checked against the requests the server
        // saw and those it left unanswered.
        System.out.println("server calls: " + ProgramStart.server().calls());
        System.out.println("unanswered: " + ProgramStart.server().unanswered());
    }
}
