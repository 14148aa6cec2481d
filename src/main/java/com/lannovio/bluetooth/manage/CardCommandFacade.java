/*
 * Routes all OBU traffic through static state: attachGatt sets the connection, area picks the
 * frame layer for APDUs, notifications, acknowledgements and device queries, and obuData keeps the
 * last result code. Bulk ESAM traffic takes two calls in order. First sendCommandsEncrypted or
 * sendCommands sends a list and stores the replies in a shared array; then sendApduList or
 * readResponses copies them back and returns the last status word. Card operations each start with
 * an iccReset select, send single APDUs through card, and treat a trailing 9000 as success.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;

import java.util.List;

import etc.obu.data.ApplicationRecord;
import etc.obu.data.CardOwner;
import etc.obu.data.OperationResult;
import etc.obu.data.TransactionRecord;

/**
 * Static front of the OBU link: sends APDU lists to the OBU's ESAM or its card (ICC) over the
 * frame protocol chosen by area (0 BleCommand, 1 BleCommandProtocol, 2 BleCommandClient over
 * BleProtocol), keeps the last result in obuData, and builds the card operations (file 0015,
 * balance, PIN, load init / credit, records) from standard APDUs.
 */
public class CardCommandFacade {

    /** One APDU to the ESAM (esam true) or to the card; returns the response hex with SW1SW2, or null. */
    public interface ApduLink {
        /**
         * Implementations must return the whole reply hex ending in the 4-digit status word; a
         * null or shorter reply makes exchange stop with an error.
         */
        String transmit(boolean esam, String apdu);
    }

    /** Last result of any layer. */
    public static OperationResult obuData = new OperationResult();
    /** Area of the OBU, kept by DeviceConfigStore; it picks the frame protocol: 0 BleCommand, 1 BleCommandProtocol, 2 BleCommandClient (FEE7). */
    public static byte area = 0;
    /** Where APDUs go; the BLE frame protocols by default. */
    public static ApduLink link = new BleLink();

    /**
     * Set by attachGatt; while it is null, BleLink and transceive report BLUETOOTH_NOT_CONNECTED
     * without sending.
     */
    private static BluetoothGatt gatt;
    /**
     * Filled by exchange and read by collect; each exchange replaces it, so collect sees only the
     * replies of the latest list.
     */
    private static String[] responses = new String[0];
    /**
     * Last status word parsed by collect; for example, 9000 hex is 36864.
     */
    private static int statusWord;

    /**
     * For area 0 it passes the APDU hex straight to BleCommand. Otherwise it wraps the APDU in a
     * frame and runs it through BleCommandProtocol for area 1, or BleCommandClient for any other
     * area.
     */
    static class BleLink implements ApduLink {
        @Override
        public String transmit(boolean esam, String apdu) {
            if (gatt == null) {
                obuData.setResult(OperationResult.BLUETOOTH_NOT_CONNECTED, 0);
                return null;
            }
            if (area == 0) {
                return esam ? BleCommand.transmitSamApdu(apdu) : BleCommand.transmitApdu(apdu);
            }
            // the tagged frame of ObuCardReader: A3 card / A4 ESAM, 00, TLV length (little endian), 80 len 01 apduLen APDU
            byte[] cmd = ByteUtils.hexStringToBytes(apdu);
            // Eight header bytes come before the APDU, and byte 1 stays 0. Example: a 5-byte APDU
            // gives a 13-byte frame with TLV length 9 at bytes 2..3, inner length 7 at byte 5 and
            // APDU length 5 at byte 7.
            byte[] frame = new byte[cmd.length + 8];
            frame[0] = (byte) (esam ? 0xA4 : 0xA3);
            frame[2] = (byte) (cmd.length + 4);
            frame[3] = (byte) ((cmd.length + 4) >> 8);
            frame[4] = (byte) 0x80;
            frame[5] = (byte) (cmd.length + 2);
            frame[6] = 0x01;
            frame[7] = (byte) cmd.length;
            System.arraycopy(cmd, 0, frame, 8, cmd.length);
            // Reply buffer handed to the frame layer, which returns how many bytes it filled.
            byte[] resp = new byte[1140];
            int n = area == 1 ? BleCommandProtocol.sendCommand(frame, frame.length, resp)
                    : BleCommandClient.executeCommand(frame, frame.length, resp);
            // reply: tag + 0x10, status 0, 00, length, 80 len 01, then the APDU reply's length at 8 and the reply
            if (n < 9 || resp[1] != 0 || 9 + (resp[8] & 0xFF) > n) return null;
            // Only replies with status byte 0 at index 1, and at least 9 + (length at byte 8)
            // bytes, get here; the APDU reply is turned back into hex from index 9.
            return ByteUtils.bytesToHexString(resp, 9, resp[8] & 0xFF);
        }
    }

