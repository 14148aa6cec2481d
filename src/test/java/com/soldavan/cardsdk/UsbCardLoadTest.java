/*
 * Attaches a Reader to CardManager with a SimulatedEtcCard in its slot. It then exercises reading,
 * a full load and two failure paths, judging each by the JSON result code CardManager returns. For
 * a load, the CardStateListener set on AppConfig answers for the load server: cardLoadApply
 * supplies MAC2 and cardLoadValidation receives the outcome. The inserted card and the listener
 * are static, so unplug clears both after each test.
 */
package com.soldavan.cardsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import card.CardLoadInfo;
import card.SimulatedEtcCard;

/**
 * Reading and loading an ETC card through the card SDK (CardManager → NfcCardLoader → ACS USB
 * reader), with the card simulated and the load server answered through the remote-mode hook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UsbCardLoadTest {
    private SimulatedEtcCard card;

    @Before
    public void plugReader() {
        card = new SimulatedEtcCard("37011601230000012345", "鲁A12345", 0x16, 10000);
        // Inserted before open, so the reader's polling thread starts with this card as its last
        // one and reports no change.
        SimulatedEtcCard.insert(card);
        // Vendor 0x072F is the VENDOR_ACS value Reader.isSupported checks.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x2200, 0, 0, 0,
                "ACS", "ACR1281", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // A null UsbManager is accepted because com.acs.smartcard.Reader here only stores it.
        com.acs.smartcard.Reader reader = new com.acs.smartcard.Reader(null);
        reader.open(device);
        CardManager.initUsbReader(device, reader);
    }

    @After
    public void unplug() {
        // Taking the card out makes the still-open reader's polling thread report a removal to any
        // listener it has.
        SimulatedEtcCard.insert(null);
        AppConfig.getInstance().setStateListener(null);
    }

    private static StringResultHandler quietHandler() {
        return new StringResultHandler() {
            @Override
            public void onStatus(int statusCode, String string) {
            }

            @Override
            public void onSuccessResult(Object t) {
            }

            @Override
            public void onFailure(Object result) {
            }
        };
    }

    @Test
    public void readsCardNumberAndBalance() throws Exception {
        JSONObject read = new JSONObject(CardManager.readCardNo());
        assertEquals(0, read.getInt("result"));
        String text = read.toString();
        // Only the last 16 digits are checked, so it passes whether or not the reply keeps the
        // 3701 prefix.
        assertEquals(true, text.contains("1601230000012345"));
        assertEquals(true, text.contains("10000"));
    }

    @Test
    public void loadWritesTheAmountAfterTheServerGivesMac2() throws Exception {
        final int[] validated = {-1};
        AppConfig.getInstance().setStateListener(new CardStateListener() {
            @Override
            public String cardLoadApply(CardLoadInfo info) {
                // The apply answer with code 000000 and mac2 01020304. SimulatedEtcCard's credit
                // accepts any MAC2, so these bytes are enough.
                return "{\"code\":\"000000\",\"data\":{\"mac2\":\"01020304\",\"storetime\":\"20261214120000\",\"syswasteid\":\"7\"}}";
            }

            @Override
            public String cardLoadValidation(int resultCode, CardLoadInfo info) {
                // Captures the result code CardManager reports once the write is done; 0 is
                // expected.
                validated[0] = resultCode;
                return "{\"code\":\"000000\"}";
            }
        });
        String reply = CardManager.sendData(
                "{\"cardno\":\"37011601230000012345\",\"loadamount\":\"10000\",\"wastesn\":\"1\"}", quietHandler());
        assertEquals(0, new JSONObject(reply).getInt("result"));
        // 10000 on the card plus loadamount 10000 gives 20000.
        assertEquals(20000, card.balance);
        assertEquals(0, validated[0]);
    }

    @Test
    public void readAfterAnUnknownBluetoothReaderReportsNoReader() throws Exception {
        // After initBluetooth switches CardManager to this device, readCardNo is expected to give
        // -5014, not to read the card still in the USB reader.
        BluetoothDevice obu = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:B2");
        shadowOf(obu).setName("OBU-37B2");
        CardManager.initBluetooth(obu);
        assertEquals(-5014, new JSONObject(CardManager.readCardNo()).getInt("result"));
    }

    @Test
    public void refusesAmountsUnderOneHundredYuan() throws Exception {
        // loadamount 500 is expected to be refused with -5030 before any write, so the balance
        // stays 10000.
        String reply = CardManager.sendData(
                "{\"cardno\":\"37011601230000012345\",\"loadamount\":\"500\"}", quietHandler());
        assertEquals(-5030, new JSONObject(reply).getInt("result"));
        assertEquals(10000, card.balance);
    }
}
