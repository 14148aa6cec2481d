/*
 * Compares the app's own Sha1 with known answers. These are the standard digest of "abc" read as
 * hex, and the platform's MessageDigest SHA-1 on a 200-byte input.
 */
package com.android.recharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sha1, the OBU certificate code's SHA-1: standard digests, one and several blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Sha1Test {
    @Test
    public void digestsLikeStandardSha1() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                new Sha1().digestHex("abc".getBytes("US-ASCII")).toLowerCase());
        // 200 bytes are three full 64-byte blocks plus 8, so the padding falls in a fourth block;
        // i * 7 passes 127, so negative byte values are fed too.
        byte[] longInput = new byte[200];
        for (int i = 0; i < longInput.length; i++) longInput[i] = (byte) (i * 7);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(longInput), new Sha1().digest(longInput));
    }
}
