/*
 * Builds a fresh Baidu LocationClientOption from FentaDexLocOptions on every call;
 * BaiduLocationProvider.setOptions applies the result to its client.
 */
package location.baidu;

import com.baidu.location.LocationClientOption;
import com.fentadex.logistics.lbs.FentaDexLocOptions;

class LocationOptionConverter {

    public static LocationClientOption toClientOption(FentaDexLocOptions fentaDexLocOptions) {
        LocationClientOption option = new LocationClientOption();
        /**
         * 设置定位模式：低功耗，仅设备，高精度（默认）
         */
        switch (fentaDexLocOptions.getLocationMode()) {
            // Mode 1 selects battery saving and 2 selects device sensors.
            case 1:
                option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                break;
            case 2:
                option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                break;
            case 0:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                break;
            // Any mode other than 1 or 2, e.g. 5 or -1, gets high accuracy exactly like 0.
            default:
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                break;
        }
        /**
         * 设置返回的定位结果坐标系
         */
        option.setCoorType("gcj02");
        /**
         * 设置发起定位请求的间隔
         */
        option.setScanSpan(fentaDexLocOptions.getScanSpan());
        /**
         * 设置需要地址信息
         */
        option.setIsNeedAddress(true);
        /**
         * 设置使用gps
         */
        option.setOpenGps(true);
        /**
         * 设置不按固定频率输出GPS结果
         */
        option.setLocationNotify(false);
        /**
         * 设置是否在stop的时候杀死定位进程
         */
        option.setIgnoreKillProcess(fentaDexLocOptions.isIgnoreKillProcess());
        /**
         * 设置收集CRASH信息
         */
        option.SetIgnoreCacheException(false);
        /**
         * 设置定位超时时间
         */
        option.setTimeOut(fentaDexLocOptions.getTimeOut());
        // Only mode, scan span, the ignore-kill-process flag and timeout come from the caller's
        // options. Coordinate type, address, GPS, notify and cache-exception settings are fixed
        // here, so changing them means editing this method.
        return option;
    }
}
