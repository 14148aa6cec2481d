/*
 * A load runs in two steps that share state. 0x50 stores pendingAmount and returns the balance,
 * the online serial and two 4-byte hashes. 0x52 adds the pending amount, raises the serial modulo
 * 65536 and returns a TAC. 0x5A gives the balance and that TAC, but only for the current serial.
 */
package card;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Device stand-in: a simulated ETC CPU card (Shandong "37" network) that answers the APDUs the card
 * SDK and the OBU code send, from its own state (card file 0015, holder file 0016, balance, PIN,
 * online serial number, pending load). The USB (ACS), OBU and POS reader stand-ins talk to the card
 * that is currently inserted ({@link #current()}); null means no card is present.
 */
public class SimulatedEtcCard {
    private static SimulatedEtcCard inserted = new SimulatedEtcCard("37011601230000012345", "鲁A12345", 0x16, 10000);

    public final String cardNo;
    public final String plate;
    public final int cardType;
    public int balance;
    public int onlineSerial;
    public int pinTries = 3;
    public String pin = "123456";
    private boolean appSelected;
    private int pendingAmount = -1;
    private byte[] lastTac = new byte[4];

    public SimulatedEtcCard(String cardNo, String plate, int cardType, int balance) {
        this.cardNo = cardNo;
        this.plate = plate;
        this.cardType = cardType;
        this.balance = balance;
    }

    public static synchronized SimulatedEtcCard current() {
        return inserted;
    }

    public static synchronized void insert(SimulatedEtcCard card) {
        inserted = card;
    }

    /** Answer to reset: the card's ATR. */
    public byte[] atr() {
        appSelected = false;
        return hex("3B8F8001804F0CA000000306030001000000006A");
    }

    public String transceiveHex(String apdu) {
        return toHex(transceive(hex(apdu)));
    }

    public synchronized byte[] transceive(byte[] apdu) {
        if (apdu == null || apdu.length < 4) return sw(0x6700);
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        byte[] body = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
        if (ins == 0xA4) {
            if (p1 == 0x04) {
                appSelected = true;
                return sw(0x9000);
            }
            String fid = toHex(body);
            if (fid.equals("1001") || fid.equals("3F00")) {
                appSelected = fid.equals("1001");
                return sw(0x9000);
            }
            return sw(0x6A82);
        }
        if (ins == 0xB0 && (p1 & 0x80) != 0) {
            int sfi = p1 & 0x1F;
            byte[] file = sfi == 0x15 ? file0015() : sfi == 0x16 ? file0016() : null;
            if (file == null) return sw(0x6A82);
            int le = apdu.length > 4 && (apdu[4] & 0xFF) != 0 ? apdu[4] & 0xFF : file.length;
            return ok(Arrays.copyOfRange(file, p2, Math.min(file.length, p2 + le)));
        }
        if (ins == 0xB2) return sw(0x6A83);
        if (ins == 0x20) {
            if (pinTries == 0) return sw(0x6983);
            String given = toHex(body);
            String ascii = new String(body, Charset.forName("ISO-8859-1"));
            if (given.equals(pin) || ascii.equals(pin)) {
                pinTries = 3;
                return sw(0x9000);
            }
            pinTries--;
            return sw(pinTries == 0 ? 0x6983 : 0x63C0 | pinTries);
        }
        if (!appSelected && cla == 0x80) return sw(0x6985);
        if (cla == 0x80 && ins == 0x5C) return ok(int4(balance));
        if (cla == 0x80 && ins == 0x50) {
            if (body.length < 5) return sw(0x6700);
            pendingAmount = (int) Long.parseLong(toHex(Arrays.copyOfRange(body, 1, 5)), 16);
            byte[] r = new byte[16];
            System.arraycopy(int4(balance), 0, r, 0, 4);
            r[4] = (byte) (onlineSerial >> 8);
            r[5] = (byte) onlineSerial;
            r[6] = 0x01;
            r[7] = 0x00;
            System.arraycopy(mac(r, 0, 8), 0, r, 8, 4);
            System.arraycopy(mac(r, 4, 8), 0, r, 12, 4);
            return ok(r);
        }
        // MAC2 is never checked, so any 4 bytes are accepted, whereas a real card refuses a wrong
        // MAC2.
        if (cla == 0x80 && ins == 0x52) {
            if (pendingAmount < 0) return sw(0x6901);
            balance += pendingAmount;
            pendingAmount = -1;
            onlineSerial = (onlineSerial + 1) & 0xFFFF;
            lastTac = mac(int4(balance), 0, 4);
            return ok(lastTac);
        }
        if (cla == 0x80 && ins == 0x5A) {
            int asked = body.length >= 2 ? ((body[0] & 0xFF) << 8) | (body[1] & 0xFF) : -1;
            if (asked != onlineSerial) return sw(0x9406);
            byte[] r = new byte[8];
            System.arraycopy(int4(balance), 0, r, 0, 4);
            System.arraycopy(lastTac, 0, r, 4, 4);
            return ok(r);
        }
        return sw(0x6D00);
    }

    /** File 0015: issuer, card type (byte 8), version, network + card number BCD (10..19), dates, plate (28..39). */
    public byte[] file0015() {
        byte[] f = new byte[43];
        System.arraycopy(hex("C9BDB6AB37010001"), 0, f, 0, 8);
        f[8] = (byte) cardType;
        f[9] = 0x40;
        System.arraycopy(hex(cardNo), 0, f, 10, 10);
        System.arraycopy(hex("20160101"), 0, f, 20, 4);
        System.arraycopy(hex("20360101"), 0, f, 24, 4);
        byte[] p = plate == null || plate.isEmpty() ? null : plate.getBytes(Charset.forName("GBK"));
        for (int i = 0; i < 12; i++) f[28 + i] = p == null ? (byte) 0xFF : i < p.length ? p[i] : 0;
        f[40] = 0x00;
        f[41] = 0x00;
        f[42] = 0x00;
        return f;
    }

    /** File 0016: holder identity (type, staff flag, name, id number). */
    public byte[] file0016() {
        byte[] f = new byte[55];
        Arrays.fill(f, (byte) 0xFF);
        f[0] = 0x00;
        f[1] = 0x00;
        return f;
    }

    /**
     * An unkeyed hash with multiplier 31, unlike the key-based MAC and TAC a real card computes.
     */
    private static byte[] mac(byte[] src, int off, int len) {
        int h = 0x5A17;
        for (int i = off; i < off + len && i < src.length; i++) h = h * 31 + (src[i] & 0xFF);
        return int4(h);
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        return r;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }
}
