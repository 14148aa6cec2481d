/*
 * Tests PushChannelParser, which maps the channel the server names onto PushChannel, either by
 * name (mixed case such as "GeTui" is accepted) or by numeric code. Unknown names and codes give
 * null. Only the rollback answer, "ROLLBACK" or code "0", throws ServerKneltDownException.
 */
package com.fentadex.logistics.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lorvonix.lib.push.PushChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push channel the server names (by name or by code) and its "roll back" answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushChannelParserTest {

    @Test
    public void namesAndCodesMapToChannels() throws Exception {
        assertEquals(PushChannel.GETUI, PushChannelParser.parseChannel("GeTui"));
        assertEquals(PushChannel.HUAWEI, PushChannelParser.parseChannel("huawei"));
        // An unknown name returns null instead of throwing; only the rollback answer raises an
        // exception.
        assertNull(PushChannelParser.parseChannel("apns"));
        assertEquals(PushChannel.JPUSH, PushChannelParser.parseChannelCode("2"));
        assertEquals(PushChannel.GETUI, PushChannelParser.parseChannelCode("3"));
        // Likewise an unknown code such as "9" gives null, unlike "0".
        assertNull(PushChannelParser.parseChannelCode("9"));
    }

    @Test(expected = ServerKneltDownException.class)
    public void rollbackNameIsRefused() throws Exception {
        PushChannelParser.parseChannel("ROLLBACK");
    }

    @Test(expected = ServerKneltDownException.class)
    public void rollbackCodeIsRefused() throws Exception {
        PushChannelParser.parseChannelCode("0");
    }
}