    /**
     * Gives the same GATT to every frame layer, so changing area later needs no new attach.
     */
    public static void attachGatt(BluetoothGatt g) {
        gatt = g;
        BleCommand.setGatt(g);
        BleCommandProtocol.setGatt(g);
        BleProtocol.setGatt(g);
    }

    /** A notification from the OBU: into the receive buffer of the current frame protocol. */
    public static void sendData(byte[] value) {
        // The layer is chosen at each call, so area must be set before notifications arrive; any
        // area other than 0 and 1 goes to BleProtocol.
        if (area == 0) {
            BleCommand.feedRxBuffer(value, 0, value.length);
        } else if (area == 1) {
            BleCommandProtocol.feedRxBuffer(value, 0, value.length);
        } else {
            BleProtocol.processReceived(value);
        }
    }

    /** A frame write completed (the link's acknowledgement). */
    public static void release() {
        // Uses the same area dispatch as sendData, so the write acknowledgement reaches the layer
        // that sent the frame.
        if (area == 0) {
            BleCommand.onAck();
        } else if (area == 1) {
            BleCommandProtocol.onWriteComplete();
        } else {
            BleProtocol.markAck();
        }
    }

    /** [0] timeout in ms, [1] gap between frames in ms. */
    public static void setBlockIndexes(int[] values) {
        // The array goes to all three layers whatever the area is, so a later change of area keeps
        // the same timing.
        BleCommand.applyConfig(values);
        BleCommandProtocol.setTimeout(values);
        BleCommandClient.setTimeoutMillis(values);
    }

    /**
     * Sends the first n APDUs in order and stops at the first missing reply, or at one under 4 hex
     * digits, which has no status word. An error code the link already set, such as
     * BLUETOOTH_NOT_CONNECTED, is kept; otherwise COMMAND_RECEIVE_TIMEOUT is recorded. Returns 0
     * only when all n replies arrived.
     */
    private static int exchange(boolean esam, int n, String[] apdus) {
        // The array is sized to n before sending, so after a failure its later slots are null.
        responses = new String[n];
        for (int i = 0; i < n; i++) {
            String r = link.transmit(esam, apdus[i]);
            if (r == null || r.length() < 4) {
                if (obuData.getCode() == OperationResult.SUCCESS) {
                    obuData.setResult(OperationResult.COMMAND_RECEIVE_TIMEOUT, 0);
                }
                return obuData.getCode();
            }
            responses[i] = r;
        }
        obuData.setResult(OperationResult.SUCCESS, 0);
        return 0;
    }

    /**
     * Overwrites apdus[0..n-1] with the stored replies and parses the final four hex digits of the
     * last one as the status word. Example: a last reply ending in 6A82 returns 0x6A82 = 27266. If
     * fewer replies are stored than n, the result is RECEIVE_LENGTH_ERROR instead.
     */
    private static int collect(int n, String[] apdus) {
        if (responses.length < n) {
            obuData.setResult(OperationResult.RECEIVE_LENGTH_ERROR, 0);
            return obuData.getCode();
        }
        for (int i = 0; i < n; i++) {
            apdus[i] = responses[i];
        }
        String last = responses[n - 1];
        statusWord = Integer.parseInt(last.substring(last.length() - 4), 16);
        obuData.setResult(OperationResult.COS_RESPONSE_STATUS_ERROR, statusWord);
        return statusWord;
    }

