/*
 * Walks from login through the personal centre to the suggestion screen, checks that an empty
 * submit is refused with the app's own message, then that a typed suggestion is accepted and
 * recorded on the server under PHONE. The empty submit comes first, so the final check also proves
 * it sent nothing.
 */
package com.fentadex.logistics;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings (更多) from the personal centre: feedback (意见反馈) reaches the server (stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class SettingsTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void feedbackIsSentAndKeptWithTheDriver() {
        Activity settings = ProgramStartTest.toSettings(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        settings.findViewById(R.id.item_suggest).performClick();
        Activity suggest = ProgramStart.runUntil("com.fentadex.logistics.common.ui.SuggestionActivity", ProgramStartTest.WAIT);
        suggest.findViewById(R.id.btn_submit).performClick();
        ProgramStart.settle(300);
        // The empty submit must raise suggestion_is_empty, checked after 300 ms and before
        // anything is typed.
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains(suggest.getString(R.string.suggestion_is_empty)));
        ProgramStartTest.type(suggest, R.id.et_suggestion, "找货页希望能按距离排序");
        suggest.findViewById(R.id.btn_submit).performClick();
        // 1000 ms for the submit to reach the server and the success dialog to show.
        ProgramStart.settle(1000);
        assertTrue(ProgramStart.dialogText(), ProgramStart.dialogText().contains(suggest.getString(R.string.suggestion_submit_successful)));
        // singletonList equality means the empty submit stored nothing and the typed text was
        // stored exactly once.
        assertEquals(Collections.singletonList("找货页希望能按距离排序"), ProgramStart.server().user(ProgramStartTest.PHONE).suggestions);
    }
}
