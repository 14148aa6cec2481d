/*
 * Writes a small Intel HEX file and loads it through HexFile. The file has two 4-byte data records
 * at addresses 0 and 4 and an end record. The test checks the flat bytes and the single segment
 * they form.
 */
package app.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HexFile, the OBU firmware image read from Intel HEX text. */
public class HexFileTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsSmallFileWithoutExtendedAddress() throws Exception {
        File file = folder.newFile("small.hex");
        try (FileWriter out = new FileWriter(file)) {
            // The records are contiguous and carry no extended-address record. They must therefore
            // merge into one segment starting at address 0.
            out.write(":0400000001020304F2\n:0400040005060708DC\n:00000001FF\n");
        }
        HexFile hex = new HexFile(file.getPath());
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, hex.toBytes());
        assertEquals(1, hex.getCutSegmentNum());
        assertEquals(0, hex.getCutAddrs()[0]);
        assertEquals("0102030405060708", hex.getCutData()[0]);
    }
}
