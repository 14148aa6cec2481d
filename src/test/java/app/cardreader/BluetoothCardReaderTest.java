package app.cardreader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import bluetooth.BluetoothManager;
import device.pos.PosDevice;
import device.pos.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ZF Bluetooth card reader's commands over its RFCOMM link (the host's Bluetooth socket, the reader played here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothCardReaderTest {

    /**
     * The reader opens and closes its card session: the frames it gets are whole and the card is reported present.
     * A reply whose checksum is wrong fails the session's opening: no card.
     */
    @Test(timeout = 60000)
    public void cardIsPresentWhenTheReaderOpensAndClosesItsSession() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5A:46:00:00:00:01");
        final ShadowBluetoothSocket reader = connect(device);
        final List<String> received = new ArrayList<>();
        Thread answering = new Thread(() -> {
            try {
                for (int seq = 1; seq <= 4; seq++) {
                    received.add(check(readFrame(reader.getOutputStreamSink())));
                    answerSuccess(reader.getInputStreamFeeder(), seq, seq > 2 ? 1 : 0);
                }
            } catch (Exception e) {
                received.add(e.toString());
            }
        });
        answering.setDaemon(true);
        answering.start();

        assertEquals(1, new BluetoothCardReader(device).getStatus());
        assertEquals(0, new BluetoothCardReader(device).getStatus());
        assertEquals("[whole, whole, whole]", received.toString());
    }

    /** An APDU longer than 124 bytes goes out whole in one command and its reply comes back. */
    @Test(timeout = 60000)
    public void longApduIsSentWhole() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5A:46:00:00:00:01");
        final ShadowBluetoothSocket reader = connect(device);
        final List<String> received = new ArrayList<>();
        Thread answering = new Thread(() -> {
            try {
                received.add(check(readFrame(reader.getOutputStreamSink())));
                answerSuccess(reader.getInputStreamFeeder(), 9, 0);
            } catch (Exception e) {
                received.add(e.toString());
            }
        });
        answering.setDaemon(true);
        answering.start();

        assertEquals(0, new BluetoothCardReader(device).transceive(new byte[200]).length);
        assertEquals("[whole]", received.toString());
    }

    /** Connects the reader's PosDevice to device; the reader's side of its socket. */
    private static ShadowBluetoothSocket connect(BluetoothDevice device) throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable();
        final List<String> connect = new ArrayList<>();
        PosDevice.getInstance(device.getAddress()).connect(new ResultCallback() {
            @Override
            public void onComplete() {
                connect.add("connected");
            }

            @Override
            public void onError(int errorResult) {
                connect.add("error " + errorResult);
            }
        });
        for (int i = 0; i < 100 && connect.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[connected]", connect.toString());
        return shadowOf(new BluetoothManager().getSocket());
    }

    /** One frame the phone wrote, without the link's 2-byte header. */
    private static byte[] readFrame(InputStream in) throws Exception {
        int high = in.read();
        int low = in.read();
        byte[] frame = new byte[((high & 0x03) << 8) | low];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) in.read();
        }
        return frame;
    }

    /** "whole" for a command frame with its start, its length, its checksum (xor from byte 2) and its tail. */
    private static String check(byte[] frame) {
        int n = frame.length;
        byte xor = 0;
        for (int i = 2; i < n - 3; i++) {
            xor ^= frame[i];
        }
        boolean whole = n >= 14 && frame[0] == 0x55 && frame[1] == (byte) 0xAA
                && ((frame[7] & 0xFF) << 8 | (frame[8] & 0xFF)) == n - 12
                && frame[n - 3] == xor && frame[n - 2] == (byte) 0xCC && frame[n - 1] == 0x33;
        return whole ? "whole" : "broken";
    }

    /** The reader's data reply with result 00 00, as the last frame of the link's message number seq; its checksum xor flip. */
    private static void answerSuccess(OutputStream to, int seq, int flip) throws Exception {
        byte[] frame = {0x55, (byte) 0xAA, 0, 0, 0, 0x41, (byte) seq, 0, 4, 0, 0, 0, 0, (byte) flip, (byte) 0xCC, 0x33};
        for (int i = 2; i < 13; i++) {
            frame[13] ^= frame[i];
        }
        to.write(new byte[] {(byte) (0x80 | seq << 2), (byte) frame.length});
        to.write(frame);
    }
}
