/*
 * Callback that LocationClient2.registerListener accepts to receive LocationInfo results.
 */
package com.fentadex.logistics.lbs;

/**
 * 定位监听器
 *
 */
public interface LocationListener {

    void onGetLocationResult(LocationInfo value);
}
