/*
 * Static entry point for location. Initialization starts the Baidu map SDK with the application
 * context and stores an optional callback in LocationCache. The factory methods return
 * BaiduLocationProvider instances as LocationClient2, with preset or default options.
 * getLastKnownLocation reads back the record that LocationCache keeps on disk.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

import location.baidu.BaiduLocationProvider;

/**
 * 定位类
 *
 */
public class FentaDexLocator {

    /**
     * 初始化定位SDK
     */
    public static void init(Context context) {
        // Passing null also clears any callback that an earlier initWithListener stored.
        initWithListener(context, null);
    }

    /**
     * 在{@link #init} 基础上 增加了LocationInfo的监听
     */
    public static void initWithListener(Context context, LocationCallback callback) {
        //定位sdk 初始化
        SDKInitializer.initialize(context.getApplicationContext());

        // LocationCache.save calls this callback with each LocationInfo it saves, before writing
        // it.
        LocationCache.setListener(callback);
    }

    /**
     * 获取使用默认参数的定位客户端
     *
     * @return 如果需要更改定位参数，可以调用{@link LocationClient2#setOptions(FentaDexLocOptions)}；或使用 getHighAccuracyClient， getDeviceOnlyClient
     */
    public static LocationClient2 getClient(Context context) {
        return newClient(context, null);
    }

    /**
     * 获取高精度定位客户端
     */
    public static LocationClient2 getHighAccuracyClient(Context context) {
        FentaDexLocOptions options = new FentaDexLocOptions();
        options.setLocationMode(LocationMode.Hight_Accuracy);
        options.setInterval(0);
        return newClient(context, options);
    }

    /**
     * 获取仅用设备定位的客户端
     */
    public static LocationClient2 getDeviceOnlyClient(Context context) {
        FentaDexLocOptions options = new FentaDexLocOptions();
        options.setLocationMode(LocationMode.Device_Sensors);
        options.setInterval(0);
        return newClient(context, options);
    }

    public static LocationClient2 newClient(Context context, FentaDexLocOptions options) {
        // The application context keeps the provider from holding an Activity alive.
        BaiduLocationProvider locationProvider = new BaiduLocationProvider(context.getApplicationContext());
        // With null options the provider keeps its own defaults, which getClient relies on.
        if (options != null) {
            locationProvider.setOptions(options);
        }
        return locationProvider;
    }

    /**
     * 获取 最后一次缓存的位置信息，如果没有缓存，则返回null
     * 进程重启后也可以通过此方法查询到之前的位置
     * 【注意，返回值不代表当前位置】
     */
    public static LocationInfo getLastKnownLocation(Context context) {
        // Also null when the stored file cannot be decoded, since load swallows every exception.
        return LocationCache.load(context.getApplicationContext());
    }
}
