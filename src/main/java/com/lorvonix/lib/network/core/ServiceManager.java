/*
 * Turns a service interface into a Retrofit implementation. Every overload ends in the
 * CommonConfig one, which checks its arguments and builds the service.
 */
package com.lorvonix.lib.network.core;

import com.lorvonix.lib.network.util.Utils;

/** 用于构建service的接口对象 */
public final class ServiceManager {

    private ServiceManager() {}

    public static <T> T getService(Class<T> cls) {
        return getService(CommonConfig.getDefault(), cls);
    }

    public static <T> T getService(String baseUrl, Class<T> cls) {
        Utils.checkNotNull(baseUrl, "baseUrl can't be null");
        // If init has run, this new config still inherits the default's adapters, converters and
        // OkHttp builder.
        return getService(new CommonConfig(baseUrl), cls);
    }

    public static <T> T getService(CommonConfig commonConfig, Class<T> cls) {
        Utils.checkNotNull(commonConfig, "config can't be null");
        Utils.checkNotNull(cls, "serviceClass can't be null");
        if (!cls.isInterface()) {
            throw new IllegalArgumentException("service must be an interface!");
        }
        // A new OkHttpClient and Retrofit are built from the config's current builders on every
        // call.
        return commonConfig.retrofitBuilder().client(commonConfig.okHttpBuilder().build()).build().create(cls);
    }
}
