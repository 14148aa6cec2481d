/*
 * Checks HexCodec on a fixed four-byte array: lower- and upper-case encoding, decoding of its own
 * output and of upper-case text, and output length for 200 bytes, where every byte must give
 * exactly two characters.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hex text of the OBU packets and card replies (digit tables, both cases, round trip, more than 127 bytes). */
public class HexCodecTest {

    /**
     * Covers zero, mixed nibbles, a byte with its top bit set, and 0xff.
     */
    private final byte[] data = {0x00, 0x1f, (byte) 0xa0, (byte) 0xff};

    @Test
    public void encodesWithStandardDigits() {
        assertEquals("001fa0ff", HexCodec.encodeHexString(data));
        assertEquals("001FA0FF", HexCodec.encodeHexString(data, false));
        assertEquals("001FA0FF", HexCodec.bytesToHex(data));
    }

    @Test
    public void decodesWhatItEncodes() {
        assertArrayEquals(data, HexCodec.decodeHex(HexCodec.encodeHex(data)));
        assertArrayEquals(data, HexCodec.hexToBytes("001FA0FF"));
    }

    /**
     * The timeout makes a hang fail the test instead of stalling the run.
     */
    @Test(timeout = 10000)
    public void handlesMoreThan127Bytes() {
        assertEquals(400, HexCodec.bytesToHex(new byte[200]).length());
        // randomHex counts bytes, so 200 gives 400 characters.
        assertEquals(400, HexCodec.randomHex(200).length());
    }
}
