// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): result of an address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    String address;
    LatLng location;

    public String getAddress() { return address; }
    public LatLng getLocation() { return location; }
}
