/*
 * Checks only whether a version reply is long enough. It logs the bytes as hex at error level and
 * reports the result without storing anything.
 */
package device.pos;

import android.util.Log;

import link.ByteUtils;

public class VersionResponse {
    private byte[] firstPart;
    private byte[] secondPart;
    private byte[] thirdPart;

    /**
     * Data of 95 bytes or more counts as valid. Shorter data is logged a second time and rejected.
     */
    public Boolean isValid(byte[] data) {
        Log.e("ZFmPosParameterForGetVersion", "" +
                ByteUtils.toHexString(data));

        Boolean result;
        if(data.length<95){
            Log.e("ZFmPosParameterForGetVersion", "" +
                    ByteUtils.toHexString(data));
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    public byte[] getFirstPart(){
        return firstPart;
    }
    public byte[] getSecondPart(){
        return secondPart;
    }
    public byte[] getThirdPart(){
        return thirdPart;
    }
}
