// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes map status changes. A scroll in
// pixels moves the centre by the Web-Mercator degrees per pixel at the current zoom (256 px tiles).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                return new MapStatus(status.target, Math.max(3f, Math.min(21f, zoom)));
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                return new MapStatus(target, status.zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                return zoomTo(zoom).apply(new MapStatus(target, status.zoom));
            }
        };
    }

    public static MapStatusUpdate scrollBy(final int xPixel, final int yPixel) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                double degPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
                LatLng t = status.target;
                double lat = t.latitude - yPixel * degPerPixel * Math.cos(Math.toRadians(t.latitude));
                return new MapStatus(new LatLng(lat, t.longitude + xPixel * degPerPixel), status.zoom);
            }
        };
    }
}
