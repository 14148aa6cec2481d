/*
 * Checks which pay page JsbPayRouter.createIntent targets for a pay url, going by its jsb_version
 * query parameter. Only version 2 opens InstantPayActivity. Versions 1 and 3, a url without the
 * parameter and an empty string all fall back to InstantPayActivity_OLD.
 */
package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which bank-card pay page the cashier opens for a pay url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsbPayRouterTest {

    /**
     * Returns the class name of the intent's component; the title is always the same, because only
     * the url is under test.
     */
    private static String target(String url) {
        Context context = RuntimeEnvironment.getApplication();
        return JsbPayRouter.createIntent(context, url, "title").getComponent().getClassName();
    }

    @Test
    public void versionTwoOpensNewPageOthersTheOldOne() {
        assertEquals(InstantPayActivity.class.getName(), target("https://pay.example/yb?jsb_version=2"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb?jsb_version=1"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb?jsb_version=3"));
        assertEquals(InstantPayActivity_OLD.class.getName(), target("https://pay.example/yb"));
        // Even an empty url yields an intent with a component, not an exception or a null.
        assertEquals(InstantPayActivity_OLD.class.getName(), target(""));
    }
}
