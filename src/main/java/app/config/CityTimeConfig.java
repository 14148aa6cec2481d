/*
 * Gson-mapped holder for one long read from the JSON key "cityMaxTime"; createDefault returns an
 * instance carrying a fixed built-in value instead of server data.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class CityTimeConfig {

    @SerializedName("cityMaxTime")
    private long cityMaxTime;

    public CityTimeConfig(long cityMaxTime){
        this.cityMaxTime = cityMaxTime;
    }

    public long getCityMaxTime() {
        return cityMaxTime;
    }

    public void setCityMaxTime(long cityMaxTime) {
        this.cityMaxTime = cityMaxTime;
    }

    public static CityTimeConfig createDefault() {
        return new CityTimeConfig(1432275775000L);
    }
}
