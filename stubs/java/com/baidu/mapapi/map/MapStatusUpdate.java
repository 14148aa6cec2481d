// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change to the map's status.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus status);
}
