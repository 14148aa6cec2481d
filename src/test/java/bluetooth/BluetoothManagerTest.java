package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests and replies over the RFCOMM link to a device (the host's Bluetooth socket, its other end played here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothManagerTest {

    /** A second send while the first still waits for its reply: the reply reaches the second, the first hears no more, the link stays. */
    @Test
    public void secondSendWhileTheFirstWaitsGetsItsReply() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothManager manager = new BluetoothManager();
        assertTrue(manager.initAdapter());
        List<String> connect = new ArrayList<>();
        manager.connect("00:11:22:33:44:C3", record(connect));
        waitFor(connect);
        assertEquals("[connected]", connect.toString());
        ShadowBluetoothSocket device = shadowOf(BluetoothManager.socket);

        List<String> first = new ArrayList<>();
        manager.sendWithTimeout(new byte[] {0x01}, 5000, record(first));
        assertEquals(3, readFrame(device.getOutputStreamSink()));
        Thread.sleep(200); // the first send now waits for its reply
        List<String> second = new ArrayList<>();
        manager.sendWithTimeout(new byte[] {0x02}, 5000, record(second));
        assertEquals(3, readFrame(device.getOutputStreamSink()));
        device.getInputStreamFeeder().write(new byte[] {(byte) 0x84, 2, (byte) 0x90, 0x00}); // the last frame, number 1
        waitFor(second);

        assertEquals("[data 9000]", second.toString());
        assertEquals("[]", first.toString());
        assertTrue(BluetoothManager.isConnected());
    }

    private static Callback record(final List<String> into) {
        return new Callback() {
            @Override
            public void onSuccess() {
                into.add("connected");
            }

            @Override
            public void onError(int code) {
                into.add("error " + code);
            }

            @Override
            public void onData(byte[] bytes) {
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02X", b));
                }
                into.add("data " + hex);
            }
        };
    }

    private static void waitFor(List<String> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads one frame the phone wrote (2-byte header with the payload length) and returns its size. */
    private static int readFrame(InputStream in) throws Exception {
        for (int i = 0; i < 100 && in.available() < 2; i++) {
            Thread.sleep(10);
        }
        int high = in.read();
        int low = in.read();
        int length = ((high & 0x03) << 8) | low;
        for (int i = 0; i < length; i++) {
            in.read();
        }
        return 2 + length;
    }
}
