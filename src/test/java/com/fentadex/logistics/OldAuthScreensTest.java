/*
 * Drives the older authentication screens by name against the server and checks both the screens
 * and which endpoints the server received. waitFor polls the server's call log for a path, so a
 * test knows a request was sent before asserting on its result. chooseAvatar feeds a generated
 * picture through the gallery and crop results that the avatar screens expect. Each test logs in
 * through ProgramStartTest first.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fentadex.logistics.common.ui.widget.compileImg.CropImageUI;

import java.io.File;
import java.io.FileOutputStream;

import util.SdCardUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older authentication screens against the server: real-name authentication, the look-up of a
 * phone's authentication with the status page it opens, the ID-card register check with its daily
 * queries, and the avatar upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class OldAuthScreensTest {
    /**
     * Screens are launched by this package prefix plus the activity's simple name.
     */
    private static final String UI = "com.fentadex.logistics.common.ui.";
    private static final String NAME = "张三";
    /**
     * An 18-character ID number that passes the screen's own format check, unlike the short number
     * typed first below.
     */
    private static final String ID = "11010519491231002X";

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    /**
     * Polls the server's recorded calls for this path for up to five seconds, then settles once
     * more so the response is handled.
     */
    private static void waitFor(String path) {
        for (int i = 0; i < 50 && !ProgramStart.server().calls().contains(path); i++) {
            ProgramStart.settle(100);
        }
        ProgramStart.settle(300);
    }

    @Test
    public void authenticatedPhoneOpensStatusPageWithServerData() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // A null intent launches the screen with no extras.
        Activity auth = ProgramStart.launch(UI + "AuthenticateRequiredActivity", null);
        ProgramStartTest.type(auth, R.id.et_name, NAME);
        // A four-digit ID fails the local check: only a toast shows and nothing is sent.
        ProgramStartTest.type(auth, R.id.et_personal_id, "1234");
        auth.findViewById(R.id.btn_authenticate).performClick();
        assertEquals(auth.getString(R.string.alert_pid_invalidate), ShadowToast.getTextOfLatestToast());
        assertFalse(ProgramStart.server().calls().contains("/logistics/user/authenticate"));

        ProgramStartTest.type(auth, R.id.et_personal_id, ID);
        auth.findViewById(R.id.btn_authenticate).performClick();
        waitFor("/logistics/user/authenticate");
        // The screen finishes after the server accepts the authentication.
        assertTrue("taken: the screen closes", auth.isFinishing());

        Activity check = ProgramStart.launch(UI + "CheckAuthenticationActivity", null);
        ProgramStartTest.type(check, R.id.et_tel, ProgramStartTest.PHONE);
        check.findViewById(R.id.check).performClick();
        waitFor("/logistics/user/checkauth");
        // The status page is only recorded as started, so the test reads its intent and launches
        // it itself.
        Intent status = shadowOf(check).getNextStartedActivity();
        assertNotNull("status page", status);
        long userId = ProgramStart.server().user(ProgramStartTest.PHONE).userId;
        // The status page must be opened for the server's user id of the looked-up phone.
        assertEquals(userId, status.getLongExtra("userId", -1));

        Activity page = ProgramStart.launch(status);
        // The status page loads its fields from the authinfo request, which is waited on before
        // they are read.
        waitFor("/logistics/user/authinfo");
        assertEquals(NAME, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(ID, ((TextView) page.findViewById(R.id.id_number)).getText().toString());
        assertEquals(ProgramStartTest.PHONE, ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void unregisteredPhoneGetsTheInvitePanelAndAnSmsInvite() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity check = ProgramStart.launch(UI + "CheckAuthenticationActivity", null);
        ProgramStartTest.type(check, R.id.et_tel, "13900000001");
        check.findViewById(R.id.check).performClick();
        // A phone the server has no user for swaps the check form for the invite panel.
        waitFor("/logistics/user/checkauth");
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_invite_register).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.ll_check).getVisibility());

        check.findViewById(R.id.btn_invite_contact).performClick();
        // The invite is sent as an SMS to the checked phone, recorded by Robolectric's SmsManager
        // shadow.
        assertEquals("13900000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(check.getString(R.string.notify_friend_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idCardChecksCountDownToTheNoTimesPanel() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity check = ProgramStart.launch(UI + "CheckIDCardAuthActivity", null);
        // The remaining count comes from the server, so the label is read only after that request.
        waitFor("/logistics/user/idcardtimes");
        TextView remain = (TextView) check.findViewById(R.id.tv_remain_time);
        assertEquals("剩余查询次数3次", remain.getText().toString());

        ProgramStartTest.type(check, R.id.et_id_name, "李四");
        ProgramStartTest.type(check, R.id.et_id_number, "440304199001011233");
        check.findViewById(R.id.check).performClick();
        // The server answers the first check with a mismatch, and the remaining count drops by
        // one.
        waitFor("/logistics/user/checkidcard");
        assertEquals("身份证信息和公安部身份证系统信息不一致",
                ((TextView) check.findViewById(R.id.tv_result_msg)).getText().toString());
        assertEquals("剩余查询次数2次", remain.getText().toString());

        // Two more checks use up the rest, from 2 down to 0; the no-times panel stays hidden
        // because each of those checks still ran.
        for (int i = 0; i < 2; i++) {
            check.findViewById(R.id.check).performClick();
            ProgramStart.settle(1000);
        }
        assertEquals(View.GONE, check.findViewById(R.id.ll_no_times).getVisibility());
        // A fourth check, with no queries left, shows the no-times panel.
        check.findViewById(R.id.check).performClick();
        ProgramStart.settle(1000);
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_no_times).getVisibility());
        assertEquals("剩余查询次数0次", remain.getText().toString());
    }

    /** Taps the avatar view, picks a picture from the gallery and returns the crop screen's result. */
    private static void chooseAvatar(Activity screen, int avatarView) throws Exception {
        // Marks external storage as mounted so the screen can use the temporary image path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // getNextStartedActivityForResult removes each entry it returns, so this empties the queue
        // and leaves only what the avatar tap starts.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // screens started before this one
        }
        screen.findViewById(avatarView).performClick();
        // Item 1 of the picker dialog is the one that starts the gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = new File(SdCardUtils.getTempImagePath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 40 PNG is written to the temporary path as the picked picture.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Returning the file's Uri as the gallery result makes the screen start the crop screen
        // next.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageUI.class.getName(), crop.getComponent().getClassName());
        // An empty result Bundle is enough for the screen to take the cropped picture.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
    }

    @Test
    public void registrationStepThreeHandsInNameIdAndAvatarThenGoesOn() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity third = ProgramStart.launch(UI + "RegisterThirdActivity", null);
        ProgramStartTest.type(third, R.id.et_name, "王五");
        ProgramStartTest.type(third, R.id.et_personal_id, "320102198506123454");
        // Without an avatar, authentication stops at a dialog and is not sent.
        third.findViewById(R.id.btn_auth).performClick();
        assertTrue(ProgramStart.dialogText().contains(third.getString(R.string.alert_user_avatar_null)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        third.findViewById(R.id.ll_avatar).performClick();
        assertTrue(ProgramStart.dialogText().contains(third.getString(R.string.pick_avatar_alert)));
        // The avatar area first asks for confirmation; its positive button lets the avatar be
        // chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        chooseAvatar(third, R.id.ll_avatar);
        third.findViewById(R.id.btn_auth).performClick();
        waitFor("/logistics/user/authenticate");
        // After the server takes the authentication, the screen starts the fourth registration
        // step for a result.
        Intent next = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals("com.fentadex.logistics.carrier.ui.RegisterFourActivity", next.getComponent().getClassName());
    }

    @Test
    public void avatarIsUploadedOnlyOnceChosen() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity avatar = ProgramStart.launch(UI + "AvatarAuthRequiredActivity", null);
        // Without a chosen avatar, the button only shows a toast.
        avatar.findViewById(R.id.btn_avatar_authenticate).performClick();
        assertEquals(avatar.getString(R.string.alert_user_avatar_null2), ShadowToast.getTextOfLatestToast());

        chooseAvatar(avatar, R.id.img_default_prompt);
        // A chosen avatar is shown in place of the default prompt.
        assertEquals(View.VISIBLE, avatar.findViewById(R.id.img_user_avatar).getVisibility());

        avatar.findViewById(R.id.btn_avatar_authenticate).performClick();
        waitFor("/logistics/user/uploadavatar");
        // The screen finishes once the server has received the upload.
        assertTrue("taken: the screen closes", avatar.isFinishing());
    }
}
