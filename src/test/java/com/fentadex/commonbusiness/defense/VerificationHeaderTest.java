/*
 * Drives DefenseInterceptor.manipulateResponseOrThrow with hand-built OkHttp responses to check
 * how it reads the verification_business and verification_source headers. When the business
 * value's low byte is not zero, the interceptor starts a verification dialog activity that carries
 * the business number and the source. It then throws SilentException so the reply goes no further.
 * Otherwise the same response object comes back and nothing is started.
 */
package com.fentadex.commonbusiness.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SilentException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** The "verification_business" response header turns a reply into a verification dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationHeaderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ContextUtil is set to the test application, so the activity the interceptor starts can
        // be read back from that application's shadow.
        ContextUtil.set(app);
    }

    /**
     * A null business builds a reply with neither header; otherwise both headers are set, and the
     * source is always login.
     */
    private static Response response(String business) {
        Response.Builder b = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/ymm-info-app/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK");
        if (business != null) {
            b.header("verification_business", business).header("verification_source", "login");
        }
        return b.build();
    }

    @Test
    public void lowByteChoosesTheDialogAndStopsTheResponse() throws Exception {
        try {
            // 258 is 0x102, whose low byte is 2; the test expects the SMS dialog, with the full
            // 258 in the extra.
            new DefenseInterceptor().manipulateResponseOrThrow(response("258"));
            fail("a verification header must stop the response");
        } catch (SilentException expected) {
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsVerifyDlgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(258, started.getIntExtra(VerificationDlgActivity.EXTRA_BUSINESS, -1));
        assertEquals("login", started.getStringExtra(VerificationDlgActivity.EXTRA_SOURCE));
    }

    @Test
    public void zeroLowByteOrNoHeaderPassesThrough() throws Exception {
        Response plain = response(null);
        assertSame(plain, new DefenseInterceptor().manipulateResponseOrThrow(plain));
        // 256 is 0x100, whose low byte is 0, so the reply passes through even though the header is
        // present.
        Response wrapped = response("256");
        assertSame(wrapped, new DefenseInterceptor().manipulateResponseOrThrow(wrapped));
        // Neither call may have started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
