/*
 * Single-method callback that receives the LocationInfo just saved to the cache.
 */
package com.fentadex.logistics.lbs;

/**
 * 定位结果缓存监听：{@link LocationCache#save} 每缓存一次位置回调一次
 */
public interface LocationCallback {

    void onLocationResult(LocationInfo locationInfo);
}
