/*
 * Robolectric tests for JsbPayRouter.createIntent. The helper target reads the class name of the
 * component the returned intent names. The first test checks that only jsb_version=2 picks
 * InstantPayActivity, while any other value, no parameter or an empty url picks
 * InstantPayActivity_OLD. The second test starts the old page, delivers a second intent through
 * newIntent, and reads the url the WebView loaded last.
 */
package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Which bank-card pay page the cashier opens for a pay url, and the url the old page loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsbPayRouterTest {

    private static String target(String url) {
        Context context = RuntimeEnvironment.getApplication();
        // getComponent is read at once, so the helper expects createIntent to return an explicit
        // intent; a null component would end in a NullPointerException rather than in an assertion
        // failure.
        return JsbPayRouter.createIntent(context, url, "title").getComponent().getClassName();
    }

    @Test
    public void versionTwoOpensNewPageOthersTheOldOne() {
        assertEquals(InstantPayActivity.class.getName(), target("https://pay.example/yb?jsb_version=2"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb?jsb_version=1"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb?jsb_version=3"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target(""));
    }

    @Test
    public void oldPageLoadsTheUrlOfANewIntent() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<InstantPayActivity_OLD> controller = Robolectric.buildActivity(InstantPayActivity_OLD.class,
                JsbPayRouter.createIntent(context, "https://pay.example/yb?order=1", "title")).setup();
        controller.newIntent(JsbPayRouter.createIntent(context, "https://pay.example/yb?order=2", "title"));
        WebView web = controller.get().findViewById(cashdesk.R.id.web_view);
        // Checking the last loaded url shows that the page loads order=2 for the new intent
        // instead of keeping order=1.
        assertEquals("https://pay.example/yb?order=2", shadowOf(web).getLastLoadedUrl());
    }
}
