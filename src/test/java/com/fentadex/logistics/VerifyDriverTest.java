/*
 * Drives the driver verification screens end to end in the Robolectric app. One test verifies a
 * logged-in driver, then checks the app's own check, the server's user record and the mine tab.
 * Two tests type an ID number on the app's number keyboard and expect the server to refuse it, one
 * of them after the screen is rebuilt from saved state. The last test checks the avatar crop after
 * its window turns landscape. Screens are reached through ProgramStart and ProgramStartTest
 * helpers, and server state is read through ProgramStart.server(). typeIdNumber serves both ID
 * tests and needs the ID row's click to open the keyboard popup.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
     * A number other than ProgramStartTest.PHONE, used with PhoneChangeTest.logInAs; the refusal
     * test reads its server user back by this same number.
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
        // After ProgramStart.verifyDriver, the app's own check passes, and the server's record
        // holds the name typed and a step2Status of 2.
        assertTrue(DriverAuthHelper.checkDriverAuth(main, false));
        AppServer.User user = ProgramStart.server().user(ProgramStartTest.PHONE);
        assertEquals("张建国", user.userName);
        assertEquals(2, user.step2Status);
        // On layout_tab_4 a verified driver is offered no 重新提交 and sees 已认证.
        main.findViewById(R.id.layout_tab_4).performClick();
        ProgramStart.settle(300);
        assertNull(ProgramStart.withText(main.getWindow().getDecorView(), "重新提交"));
        assertTrue(ProgramStart.screenTexts(main).contains("已认证"));
    }

    @Test
    public void wrongIdNumberIsRefusedByTheServerAndTheStepStays() {
        Activity verify = ProgramStart.openVerification(PhoneChangeTest.logInAs(ProgramStartTest.toLogin(), NEW_PHONE));
        ProgramStart.settle(500);
        ((InputRow) verify.findViewById(R.id.input_name)).getEdit().setText("张建国");
        EditText id = ((InputRow) verify.findViewById(R.id.input_id)).getEdit();
        // Trace: no key is labelled 12, so 1 and 2 are tapped; 清空 empties the field; the 17 digits
        // and then 5 are typed; 删除 removes the 5; the last 1 makes the 18 characters asserted
        // next.
        typeIdNumber(verify, "12", "清空", "11010519491231002", "5", "删除", "1");
        assertEquals("110105194912310021", id.getText().toString());
        verify.findViewById(R.id.btn_confirm).performClick();
        // Two seconds let the reply arrive; the pager still on page 0, the message shown and
        // auditStatus still -1 on the server show that the step was kept.
        ProgramStart.settle(2000);
        assertEquals(0, ((ViewPager) verify.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(ProgramStart.screenTexts(verify), ProgramStart.screenTexts(verify).contains("身份证号码不正确"));
        assertEquals(-1, ProgramStart.server().user(NEW_PHONE).auditStatus);
    }

    @Test
    public void stepStillSubmitsAfterTheScreenIsRecreated() {
        Activity first = ProgramStart.openVerification(PhoneChangeTest.logInAs(ProgramStartTest.toLogin(), NEW_PHONE));
        ProgramStart.settle(500);
        // the phone is turned: the screen is built again from its saved state
        android.os.Bundle state = new android.os.Bundle();
        // The saved Bundle and the same Intent build a new instance of the activity class, as a
        // rotation would; confirm on that rebuilt screen must still bring 身份证号码不正确.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        Activity verify = org.robolectric.Robolectric.buildActivity(first.getClass(), first.getIntent()).setup(state).get();
        ProgramStart.settle(500);
        ((InputRow) verify.findViewById(R.id.input_name)).getEdit().setText("张建国");
        typeIdNumber(verify, "110105194912310021");
        verify.findViewById(R.id.btn_confirm).performClick();
        ProgramStart.settle(2000);
        assertTrue(ProgramStart.screenTexts(verify), ProgramStart.screenTexts(verify).contains("身份证号码不正确"));
    }

    /**
     * The crop screen of the avatar photo stays open while its window is resized to a wide one (split
     * screen): the crop then holds what the crop frame shows at the new size, the photo alone.
     */
    @Test
    public void avatarCropAfterTheWindowIsResizedHoldsWhatTheFrameShows() throws Exception {
        Activity verify = ProgramStart.openVerification(PhoneChangeTest.logInAs(ProgramStartTest.toLogin(), NEW_PHONE));
        ProgramStart.settle(500);
        // the camera step of ProgramStart.takePhoto, up to the open crop screen
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        verify.findViewById(R.id.btn_avatar).performClick();
        ProgramStart.settle(200);
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.btn_camera).performClick();
        ProgramStart.settle(200);
        // The camera is not run: an 800×600 JPEG of one colour is written to the path the app put
        // in EXTRA_OUTPUT, and RESULT_OK goes back to the verify screen itself.
        Intent camera = shadowOf(ProgramStart.app()).getNextStartedActivity();
        String photoPath = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        int photoColor = Color.rgb(90, 120, 160);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        new File(photoPath).getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(photoPath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ProgramStart.settle(200);
        // The camera result makes the app start a crop intent; the test launches it by hand so the
        // crop screen runs here.
        Intent crop = shadowOf(ProgramStart.app()).getNextStartedActivity();
        String cropPath = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        Activity cropper = ProgramStart.launch(crop);
        ProgramStart.settle(300);

        // the window becomes wider than high (split screen); the screen is not built again
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        ((ShadowViewRootImpl) Shadow.extract(cropper.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
        ProgramStart.settle(300);
        assertTrue("laid out wide", cropper.getWindow().getDecorView().getWidth() > cropper.getWindow().getDecorView().getHeight());

        // Confirm writes the crop to the crop intent's EXTRA_OUTPUT path, and the crop is read
        // back from that file.
        cropper.findViewById(R.id.btn_confirm).performClick();
        ProgramStart.settle(200);
        Bitmap cropped;
        try (java.io.InputStream in = new java.io.FileInputStream(cropPath)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(640, cropped.getWidth());
        // at the new size the square frame lies inside the fitted photo
        for (int[] at : new int[][]{{5, 5}, {634, 5}, {5, 634}, {634, 634}, {320, 320}}) {
            int pixel = cropped.getPixel(at[0], at[1]);
            assertTrue(at[0] + "," + at[1] + ": " + Integer.toHexString(pixel),
                    Math.abs(Color.red(pixel) - Color.red(photoColor)) < 12
                            && Math.abs(Color.green(pixel) - Color.green(photoColor)) < 12
                            && Math.abs(Color.blue(pixel) - Color.blue(photoColor)) < 12);
        }
    }

    /**
     * Taps the ID row, which opens the app's own number keyboard; on it taps each key by its word
     * (删除, 清空) or each character's key, then 确定.
     */
    static void typeIdNumber(Activity verify, String... keys) {
        ((InputRow) verify.findViewById(R.id.input_id)).getEdit().performClick();
        ProgramStart.settle(100);
        // The keyboard is the app's own popup, not the system input method, and it must be showing
        // before any key is tapped.
        PopupWindow keyboard = shadowOf(ProgramStart.app()).getLatestPopupWindow();
        assertTrue("number keyboard shown", keyboard.isShowing());
        for (String key : keys) {
            // Each argument is first tried as one key's label, such as 清空 or 删除. Only when no view
            // has that text is it split into characters, each tapped on its own key; a character
            // with no key makes withText return null, and the click then throws.
            TextView word = ProgramStart.withText(keyboard.getContentView(), key);
            if (word != null) {
                word.performClick();
                continue;
            }
            for (char c : key.toCharArray()) {
                ProgramStart.withText(keyboard.getContentView(), String.valueOf(c)).performClick();
            }
        }
        // 确定 must close the popup, and the assertion after it checks that it did.
        ProgramStart.withText(keyboard.getContentView(), "确定").performClick();
        ProgramStart.settle(100);
        assertFalse("keyboard closed", keyboard.isShowing());
    }
}