    /** Sends n APDUs to the ESAM; 0 when every one was answered. */
    public static int sendCommandsEncrypted(int n, String[] apdus) {
        return exchange(true, n, apdus);
    }

    /** Puts the n answers (data + SW) into apdus and returns the last status word. */
    public static int sendApduList(int n, String[] apdus) {
        return collect(n, apdus);
    }

    public static int sendCommands(int n, String[] apdus) {
        return exchange(true, n, apdus);
    }

    public static int readResponses(int n, String[] apdus) {
        return collect(n, apdus);
    }

    public static int getStatusWord() {
        return statusWord;
    }

    /** Raw frame exchange with the OBU (authentication commands); the reply frame or null. */
    public static byte[] transceive(int len, byte[] data) {
        // The frame is passed on as given, with no APDU wrapping. Area 0 uses the first byte of
        // data as BleCommand's command code and copies out only the n reply bytes.
        if (gatt == null) {
            obuData.setResult(OperationResult.BLUETOOTH_NOT_CONNECTED, 0);
            return null;
        }
        if (area == 1) return BleCommandProtocol.sendRawCommand(data, len);
        if (area == 2) return BleCommandClient.sendRawData(data, len);
        byte[] out = new byte[512];
        int n = BleCommand.sendCommand(false, data[0], data, len, out);
        // A reply length of 0 or less from BleCommand yields null.
        return n > 0 ? java.util.Arrays.copyOf(out, n) : null;
    }

    /** One APDU to the card; the response hex (data + SW) or null. */
    private static String card(String apdu) {
        return link.transmit(false, apdu);
    }

    private static boolean ok(String resp) {
        // Success means the reply ends in status word 9000; any other word, or no reply at all,
        // counts as failure.
        return resp != null && resp.endsWith("9000");
    }

    private static String data(String resp) {
        // Drops the trailing status word; callers check ok first, so resp is non-null and at least
        // 4 digits long.
        return resp.substring(0, resp.length() - 4);
    }

    public static String transmitPrimary(String apdu) {
        return card(apdu);
    }

    public static String transmitSecondary(String apdu) {
        return link.transmit(true, apdu);
    }

    /** engine 0 the card, otherwise the ESAM. */
    public static String transmitCommand(byte engine, String apdu) {
        return engine == 0 ? transmitPrimary(apdu) : transmitSecondary(apdu);
    }

    /** Powers the card up: the ETC application 1001 answers its select. */
    public static boolean iccReset() {
        // 00A4 0000 02 1001 selects by file id 1001, and a 9000 answer is taken to mean the card
        // is present and ready. Every card read below starts with this select.
        return ok(card("00A40000021001"));
    }

    private static String readFile0015() {
        if (!iccReset()) return null;
        // 00B0 with P1 95 reads binary from short file 15 (bit 8 of P1 set) at offset 0, for 0x2B
        // = 43 bytes, which is 86 hex digits.
        String r = card("00B095002B");
        return ok(r) ? data(r) : null;
    }

    /** Card file 0015 as hex. */
    public static String readCardInfo() {
        return readFile0015();
    }

    /** Same file: version byte at 18..19, card number at 20..35, flags at 52..53. */
    public static String getAppVersion() {
        return readFile0015();
    }

    /** The 20-digit card number (network id + internal number). */
    public static String readCardNo() {
        String f = readFile0015();
        // Hex digits 20..39 are bytes 10..19 of the file; a file shorter than 40 digits yields
        // null.
        return f == null || f.length() < 40 ? null : f.substring(20, 40);
    }

