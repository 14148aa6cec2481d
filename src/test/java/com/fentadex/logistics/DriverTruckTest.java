/*
 * Checks that the driver's truck details reach the server profile from three screens. Each test
 * logs in, launches one screen by class name, fills its fields, and waits for the screen to
 * finish; it then reads the fields saved in the server user's profile JSON. The registration page
 * refuses to save until a truck type is chosen from its dialog. The profile page first shows the
 * server's data. The licence page needs a photo, so the album and crop results are fed back
 * through the activity shadow before the plate is submitted.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import util.SdCardUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's truck on the older screens: the registration's truck page saves the truck into the
 * profile (refused while no type is chosen), the profile page shows the server's profile and VIP
 * prompt and saves changes, and the driving licence photo goes in with the plate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class DriverTruckTest {

    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void registrationTruckPageSavesTheTruckOnceATypeIsChosen() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity page = ProgramStart.launch("com.fentadex.logistics.carrier.ui.RegisterFourActivity", null);
        ProgramStartTest.type(page, R.id.et_truck_number, "沪A12345");
        ProgramStartTest.type(page, R.id.et_length, "9.6");
        ProgramStartTest.type(page, R.id.et_weight, "20");
        ProgramStartTest.type(page, R.id.et_truck_birth, "2020");

        // Saving before a type is chosen shows a toast and sends no update request to the server.
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择您的车型！", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgramStart.server().calls().contains("/logistics/user/updatetruckinfo"));

        page.findViewById(R.id.btn_trucks_type).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 3 of the types dialog. The saved truckType is that same index, 3, and in the
        // next test item 2 is saved as 2.
        shadowOf(types).clickOnItem(3);
        page.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous, so the test waits up to 30 × 100 ms for the page to finish
        // before reading the profile.
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(page.isFinishing());
        JsonObject profile = ProgramStart.server().user(ProgramStartTest.PHONE).profile;
        assertEquals("沪A12345", profile.get("truckNumber").getAsString());
        assertEquals(3, profile.get("truckType").getAsInt());
        assertEquals(9.6, profile.get("truckLength").getAsDouble(), 0.001);
        assertEquals(2020, profile.get("truckBirth").getAsInt());
    }

    @Test
    public void profilePageShowsTheServerProfileAndSavesTheTruck() {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity page = ProgramStart.launch("com.fentadex.logistics.carrier.ui.PersonalBaseInfoActivity", null);
        // Gives the page 1.5 s to load the server profile, which fills the phone text and shows
        // the VIP prompt.
        ProgramStart.settle(1500);
        assertEquals(page.getString(R.string.telephone_format, ProgramStartTest.PHONE),
                ((TextView) page.findViewById(R.id.tv_my_phone)).getText().toString());
        TextView prompt = (TextView) page.findViewById(R.id.tv_vip_off_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        ProgramStartTest.type(page, R.id.et_truck_number, "沪C13579");
        ProgramStartTest.type(page, R.id.et_length, "13");
        ProgramStartTest.type(page, R.id.et_weight, "30");
        ProgramStartTest.type(page, R.id.et_truck_birth, "2019");
        page.findViewById(R.id.btn_trucks_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The profile page saves from the title bar's right-hand text and finishes with RESULT_OK
        // once the server has accepted.
        page.findViewById(R.id.btn_title_right_text).performClick();
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject profile = ProgramStart.server().user(ProgramStartTest.PHONE).profile;
        assertEquals("沪C13579", profile.get("truckNumber").getAsString());
        assertEquals(2, profile.get("truckType").getAsInt());
        // The weight typed into et_weight is stored in the profile as truckLoad.
        assertEquals(30, profile.get("truckLoad").getAsDouble(), 0.001);
    }

    @Test
    public void drivingLicencePhotoGoesInWithThePlate() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        // External storage is marked as mounted before the screen starts, so the screen's image
        // paths can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = ProgramStart.launch("com.fentadex.logistics.carrier.ui.DrivingLicenseAuthSubmitActivity", null);
        ((EditText) page.findViewById(R.id.et_input_truck_number)).setText("沪B54321");
        page.findViewById(R.id.btn_driving_license_authenticate).performClick();
        // Submitting with a plate but no photo is refused with the licence-missing toast.
        assertEquals(page.getString(R.string.alert_user_driving_license_null2), ShadowToast.getTextOfLatestToast());

        // the album picture, then its crop, written where the crop screen writes it
        File picked = new File(page.getCacheDir(), "licence.png");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop step does not actually run here, so the same picture is written in advance to
        // SdCardUtils' temp image path, where the screen looks for the crop.
        try (FileOutputStream out = new FileOutputStream(SdCardUtils.getTempImagePath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.findViewById(R.id.img_driving_license).performClick();
        // Item 1 of the photo dialog opens the album. Its request is answered with the picked
        // file's uri, and the screen then asks for a crop.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertNotNull(crop);
        // The crop result returns the crop request's own extras, which is what the screen reads
        // back.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(crop.getExtras()));

        page.findViewById(R.id.btn_driving_license_authenticate).performClick();
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject profile = ProgramStart.server().user(ProgramStartTest.PHONE).profile;
        assertEquals("沪B54321", profile.get("truckNumber").getAsString());
        // After a successful submit, the profile keeps the plate and sets drivingLicenseState to
        // 1.
        assertEquals(1, profile.get("drivingLicenseState").getAsInt());
    }
}
