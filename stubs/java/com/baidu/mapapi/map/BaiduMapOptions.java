// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): options a MapView is created with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }
}
