package obu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import card.SimulatedEtcCard;

import static org.robolectric.Shadows.shadowOf;

/**
 * Device stand-in: a Bluetooth LE OBU (on-board unit with a card slot and an ESAM) on the host's
 * Bluetooth (Robolectric's shadows). In range it advertises to every LE scan; a GATT connection
 * to it offers the FF12 service (FF01 written by the phone, FF02 notifying), and it answers the
 * frames of the project's BleCommandProtocol: 0x33 frames of up to 14 bytes carrying A3 (card
 * APDU, answered by the inserted {@link SimulatedEtcCard}), A4 (ESAM APDU), AE (device
 * queries: C1 serial number, CC description, C2 status), AC (settings, card state), A2 (firmware)
 * and A5 (power), each answered with its tag + 0x10 and a status byte. Beside it the FEE9 service
 * (FEE1 written by the phone, FEE2 notifying) takes the "24" frames of the project's MessageBuilder:
 * each frame acknowledged, the handshake (0000 01 FF) by its acknowledgement alone; A3 (device
 * info: the OBU's address, the card's number, balance and status), A500 (the MAC of the phone's
 * random under the device key), A501 (a command's MAC checked against the device key) and A502
 * (a new device key, once A501 passed) answered with tag + 0x10, status 0, the sub-code, the data.
 * Service discovery is reported after discoverServices() returns, as a device does.
 */
public class SimulatedObu {
    static final UUID SERVICE = uuid("FF12");
    static final UUID RX = uuid("FF01");
    static final UUID TX = uuid("FF02");
    static final UUID CONFIG = uuid("2902");
    static final UUID QPP_SERVICE = uuid("FEE9");
    static final UUID QPP_RX = uuid("FEE1");
    static final UUID QPP_TX = uuid("FEE2");
    private static final List<SimulatedObu> inRange = new ArrayList<>();
    private static Thread advertiser;
    /** The phone's adapter of this run; the advertiser never asks for it (that takes the adapter's class lock). */
    private static volatile BluetoothAdapter phone;

    public final String name;
    public final String address;
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private BluetoothDevice device;
    /** The "24" protocol: the message being received, the last frame's address, the next own frame's number. */
    private final ByteArrayOutputStream message24 = new ByteArrayOutputStream();
    private int lastFrame24 = -1;
    private int sent24;
    /** The device key (the one the phone's BleCommandProtocol authenticates with) and whether A501 passed. */
    private String deviceKey = "51d0b5ec20dc1c7bd0e35bb159ee8900";
    private boolean authenticated;

    public SimulatedObu(String name, String address) {
        this.name = name;
        this.address = address;
    }