    public static String readIssuerInfo() {
        // Unlike the card reads, this asks the active frame layer, not the card.
        if (area == 0) return BleCommand.getDeviceInfo();
        if (area == 1) return BleCommandProtocol.getSerialNumber();
        return BleCommandClient.readIssuerInfo();
    }

    /** Battery level. */
    public static int getBatteryLevel() {
        if (area == 1) return BleCommandProtocol.getPowerStatus();
        if (area == 2) return BleCommandClient.getLevel();
        byte[] st = new byte[2];
        // Area 0 fills two state bytes: [1] is the level and [0] is the card state used by
        // getCardState; a failed read gives -1.
        return BleCommand.readState(st) ? st[1] & 0xFF : -1;
    }

    /** Card presence: 1 present, 0 none, negative unknown. */
    public static int getCardState() {
        if (area == 1) return BleCommandProtocol.getState();
        if (area == 2) return BleCommandClient.queryLinkState();
        byte[] st = new byte[2];
        return BleCommand.readState(st) ? st[0] & 0xFF : -1;
    }

    /** Tamper state of the OBU. */
    public static int getTamperState() {
        if (area == 1) return BleCommandProtocol.getStatusByte();
        if (area == 2) return BleCommandClient.getStatusByte();
        return BleCommand.lastStatus;
    }

    public static int getParam(byte which) {
        if (area == 1) return BleCommandProtocol.getParam(which);
        if (area == 2) return BleCommandClient.getStateByte(which);
        // Area 0 has no parameter query and always answers -1.
        return -1;
    }

    /** ESAM command set: 0 the CardFileCommands set, 1 the ApduCommands set, -1 no answer. */
    public static int checkCardType() {
        // Selects the master file 3F00 on the ESAM only to see that it answers. The content of the
        // reply is not checked, so the result then depends on area alone.
        String r = transmitSecondary("00A40000023F00");
        if (r == null) return -1;
        return area == 0 ? 0 : 1;
    }

    public static String processKey(String apdu) {
        return transmitSecondary(apdu);
    }

    public static boolean isValidPin(String pin) {
        // The PIN is hex, so its length must be even, and Lc is its byte count. Example: "123456"
        // gives Lc 03 and VERIFY 0020000003123456. The select runs again here, so callers can
        // verify without a reset of their own.
        if (pin == null || pin.length() % 2 != 0 || !iccReset()) return false;
        String lc = String.format("%02X", pin.length() / 2);
        return ok(card("00200000" + lc + pin));
    }

    public static boolean setWorkMode(byte workMode) {
        if (area == 1) return BleCommandProtocol.setMode(workMode);
        if (area == 2) return BleCommandClient.setModeSelect(workMode);
        return BleCommand.setWorkMode(workMode);
    }

    public static boolean isReady() {
        if (area == 1) return BleCommandProtocol.isReady();
        if (area == 2) return BleCommandClient.isPresent();
        return BleCommand.ping();
    }

    public static boolean setParams(byte engine) {
        // Other areas succeed without sending anything; only area 0 forwards the engine.
        return area != 0 || BleCommand.setParams(engine);
    }

    public static boolean setParam(byte paramId, byte index, int value) {
        if (area == 1) return BleCommandProtocol.setParam(paramId, index, value);
        if (area == 2) return BleCommandClient.setConfigValue(paramId, index, value);
        // Area 0 has no setter and reports false.
        return false;
    }

