// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils): converts a COMMON (GCJ-02) coordinate
// to the map's own BD-09 system with the published GCJ-02 -> BD-09 formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { COMMON }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private CoordType from = CoordType.COMMON;
    private LatLng source;

    /**
     * convert never reads the from type, unlike the Baidu SDK, which converts according to the
     * chosen source type.
     */
    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    public LatLng convert() {
        if (source == null) {
            return null;
        }
        double x = source.longitude;
        double y = source.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
