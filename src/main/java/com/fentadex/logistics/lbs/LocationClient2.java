package com.fentadex.logistics.lbs;

/**
 * 定位接口
 *
 */
public interface LocationClient2 {

    /**
     * FentaDexLocator.newClient returns a BaiduLocationProvider as the implementation of this
     * interface.
     */
    void setOptions(FentaDexLocOptions options);

    FentaDexLocOptions getOptions();

    void registerListener(LocationListener listener);

    void unregisterListener(LocationListener listener);

    void start();

    void stop();

    void destroy();

    LocationInfo getLastLocation();


}
