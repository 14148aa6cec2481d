/*
 * Decodes a fixed 99-byte parameter block into separate fields that the getters expose. parse must
 * succeed before the getters return data; until then the array getters return null and the byte
 * getters return 0. The getters hand out the packet's own arrays, so changes that callers make to
 * them show through.
 */
package device.pos;

import android.util.Log;

import link.ByteUtils;

public class ParameterPacket {
    private byte status;
    private byte[] serialNumber;
    private byte[] terminalId;
    private byte[] merchantId;
    private byte[] date;
    private byte[] name;
    private byte[] versionA;
    private byte[] versionB;
    private byte[] versionC;
    private byte flagA,flagB;

    /**
     * Layout: status 0, serial 1-24, terminal id 25-44, merchant id 45-64, date 65-72, name 73-87,
     * versionA 88-90, versionB 91-93, flagA 94, flagB 95, versionC 96-98. Bytes past 98 are
     * ignored. Each call logs the input as hex at error level. Short input returns false and
     * leaves the fields from any earlier parse untouched.
     */
    public Boolean parse(byte[] data) {
        Log.e("ZFmPosParameterForGetVersion", "" +
                ByteUtils.toHexString(data));

        Boolean result;
        // the fields below read up to index 98
        if (data.length < 99) {
            Log.e("ZFmPosParameterForGetVersion", "" +
                    ByteUtils.toHexString(data));
            result = false;
        } else {
            this.status = data[0];
            this.serialNumber = new byte[24];
            System.arraycopy(data, 1, this.serialNumber, 0 , 24);
            this.terminalId = new byte[20];
            System.arraycopy(data, 25, this.terminalId, 0 , 20);
            this.merchantId = new byte[20];
            System.arraycopy(data, 45, this.merchantId, 0 , 20);
            this.date = new byte[8];
            System.arraycopy(data, 65, this.date, 0 , 8);
            this.name = new byte[15];
            System.arraycopy(data, 73, this.name, 0 , 15);
            this.versionA = new byte[3];
            System.arraycopy(data, 88, this.versionA, 0 , 3);
            this.versionB = new byte[3];
            System.arraycopy(data, 91, this.versionB, 0 , 3);
            this.flagA = data[94];
            this.flagB = data[95];
            this.versionC = new byte[3];
            System.arraycopy(data, 96, this.versionC, 0 , 3);

            result = true;
        }
        return result;
    }

    public int checksum(byte[] data) {
        int checksumValue = 0;
        return checksumValue;
    }

    //Base -- Info
    public byte[] getSerialNumber() {
        return serialNumber;
    }
    public byte[] getTerminalId() {
        return terminalId;
    }
    public byte[] getMerchantId() {
        return merchantId;
    }
    public byte[] getDate() {
        return date;
    }
    public byte[] getName() {
        return name;
    }
    public byte getStatus() {
        return status;
    }
    public byte getFlagA(){ return flagA; }
    public byte getFlagB() { return flagB; }

    //Others
    public byte[] getVersionA(){ return versionA; }
    public byte[] getVersionB(){ return versionB; }
    public byte[] getVersionC(){ return versionC; }

}
