package com.fentadex.logistics;

import android.os.Looper;

import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.im.helper.IMHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import imsession.ImSessionManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The IM sign-in takes the user's IM account from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ImAccountTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void imSignInUsesTheServersAccount() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        long userId = AppPreferences.getUserId();
        IMHelper.logout();
        final String[] done = new String[1];
        ImSessionManager.login(RuntimeEnvironment.getApplication(), userId, new ImSessionManager.LoginCallback() {
            @Override
            public void onError(String message) {
                done[0] = "error " + message;
            }

            @Override
            public void onSuccess() {
                done[0] = "ok";
            }

            @Override
            public void onCancel() {
                done[0] = "cancel";
            }
        });
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", done[0]);
        assertEquals("im" + userId, IMHelper.getImUsername());
    }
}
