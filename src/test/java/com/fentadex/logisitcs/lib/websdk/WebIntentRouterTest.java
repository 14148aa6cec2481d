/*
 * Checks WebIntentRouter's builder, which turns a url and a title into an Intent for one of two
 * web activities. The jsb_version query parameter picks the class. A value of 2 gives WebActivity,
 * while 1, any other value or no parameter gives XWWebContentActivity, and an empty url gives
 * WebActivity. The url and title travel as the url and title extras.
 */
package com.fentadex.logisitcs.lib.websdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.fentadex.logisitcs.lib.websdk.ui.WebActivity;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which H5 container an in-app web link opens: the jsb_version parameter decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebIntentRouterTest {

    /**
     * Returns only the target activity's class name, always with the same title, so only the url
     * changes between cases.
     */
    private static String target(String url) {
        Intent intent = WebIntentRouter.builder(RuntimeEnvironment.getApplication())
                .withUrl(url).withTitle("title").build();
        return intent.getComponent().getClassName();
    }

    @Test
    public void bridgeVersionChoosesTheContainer() {
        assertEquals(WebActivity.class.getName(), target("http://h5.example/page?jsb_version=2"));
        // Only the exact value 2 selects WebActivity; the next line shows that 3 is not treated as
        // "2 or above".
        assertEquals(XWWebContentActivity.class.getName(), target("http://h5.example/page?jsb_version=1"));
        // Unknown version, or none from a plain context: the v1 container.
        assertEquals(XWWebContentActivity.class.getName(), target("http://h5.example/page?jsb_version=3"));
        assertEquals(XWWebContentActivity.class.getName(), target("http://h5.example/page"));
        // No url at all: the v2 container.
        assertEquals(WebActivity.class.getName(), target(""));
    }

    @Test
    public void urlAndTitleTravelWithTheIntent() {
        Intent intent = WebIntentRouter.builder(RuntimeEnvironment.getApplication())
                .withUrl("http://h5.example/page?jsb_version=2").withTitle("Mall").build();
        // The url comes back exactly as given, query included.
        assertEquals("http://h5.example/page?jsb_version=2", intent.getStringExtra("url"));
        assertEquals("Mall", intent.getStringExtra("title"));
    }
}
