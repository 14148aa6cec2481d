/*
 * Defines what a card-reader transport implements. It has one connect method per hardware channel
 * (a Bluetooth device, an RF card service, an NFC tag, a recharge BLE service and a USB smart-card
 * reader), followed by seeking, reading, command and disconnect operations on whichever channel
 * was connected. CardManager holds one instance and forwards its static calls to it.
 */
package com.soldavan.cardsdk;

import android.bluetooth.BluetoothDevice;
import android.nfc.Tag;

import com.android.recharge.RechargeBleService;
import com.centerm.smartpos.aidl.rfcard.AidlRFCard;
import com.soldavan.cardsdk.ByteBlock.ResponseApdu;
import com.soldavan.cardsdk.ByteBlock.CommandBuilder;

import card.CardLoadInfo;

public abstract class CardReader {
    /**
     * static final fixes only the references; any subclass can still change the array contents,
     * and that change would affect every reader.
     */
    protected static final byte[] aidDf01 = new byte[]{(byte) 68, (byte) 70, (byte) 48, (byte) 49};
    protected static final byte[] cmdHeader = new byte[]{(byte) 16, (byte) 1};
    protected static final byte[] cmdPrefix = new byte[]{(byte) 63, (byte) 0};
    protected static final byte[] cmdSeekCard = new byte[]{(byte) 16, (byte) 1};
    /**
     * Left for subclasses to fill; nothing in this class reads or writes them.
     */
    protected String lastCardId;
    protected String lastError;

    public abstract int connectBluetooth(BluetoothDevice bluetoothDevice);

    public abstract void connectCenterm(AidlRFCard aidlRFCard);

    public abstract void connectNfc(Tag tag);

    public abstract void connectRecharge(RechargeBleService rechargeBleService);

    public abstract void connectAcs(com.acs.smartcard.Reader acsReader);

    public abstract void disconnect();

    public abstract CommandBuilder getCardInfo();

    public abstract String getCardNo();

    public abstract int getCardType();

    public abstract int getDeviceTag();

    /**
     * Default returns null unless a subclass overrides it; CardManager.getVersion passes the value
     * through unchanged.
     */
    public String getVersion() {
        return null;
    }

    public abstract boolean isReady();

    public abstract int sendCommand(CardLoadInfo cardLoadInfo, String device, int oldBalance, int topupAmount, String tacStr, String cardOnlineNo, String cardNo2, CardResultHandler callback) throws MyException;

    /**
     * Decodes the first four data bytes as an int through CardByteUtils, but only when the
     * response reports success and carries at least 4 bytes; a failed response, or a successful
     * one with only 2 bytes, yields -1.
     */
    protected int readResponseInt(ResponseApdu resp) {
        if (resp.isSuccess() && resp.getLength() >= 4) {
            return CardByteUtils.readInt(resp.getData(), 0, 4);
        }
        return -1;
    }

    public abstract String sendData(String jsonParams, CardResultHandler callback);

    public abstract int seekCard();

    public abstract void setKey(String key);

    public abstract void setTimeout(int timeout);

    public abstract int startCardRead(int timeoutSeconds, CardResultHandler callback);
}
