/*
 * Gson-mapped location settings that store both intervals in seconds, as received, and convert to
 * milliseconds only in their getters. createDefault applies the class constants and a
 * 604800-second SMS retry. The two-argument constructor leaves smsLocateRetry at 0, so
 * getSmsLocateRetryMillis returns 0 until the setter or JSON supplies a value.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * 定位配置参数
 */
public class LocationConfig {

    /**
     * 手机自身的定位间隔（单位：秒），默认1小时
     */
    public static final long DEFAULT_LOCATION_TIME = 60 * 60 * 1;

    /**
     * 定位信息上传数量限制，默认20条
     */
    public static final int DEFAULT_UPLOAD_MAX_NUM = 20;

    @SerializedName("locationTime")
    private long locationTime;

    @SerializedName("smsLocateRetry")
    private long smsLocateRetry;

    @SerializedName("locationUploadMaxNum")
    private int locationUploadMaxNum;

    public LocationConfig(long locationTime, int locationUploadMaxNum) {
        this.locationTime = locationTime;
        this.locationUploadMaxNum = locationUploadMaxNum;
    }

    /**
     * Example: the default 3600 seconds gives 3600000; the multiplication is done in long.
     */
    public long getLocationTimeMillis() {
        return locationTime * 1000;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public int getLocationUploadMaxNum() {
        return locationUploadMaxNum;
    }

    public void setLocationUploadMaxNum(int locationUploadMaxNum) {
        this.locationUploadMaxNum = locationUploadMaxNum;
    }

    public static LocationConfig createDefault() {
        LocationConfig config = new LocationConfig(DEFAULT_LOCATION_TIME, DEFAULT_UPLOAD_MAX_NUM);
        config.setSmsLocateRetry(60 * 60 * 24 * 7);//7 days
        return config;
    }

    public long getSmsLocateRetryMillis() {
        return smsLocateRetry * 1000;
    }


    public void setSmsLocateRetry(long smsLocateRetry) {
        this.smsLocateRetry = smsLocateRetry;
    }
}
