package com.seuic.ZFmPosInterface;

/**
 * Stand-in for the Seuic ZFMPOS Bluetooth POS card-reader interface. No POS device is present here,
 * so every call answers with the "no device" error code and fills no data.
 */
public class ZFmPosInterface {

    public static final int ERR_NO_DEVICE = -1;

    private final String address;

    private ZFmPosInterface(String address) {
        this.address = address;
    }

    public static ZFmPosInterface getInstance(String address) {
        return new ZFmPosInterface(address);
    }

    public int ZFmPosOpenCardReader() {
        return ERR_NO_DEVICE;
    }

    public int ZFmPosCloseCardReader() {
        return 0;
    }

    public int ZFmPosGetCardReaderStatus() {
        return ERR_NO_DEVICE;
    }

    public int ZFmPosReadOrWriteCard(byte[] apdu, byte[] out, byte[] outLen) {
        return ERR_NO_DEVICE;
    }

    public int MPOS_PrivKeySign(int keyIndex, byte[] data, int dataLen, byte[] out, byte[] outLen) {
        return ERR_NO_DEVICE;
    }

    public int MPOS_PrivKeyDecData(byte[] data, int dataLen, byte[] out, byte[] outLen) {
        return ERR_NO_DEVICE;
    }

    public int ZFMPOS_ReadSerialNumber(byte[] serial, byte[] outLen) {
        return ERR_NO_DEVICE;
    }

    public int MPOS_ExtAuthDev(byte[] data, int dataLen) {
        return ERR_NO_DEVICE;
    }

    public int MPOS_ReadFile(int fileId, int offset, byte[] out, byte[] outLen) {
        return ERR_NO_DEVICE;
    }
}
