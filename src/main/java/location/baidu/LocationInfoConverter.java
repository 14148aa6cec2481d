/*
 * Turns a Baidu BDLocation into the app's LocationInfo. Address parts, coordinates, time, and
 * radius (as accuracy) are always copied. The SDK's location type code then decides success and
 * the location type. On failure it also sets a readable error message and a JSON summary of SDK
 * details built by toErrorJson.
 */
package location.baidu;

import com.baidu.location.BDLocation;
import com.fentadex.logistics.lbs.LocationInfo;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class LocationInfoConverter {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

    public static LocationInfo toLocationInfo(BDLocation bdLocation) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAddress(bdLocation.getAddrStr());
        locationInfo.setCity(bdLocation.getCity());
        locationInfo.setDistrict(bdLocation.getDistrict());
        locationInfo.setLatitude(bdLocation.getLatitude());
        locationInfo.setLongitude(bdLocation.getLongitude());
        locationInfo.setProvince(bdLocation.getProvince());
        locationInfo.setStreet(bdLocation.getStreet());
        locationInfo.setStreetNumber(bdLocation.getStreetNumber());
        locationInfo.setLocationTime(bdLocation.getTime());
        locationInfo.setAccuracy(bdLocation.getRadius());
        // Codes 61 and 161 are the only success cases; 61 maps to location type 1 and 161 to 0.
        int bdLocType = bdLocation.getLocType();
        //61或161都认为是定位成功，其他都失败。
        if (bdLocType == 161 || bdLocType == 61) {
            locationInfo.setSuccess(true);
            if (bdLocType == 61) {
                locationInfo.setLocationType(1);
            } else {
                locationInfo.setLocationType(0);
            }
        } else {
            // Failures always get location type -1; the fields copied above stay set to whatever
            // the SDK supplied.
            locationInfo.setSuccess(false);
            locationInfo.setLocationType(-1);
            String errorMessage = "定位失败";
            // Codes 63 and 67 add a network hint and 62 adds an airplane-mode hint; any other code
            // keeps the bare failure text.
            switch (bdLocType) {
                case 63:
                case 67:
                    errorMessage += "，请检查网络连接是否正常";
                    break;
                case 62:
                    errorMessage += "，请检查手机手否打开了飞行模式";
                    break;
            }
            // The raw code is always appended in parentheses. For example, code 62 gives the
            // failure text, the airplane-mode hint, then "(62)"; code 40 gives just the failure
            // text and "(40)".
            errorMessage = errorMessage + "(" + bdLocType + ")";
            locationInfo.setErrorMessage(errorMessage);
            // The SDK message is set only on this failure path.
            locationInfo.setSdkMessage(toErrorJson(bdLocation));
        }
        return locationInfo;
    }

    private static String toErrorJson(BDLocation bdLocation) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is printed and the object built so far is still
        // serialized, so later keys may be missing from the result.
        try {
            jsonObject.put("sdk", "baidu");
            jsonObject.put("errorCode", bdLocation.getLocType());
            jsonObject.put("operators", bdLocation.getOperators());
            jsonObject.put("time", bdLocation.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
