/*
 * Converts map coordinates to Baidu coordinates using the Baidu map SDK converter.
 */
package app.util4;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateUtil {
    /**
     * 将其它坐标系转换成百度坐标，经纬度为0时原样返回
     */
    public static LatLng convertToBaidu(LatLng latLng) {
        // Either coordinate alone being zero skips conversion, e.g. (0, 120.5) comes back as the
        // same object.
        if (latLng.latitude != 0 && latLng.longitude != 0) {
            CoordinateConverter converter = new CoordinateConverter();
            // COMMON is the source type handed to the converter before convert() produces the
            // result.
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(latLng);
            return converter.convert();
        } else {
            return latLng;
        }
    }
}
