/*
 * Map coordinate helpers: converting a location-service fix into the map SDK's coordinates, and
 * exact equality of two points.
 */
package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class Utils {
    public static LatLng convertMapAxis(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Compares both coordinates exactly; any null, even two nulls, gives false.
     */
    public static boolean equals(LatLng d, LatLng t) {
        if (d == null || t == null) {
            return false;
        }
        return d.latitude == t.latitude && d.longitude == t.longitude;
    }
}