    static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Puts these OBUs (and no others) in range of the phone: they advertise to its LE scans and accept GATT links. */
    public static synchronized void putInRange(SimulatedObu... obus) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        phone = adapter;
        inRange.clear();
        for (SimulatedObu obu : obus) {
            obu.device = adapter.getRemoteDevice(obu.address);
            shadowOf(obu.device).setName(obu.name);
            final SimulatedObu o = obu;
            shadowOf(obu.device).setGattConnectionInterceptor(o::accept);
            inRange.add(obu);
        }
        if (advertiser == null) {
            advertiser = new Thread(SimulatedObu::advertise, "obu-advertising");
            advertiser.setDaemon(true);
            advertiser.start();
        }
    }

    /** Every 100 ms each OBU in range answers the LE scans running on the phone. */
    private static void advertise() {
        while (true) {
            try {
                Thread.sleep(100);
                List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(phone).getLeScanCallbacks());
                List<SimulatedObu> obus;
                synchronized (SimulatedObu.class) {
                    obus = new ArrayList<>(inRange);
                }
                for (BluetoothAdapter.LeScanCallback scan : scans) {
                    for (SimulatedObu obu : obus) {
                        // Every advertisement reports a fixed RSSI of -60 dBm, while a real
                        // device's received signal strength changes with distance and
                        // surroundings.
                        scan.onLeScan(obu.device, -60, obu.advertisement());
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // a scan stopped while it was being answered
            }
        }
    }

    /** Advertising data: flags and the complete local name. */
    byte[] advertisement() {
        byte[] n = name.getBytes(Charset.forName("UTF-8"));
        byte[] ad = new byte[5 + n.length];
        ad[0] = 2;
        ad[1] = 0x01;
        ad[2] = 0x06;
        ad[3] = (byte) (n.length + 1);
        ad[4] = 0x09;
        System.arraycopy(n, 0, ad, 5, n.length);
        return ad;
    }

    /** A phone opened a GATT link to this OBU: offer the services, then accept the connection. */
    void accept(final BluetoothGatt gatt) {
        final BluetoothGattCharacteristic tx = offer(gatt, SERVICE, RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, TX);
        BluetoothGattCharacteristic qppTx = offer(gatt, QPP_SERVICE, QPP_RX, BluetoothGattCharacteristic.PROPERTY_WRITE, QPP_TX);
        synchronized (this) {
            lastFrame24 = -1;
            authenticated = false;
        }
        final BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Link(phone, this, gatt, tx, qppTx));
        radio.execute(() -> {
            sleep(100);
            gatt.connect();
        });
    }

    /** The phone's side of the link, with the OBU reading what the phone writes. */
    static class Link extends BluetoothGattCallback {
        final BluetoothGattCallback phone;
        final SimulatedObu obu;
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic tx;
        final BluetoothGattCharacteristic qppTx;

        Link(BluetoothGattCallback phone, SimulatedObu obu, BluetoothGatt gatt, BluetoothGattCharacteristic tx,
                BluetoothGattCharacteristic qppTx) {
            this.phone = phone;
            this.obu = obu;
            this.gatt = gatt;
            this.tx = tx;
            this.qppTx = qppTx;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // the host reports it inside discoverServices(); a device answers after the call returns
            obu.radio.execute(() -> phone.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
            phone.onCharacteristicWrite(g, c, status);
            obu.radio.execute(() -> obu.received(frame, this));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            phone.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            phone.onReadRemoteRssi(g, rssi, status);
        }

        /** A notification from the OBU on its FF02 (or FEE2) characteristic. */
        void notifyPhone(BluetoothGattCharacteristic c, byte[] value) {
            c.setValue(value);
            phone.onCharacteristicChanged(gatt, c);
        }
    }

    /** One 0x33 frame from the phone; the last frame of a message gets the answer. */
    void received(byte[] frame, Link link) {
        if (frame.length >= 6 && frame[0] == 0x24) {
            received24(frame, link);
            return;
        }
        if (frame.length < 6 || frame[0] != 0x33) {
            return;
        }
        int n = frame[3] & 0xFF;
        if (frame.length < n + 5 || frame[n + 4] != checksum(frame, n + 4)) {
            return;
        }
        if ((frame[2] & 0x80) != 0) {
            message.reset();
        }
        message.write(frame, 4, n);
        if ((frame[2] & 0x7F) == 0) {
            byte[] answer = answer(message.toByteArray());
            message.reset();
            int count = (answer.length + 13) / 14;
            for (int i = 0, off = 0; i < count; i++, off += 14) {
                int len = Math.min(14, answer.length - off);
                byte[] out = new byte[len + 5];
                out[0] = 0x33;
                out[1] = frame[1];
                out[2] = (byte) ((count - 1 - i) | (i == 0 ? 0x80 : 0));
                out[3] = (byte) len;
                System.arraycopy(answer, off, out, 4, len);
                out[len + 4] = checksum(out, len + 4);
                link.notifyPhone(link.tx, out);
            }
        }
    }

    /**
     * One "24" frame from the phone: 24, address, fragment, fragment count (0 for an acknowledgement), length,
     * data, checksum. It is acknowledged with its address's digits swapped; a repeat is not read again; the
     * last fragment of a message gets the answer, in frames of up to 13 bytes numbered B0..B7.
     */
    synchronized void received24(byte[] f, Link link) {
        int n = f[4] & 0xFF;
        if (f.length < n + 6 || f[n + 5] != checksum(f, n + 5) || f[3] == 0) {
            return;
        }
        int address = f[1] & 0xFF;
        link.notifyPhone(link.qppTx, frame24((address >> 4) | (address & 0x0F) << 4, 0, 0, new byte[0], 0, 0));
        if (address == lastFrame24) {
            return;
        }
        lastFrame24 = address;
        if (f[2] == 0) {
            message24.reset();
        }
        message24.write(f, 5, n);
        if ((f[2] & 0xFF) + 1 < (f[3] & 0xFF)) {
            return;
        }
        byte[] answer = answer24(message24.toByteArray());
        message24.reset();
        int count = (answer.length + 12) / 13;
        for (int i = 0; answer.length > 0 && i < count; i++) {
            int len = Math.min(13, answer.length - i * 13);
            link.notifyPhone(link.qppTx, frame24(0xB0 | (sent24++ & 7), count == 1 ? 0 : i, count, answer, i * 13, len));
        }
    }

    /** Offers a service with a characteristic the phone writes and one that notifies it (with 2902); returns the notifying one. */
    private static BluetoothGattCharacteristic offer(BluetoothGatt gatt, UUID id, UUID written, int writeProperties, UUID notifying) {
        BluetoothGattService service = new BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(written, writeProperties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(notifying,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(rx);
        shadowOf(gatt).allowCharacteristicNotification(tx);
        return tx;
    }

    private static byte[] frame24(int address, int fragment, int count, byte[] data, int off, int len) {
        byte[] out = new byte[len + 6];
        out[0] = 0x24;
        out[1] = (byte) address;
        out[2] = (byte) fragment;
        out[3] = (byte) count;
        out[4] = (byte) len;
        System.arraycopy(data, off, out, 5, len);
        out[len + 5] = checksum(out, len + 5);
        return out;
    }

    /** The answer to one "24" message (title, length, content); none to the handshake, status 1 to what fails. */
    byte[] answer24(byte[] m) {
        String hex = SimulatedEtcCard.toHex(m);
        if (hex.startsWith("0000")) {
            return new byte[0];
        }
        int tag = m[0] & 0xFF;
        int sub = m.length > 1 ? m[1] & 0xFF : 0;
        String content = m.length > 3 ? hex.substring(6, Math.min(hex.length(), 6 + 2 * (m[2] & 0xFF))) : "";
        SimulatedEtcCard card = SimulatedEtcCard.current();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            if (tag == 0xA3 && m.length == 1 && card != null) {
                // device info: the OBU's address (6 bytes), then the card's number, balance (fen) and status
                // (0 in use, 1 PIN locked), each as text after its length
                data.write(SimulatedEtcCard.hex(address.replace(":", "")));
                for (String field : new String[] {card.cardNo, String.valueOf(card.balance), card.pinTries > 0 ? "0" : "1"}) {
                    data.write(field.length());
                    data.write(field.getBytes(Charset.forName("ISO-8859-1")));
                }
            } else if (tag == 0xA5 && sub == 0x00 && content.length() > 0) {
                data.write(SimulatedEtcCard.hex(app.crypto2.DesCipher.cbcMac(content, deviceKey)));
            } else if (tag == 0xA5 && sub == 0x01 && content.length() > 2) {
                int cmd = Integer.parseInt(content.substring(0, 2), 16) * 2;
                String mac = content.substring(2 + cmd);
                authenticated = mac.length() > 0
                        && app.crypto2.DesCipher.cbcMac(content.substring(2, 2 + cmd), deviceKey).startsWith(mac.toUpperCase());
                data.write(authenticated ? 0 : 1);
            } else if (tag == 0xA5 && sub == 0x02 && content.length() == 32) {
                if (authenticated) {
                    deviceKey = content;
                }
                data.write(authenticated ? 0 : 1);
            } else {
                return new byte[] {(byte) (tag + 0x10), 0x01};
            }
        } catch (Exception e) {
            return new byte[] {(byte) (tag + 0x10), 0x01};
        }
        byte[] d = data.toByteArray();
        byte[] out = new byte[3 + d.length];
        out[0] = (byte) (tag + 0x10);
        out[2] = (byte) sub;
        System.arraycopy(d, 0, out, 3, d.length);
        return out;
    }

    private static byte checksum(byte[] b, int end) {
        byte x = 0;
        for (int i = 1; i < end; i++) {
            x ^= b[i];
        }
        return x;
    }

    /** The answer to one message: its tag + 0x10, a status byte (0 done), then the data. */
    byte[] answer(byte[] m) {
        int tag = m[0] & 0xFF;
        if ((tag == 0xA3 || tag == 0xA4) && m.length > 8) {
            byte[] apdu = Arrays.copyOfRange(m, 8, Math.min(m.length, 8 + (m[7] & 0xFF)));
            SimulatedEtcCard card = SimulatedEtcCard.current();
            byte[] r = tag == 0xA4 ? esam(apdu) : card == null ? null : card.transceive(apdu);
            if (r == null) {
                return new byte[]{(byte) (tag + 0x10), 0x01};
            }
            byte[] out = new byte[9 + r.length];
            out[0] = (byte) (tag + 0x10);
            int tlv = r.length + 4;
            out[3] = (byte) tlv;
            out[4] = (byte) (tlv >> 8);
            out[5] = (byte) 0x80;
            out[6] = (byte) (r.length + 2);
            out[7] = 0x01;
            out[8] = (byte) r.length;
            System.arraycopy(r, 0, out, 9, r.length);
            return out;
        }
        if (tag == 0xAE && m.length > 2) {
            int sub = m[2] & 0xFF;
            // Every simulated OBU gives the same serial number, 00 01, and always reports status
            // 00, whatever has happened on the link.
            byte[] data = sub == 0xC1 ? new byte[]{0x00, 0x01}
                    : sub == 0xCC ? ("OBU " + name).getBytes(Charset.forName("GBK"))
                    : sub == 0xC2 ? new byte[]{0x00} : null;
            if (data == null) {
                return new byte[]{(byte) 0xBE, 0x01};
            }
            byte[] out = new byte[4 + data.length];
            out[0] = (byte) 0xBE;
            out[2] = (byte) (data.length + 1);
            out[3] = (byte) sub;
            System.arraycopy(data, 0, out, 4, data.length);
            return out;
        }
        if (tag == 0xAC && m.length > 3) {
            // settings and state: C0 set a parameter, C1 read one, C2 card state (1 a card in the slot), C3 model
            int sub = m[3] & 0xFF;
            byte[] data = sub == 0xC0 ? new byte[0] : sub == 0xC1 ? new byte[]{0x00}
                    : sub == 0xC2 ? new byte[]{(byte) (SimulatedEtcCard.current() == null ? 0 : 1)}
                    : sub == 0xC3 ? "OBU".getBytes(Charset.forName("GBK")) : null;
            if (data == null) {
                return new byte[]{(byte) 0xBC, 0x01};
            }
            byte[] out = new byte[5 + data.length];
            out[0] = (byte) 0xBC;
            out[2] = (byte) (data.length + 1);
            out[3] = (byte) ((data.length + 1) >> 8);
            out[4] = (byte) sub;
            System.arraycopy(data, 0, out, 5, data.length);
            return out;
        }
        // Power and option commands are answered as done without changing any state, and the
        // firmware version is one fixed value.
        if (tag == 0xA2 || tag == 0xA5) {
            // firmware version; power (C7) and option (C5) commands
            return tag == 0xA2 ? new byte[]{(byte) 0xB2, 0x00, 0x02, 0x01, 0x00} : new byte[]{(byte) 0xB5, 0x00};
        }
        return new byte[]{(byte) (tag + 0x10), 0x01};
    }

    /** The OBU's ESAM: its master file and directories can be selected. */
    static byte[] esam(byte[] apdu) {
        // Any SELECT of at least seven bytes gets 9000 whatever file it names, and every other
        // instruction gets 6D00, whereas an ISO 7816-4 card answers a SELECT of a file it lacks
        // with 6A82.
        if (apdu.length >= 7 && (apdu[1] & 0xFF) == 0xA4) {
            return new byte[]{(byte) 0x90, 0x00};
        }
        return new byte[]{0x6D, 0x00};
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
