// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): the address found at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    String address;
    AddressComponent addressDetail;
    LatLng location;
    List<PoiInfo> poiList = new ArrayList<>();

    public String getAddress() { return address; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    public LatLng getLocation() { return location; }
    public List<PoiInfo> getPoiList() { return poiList; }
}