    /** Reads file 0015 and the balance into cd; 0 on success. */
    public static int loadCardInfo(CardData cd) {
        String f = readFile0015();
        // 86 hex digits is the full 43-byte read, and shorter data returns -1. A failed GET
        // BALANCE (805C000204, for 4 bytes) returns -2, also before cd is touched.
        if (f == null || f.length() < 86) return -1;
        String b = card("805C000204");
        if (!ok(b)) return -2;
        cd.provider = hexToText(f.substring(0, 16));
        cd.cardType = f.substring(16, 18);
        cd.cardVersion = f.substring(18, 20);
        cd.cardId = f.substring(20, 40);
        cd.signedDate = f.substring(40, 48);
        cd.expiredDate = f.substring(48, 56);
        // A plate starting with FFFF is treated as unset and left empty; otherwise 12 bytes are
        // decoded as text.
        cd.vehicleNumber = f.substring(56, 60).equals("FFFF") ? "" : hexToText(f.substring(56, 80));
        cd.userType = f.substring(80, 82);
        cd.plateColor = f.substring(82, 84);
        cd.vehicleModel = f.substring(84, 86);
        // The 4-byte balance is in cents; for example, 000003E8 is 1000, stored as "10.00".
        cd.balanceInt = (int) Long.parseLong(data(b), 16);
        cd.balance = String.format("%.2f", cd.balanceInt / 100.0);
        return 0;
    }

    /**
     * Load initialisation (8050): type is the transaction type in P2 (2 = load), pin is verified
     * first when given. Returns the 16-byte reply as hex: old balance, online serial number, key
     * version, algorithm id, random, MAC1; or null.
     */
    public static String getCreditMac1(int type, String pin, String amount, String terminalId, String keyIndex) {
        if (!iccReset()) return null;
        if (pin != null && pin.length() > 0 && !isValidPin(pin)) return null;
        // A key index that is not exactly two hex digits falls back to 01.
        String idx = keyIndex == null || keyIndex.length() != 2 ? "01" : keyIndex;
        // type fills P1P2 as four hex digits, so 2 gives 0002. Lc 0B covers 1 key-index byte, 4
        // amount bytes and 6 terminal bytes, and Le 10 asks for the 16-byte reply. For example,
        // amount "3E8" is padded to 000003E8.
        String r = card(String.format("8050%04X0B", type & 0xFFFF) + idx + pad(amount, 8) + pad(terminalId, 12) + "10");
        return ok(r) ? data(r) : null;
    }

    /** Credit for load (8052) with date-time 7 bytes + MAC2 4 bytes; returns the TAC. */
    public static String executeCreditWrite(String timeAndMac2) {
        // Lc 0B is the 7-byte date-time plus the 4-byte MAC2, so timeAndMac2 must be 22 hex
        // digits; Le 04 asks for the 4-byte TAC.
        String r = card("805200000B" + timeAndMac2 + "04");
        return ok(r) ? data(r) : null;
    }

    /** Holder file 0016 into owner; 0 on success. */
    public static int readCardPublicInfo(String pin, CardOwner owner) {
        if (!iccReset()) return -1;
        // Reads short file 16 from offset 0, for 0x37 = 55 bytes = 110 hex digits, the minimum
        // checked below.
        String r = card("00B0960037");
        if (!ok(r)) return -2;
        String f = data(r);
        if (f.length() < 110) return -3;
        owner.setOwnerId(f.substring(0, 2));
        owner.setStaffId(f.substring(2, 4));
        owner.setOwnerName(hexToText(f.substring(4, 44)));
        owner.setOwnerLicenseNumber(hexToText(f.substring(44, 108)));
        owner.setOwnerLicenseType(f.substring(108, 110));
        return 0;
    }

    /** Up to max records of file 0018 (loads and purchases); 0 when at least the reading worked. */
    public static int readTransactionRecords(String pin, int max, List<TransactionRecord> out) {
        if (!iccReset()) return -1;
        if (pin != null && pin.length() > 0 && !isValidPin(pin)) return -2;
        for (int i = 1; i <= max; i++) {
            // P2 C4 addresses short file 18 (0x18 << 3 | 4) by record number i, and Le 0x17 = 23
            // bytes gives the 46 hex digits split below. Example: i = 3 gives 00B203C417.
            String r = card(String.format("00B2%02XC417", i));
            // The first record that does not come back with 9000 ends the loop. Records read
            // before it stay in out, and the result is 0 even when none was read.
            if (!ok(r)) break;
            String f = data(r);
            TransactionRecord t = new TransactionRecord();
            t.setOnlineSn(f.substring(0, 4));
            t.setOverdrawLimit(f.substring(4, 10));
            t.setTransAmount(f.substring(10, 18));
            t.setTransType(f.substring(18, 20));
            t.setTerminalNo(f.substring(20, 32));
            t.setTransDate(f.substring(32, 40));
            t.setTransTime(f.substring(40, 46));
            out.add(t);
        }
        return 0;
    }

