/*
 * Static front end over a single shared CardReader. Any connect entry point (NFC tag, RF card
 * service, Bluetooth device, recharge service or USB reader) creates an NfcCardLoader on first use
 * and then connects it. Later connect calls reuse that same instance. The query and command
 * methods forward to it. While no reader exists they log and return a fallback value instead of
 * throwing, so a connect method has to run before any of them. The static NFC arrays are for
 * tag-discovery dispatch and do not depend on the reader.
 */
package com.soldavan.cardsdk;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Parcelable;
import android.util.Log;

import com.android.recharge.RechargeBleService;
import com.centerm.smartpos.aidl.rfcard.AidlRFCard;
import com.soldavan.cardsdk.ByteBlock.CommandBuilder;

import app.pos.card.JsonResponse;

import java.util.logging.Logger;

public class CardManager {
    /**
     * Reader shared by every static method. It stays null until one of the connect methods runs,
     * and this class never sets it back to null, so disconnect leaves the same instance ready for
     * reuse.
     */
    private static CardReader reader = null;
    public static IntentFilter[] techFilters = null;
    public static String[][] techLists = null;
    private Logger logger = Logger.getLogger(CardManager.class.getSimpleName());

    static {
        // The try guards the IntentFilter constructor, which throws a checked exception for a
        // malformed MIME type; if it does, techFilters stays null. Each inner techLists array
        // names one technology, and Android accepts a tag that matches any inner array, so a tag
        // with any one of these nine technologies is dispatched.
        try {
            techLists = new String[][]{new String[]{IsoDep.class.getName()}, new String[]{NfcV.class.getName()}, new String[]{NfcF.class.getName()}, new String[]{MifareClassic.class.getName()}, new String[]{MifareUltralight.class.getName()}, new String[]{NfcA.class.getName()}, new String[]{NfcB.class.getName()}, new String[]{Ndef.class.getName()}, new String[]{NdefFormatable.class.getName()}};
            techFilters = new IntentFilter[]{new IntentFilter("android.nfc.action.TECH_DISCOVERED", "*/*")};
        } catch (Exception e) {
        }
    }

    public static CardReader getReader() {
        return reader;
    }

    /**
     * Delegates without the null check the other methods use, so it requires a connect method to
     * have created the reader first.
     */
    public static String getVersion() throws MyException {
        return reader.getVersion();
    }

    /**
     * Both branches make the same connect call; the branch only creates the reader when none
     * exists yet. The Parcelable must be an NFC Tag, or the cast throws ClassCastException.
     */
    public static void setNfcTag(Parcelable tag) {
        if (reader == null) {
            reader = new NfcCardLoader();
            reader.connectNfc((Tag) tag);
        } else {
            reader.connectNfc((Tag) tag);
        }
        Log.i("CardManager", "setNFCTagOnNewIntent inVoke~~~");
    }

    public static void setRFCardDevice(AidlRFCard rfCardDev) {
        if (reader == null) {
            reader = new NfcCardLoader();
            reader.connectCenterm(rfCardDev);
        } else {
            reader.connectCenterm(rfCardDev);
        }
        Log.i("CardManager", "setCentermRFCardDev inVoke~~~");
    }

    /**
     * connected is true only when connectBluetooth returns exactly 1, so 0 and any negative code
     * both count as not connected. getCardInfo is queried even after a failed connect, and issuer
     * falls back to an empty string when it returns null.
     */
    public static BluetoothCardDevice initBluetooth(BluetoothDevice device) {
        int ret;
        if (reader == null) {
            reader = new NfcCardLoader();
            ret = reader.connectBluetooth(device);
        } else {
            ret = reader.connectBluetooth(device);
        }
        BluetoothCardDevice dev = new BluetoothCardDevice();
        dev.connected = ret == 1;
        CommandBuilder tagAgent = getCardInfo();
        if (tagAgent != null) {
            dev.issuer = tagAgent.getIssuer();
            Log.i("CardManager", "setBluetoothDev inVoke~~~");
        } else {
            dev.issuer = "";
            Log.e("CardManager", "setBluetoothDev Tag is null~~~");
        }
        return dev;
    }

    public static void setObuInterface(RechargeBleService rechargeBleService) {
        if (reader == null) {
            reader = new NfcCardLoader();
            reader.connectRecharge(rechargeBleService);
        } else {
            reader.connectRecharge(rechargeBleService);
        }
        Log.i("CardManager", "setBluetoothDev ObuInterface inVoke~~~");
    }

    public static void initUsbReader(UsbDevice usbDevice, com.acs.smartcard.Reader acsReader) {
        if (reader == null) {
            reader = new NfcCardLoader();
            reader.connectAcs(acsReader);
        } else {
            reader.connectAcs(acsReader);
        }
        Log.i("CardManager", "initUsbDev Reader inVoke~~~");
    }

    /**
     * This method and those below share one pattern: with no reader they log and return a fallback
     * (an empty string, false, -1 or null), while setTimeout and disconnect simply do nothing.
     */
    public static String readCardNo() throws MyException {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return "";
        }
        return reader.getCardNo();
    }

    public static boolean isReady() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return false;
        }
        return reader.isReady();
    }

    public static String sendData(String data, CardResultHandler cb) throws MyException {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return "";
        }
        return reader.sendData(data, cb);
    }

    public static void setTimeout(int timeout) {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
        } else {
            reader.setTimeout(timeout);
        }
    }

    public static int seekCard() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return -1;
        }
        return reader.seekCard();
    }

    /**
     * The balance argument is passed into the reader's startCardRead, whose parameter is named
     * timeoutSeconds. With no reader, the failure is reported twice, through cb and by returning
     * -1, so cb must be non-null in that case.
     */
    public static int startCardRead(int balance, CardResultHandler cb) {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            JsonResponse response = new JsonResponse();
            response.setResultCode(-1);
            response.setDescription("please init tag first");
            cb.onReadFailure(response.toString());
            return -1;
        }
        return reader.startCardRead(balance, cb);
    }

    public static int getCardType() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return -1;
        }
        return reader.getCardType();
    }

    /**
     * Returns -1 with no reader. CardSeekTask treats only 0 as an invalid tag, so a -1 lets its
     * run go on to seekCard, which also returns -1 and takes the seek-failure path.
     */
    public static int getDeviceTag() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return -1;
        }
        return reader.getDeviceTag();
    }

    public static CommandBuilder getCardInfo() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
            return null;
        }
        return reader.getCardInfo();
    }

    public static void disconnect() {
        if (reader == null) {
            Log.e("CardManager", "please init tag first");
        } else {
            reader.disconnect();
        }
    }
}
