package com.fentadex.logistics;

import android.content.Context;
import android.os.Looper;

import com.lorvonix.lib.update.UpdateMgr;
import com.lorvonix.lib.util.AppVersionMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import upgrade.UpgradeManager;
import upgrademodel.UpgradeInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check offers a published newer release (not the running one), whose package downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class UpgradeCheckTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void newerReleaseIsOfferedAndDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int running = AppVersionMgr.getVerCode(app);
        // With nothing published, nothing is offered. This ties any offer below to the releases
        // published here.
        assertTrue(check(app).isEmpty());
        byte[] apk = {'P', 'K', 3, 4, 42};
        // A release at the running version code is not expected to be offered, so only the one at
        // code + 1 counts.
        ProgramStart.server().publishRelease(running, "same", "当前版本", false, apk);
        ProgramStart.server().publishRelease(running + 1, "9.9.9", "修复问题", false, apk);
        try {
            List<UpgradeInfo.UpgradeData.UpgradeItem> offered = check(app);
            assertEquals(1, offered.size());
            UpgradeInfo.UpgradeData.UpgradeItem item = offered.get(0);
            assertEquals(UpgradeManager.UPGRADE_SCENE_NORMAL, item.getScene());
            // Reads the download one byte at a time until -1, then compares it byte for byte with
            // what was published.
            try (InputStream in = new URL(item.getDownloadUrl()).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    out.write(b);
                }
                assertArrayEquals(apk, out.toByteArray());
            }
        } finally {
            // Withdrawn even when an assertion fails, so a later check again finds nothing, as its
            // first assertion requires.
            ProgramStart.server().withdrawRelease(running);
            ProgramStart.server().withdrawRelease(running + 1);
        }
    }

    @Test
    public void aboutAndTheSettingsCheckTellTheRunningVersion() {
        android.app.Activity settings = ProgramStartTest.toSettings(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        settings.findViewById(R.id.item_about_us).performClick();
        android.app.Activity about = ProgramStart.runUntil("com.fentadex.logistics.common.ui.AboutActivity", ProgramStartTest.WAIT);
        // The about screen names the running version as 5.1.2.
        assertTrue(ProgramStart.screenTexts(about), ProgramStart.screenTexts(about).contains("当前版本V5.1.2"));
        settings.findViewById(R.id.item_check_version).performClick();
        android.app.Activity latest = ProgramStart.runUntil("com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity", ProgramStartTest.WAIT);
        // With nothing newer published, the settings check opens a dialog naming the running
        // version number.
        assertTrue(ProgramStart.screenTexts(latest), ProgramStart.screenTexts(latest).contains("(版本号：5.1.2)"));
    }

    @Test
    public void settingsCheckOffersTheNewerReleaseAndDownloadsItsPackage() throws Exception {
        android.app.Activity settings = ProgramStartTest.toSettings(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        byte[] apk = {'P', 'K', 3, 4, 7, 7};
        // Publishes 5.1.3 under code 513, newer than the running 5.1.2, so the settings check has
        // something to offer.
        ProgramStart.server().publishRelease(513, "5.1.3", "修复问题", false, apk);
        try {
            settings.findViewById(R.id.item_check_version).performClick();
            // The offer comes in a different dialog activity from the up-to-date one, and it shows
            // the release's notes.
            android.app.Activity offer = ProgramStart.runUntil("com.lib.xiwei.common.autoupdate.core.impl.AlertDialogActivity", ProgramStartTest.WAIT);
            assertTrue(ProgramStart.screenTexts(offer), ProgramStart.screenTexts(offer).contains("修复问题"));
            offer.findViewById(R.id.btn_ok).performClick();
            // the package is saved to the external storage's upgrade folder (installing it waits
            // for its signature to match the running app's, which this test package has none of)
            java.io.File saved = null;
            // Polls for up to about 15 s for a file ending in -5.1.3.apk. listFiles gives null
            // while the folder does not exist yet, and that is taken as not saved.
            for (int i = 0; i < 150 && saved == null; i++) {
                ProgramStart.settle(100);
                java.io.File[] files = android.os.Environment.getExternalStoragePublicDirectory("upgrade").listFiles((d, name) -> name.endsWith("-5.1.3.apk"));
                saved = files != null && files.length > 0 ? files[0] : null;
            }
            assertNotNull("package downloaded", saved);
            assertArrayEquals(apk, java.nio.file.Files.readAllBytes(saved.toPath()));
        } finally {
            ProgramStart.server().withdrawRelease(513);
        }
    }

    /**
     * The callback fills the one-slot array. Until it does, the loop sleeps 50 ms and idles the
     * main looper so a callback posted there can run, for at most 200 rounds, about 10 s. If
     * nothing arrives, info[0] stays null and the return line throws, which fails the test.
     */
    private static List<UpgradeInfo.UpgradeData.UpgradeItem> check(Context app) throws InterruptedException {
        final UpgradeInfo[] info = new UpgradeInfo[1];
        new UpdateMgr().requestUpdate(app, UpgradeManager.buildCachedInfo(), i -> info[0] = i);
        for (int n = 0; n < 200 && info[0] == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return info[0].getData().getUpgradeList();
    }
}