    /** Up to max records of file 0019 (toll passages). */
    public static int readConsumeRecords(int max, List<ApplicationRecord> out) {
        if (!iccReset()) return -1;
        for (int i = 1; i <= max; i++) {
            // P2 CC is short file 19 (0x19 << 3 | 4), and 0x2B = 43 bytes gives the 86 hex digits
            // parsed below.
            String r = card(String.format("00B2%02XCC2B", i));
            if (!ok(r)) break;
            String f = data(r);
            ApplicationRecord a = new ApplicationRecord();
            a.setApplicationId(f.substring(0, 2));
            a.setRecordLength(f.substring(2, 4));
            a.setApplicationLockFlag(f.substring(4, 6));
            a.setTollRoadNetworkId(f.substring(6, 10));
            a.setTollStationId(f.substring(10, 14));
            a.setTollLaneId(f.substring(14, 16));
            a.setTimeUnix(f.substring(16, 24));
            a.setvehicleModel(f.substring(24, 26));
            a.setPassStatus(f.substring(26, 28));
            a.setReserve1(f.substring(28, 46));
            a.setStaffNo(f.substring(46, 52));
            a.setMtcSequenceNo(f.substring(52, 54));
            a.setVehicleNumber(hexToText(f.substring(54, 78)));
            a.setReserve2(f.substring(78, 86));
            out.add(a);
        }
        return 0;
    }

    /**
     * The load key of a card is derived from the issuer's master key, which is not part of this
     * SDK's code: without it there is no key (null), and the load MAC has to come from the server.
     */
    public static String decryptKeyHex(String cardId) {
        return null;
    }

    /** MAC2 for a load under the card's load key (see decryptKeyHex); null without that key. */
    public static String creditForLoadMac(String cardId, String key, String seqId, String time, String psamCid,
                                          String pt, String balance, String authSaid, String date) {
        // Without a key, no MAC is attempted.
        if (key == null) return null;
        // The MAC input is balance 4 bytes, pt 1, psamCid 6, date 4 and time 3, 18 bytes in all;
        // pad fixes each field to its width.
        String data = pad(balance, 8) + pad(pt, 2) + pad(psamCid, 12) + pad(date, 8) + pad(time, 6);
        // init is 16 hex digits (8 bytes): seqId, authSaid, then four zero bytes; the substring
        // keeps all of it.
        String init = pad(seqId, 4) + pad(authSaid, 4) + "00000000";
        String mac = com.android.recharge.ApduSecurity.calculateMac(key, init.substring(0, 16), data);
        // Only the first 8 hex digits (4 bytes) of the computed MAC are returned.
        return mac == null ? null : mac.substring(0, 8);
    }

    private static String pad(String hex, int len) {
        // Left-pads with zeros to len digits and keeps the rightmost len. For example, pad("3E8",
        // 8) is 000003E8 and pad("123456789", 8) is 23456789. Null counts as empty, so it gives
        // all zeros.
        if (hex == null) hex = "";
        while (hex.length() < len) hex = "0" + hex;
        return hex.substring(hex.length() - len);
    }

    private static String hexToText(String hex) {
        byte[] b = ByteUtils.hexStringToBytes(hex);
        // Trailing 00 and FF bytes are treated as fill and cut off before the rest is decoded as
        // GBK text and trimmed.
        int end = b.length;
        while (end > 0 && (b[end - 1] == 0 || b[end - 1] == (byte) 0xFF)) end--;
        return new String(b, 0, end, java.nio.charset.Charset.forName("GBK")).trim();
    }
}
