/*
 * Gson-mapped response holding three lists of integer place codes, plus the result status from
 * BaseResponse that HotPlaceCache checks before caching.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class CityListResponse extends BaseResponse {

    /**
     * Package-private, unlike the other two lists; any of the three stays null when its JSON key
     * is absent.
     */
    @SerializedName("startCityList")
    List<Integer> startCities;
    @SerializedName("endCityList")
    private List<Integer> endCities;
    @SerializedName("provinceList")
    private List<Integer> provinces;

    public List<Integer> getStartCities() {
        return startCities;
    }

    public void setStartCities(List<Integer> startCities) {
        this.startCities = startCities;
    }

    public List<Integer> getEndCities() {
        return endCities;
    }

    public void setEndCities(List<Integer> endCities) {
        this.endCities = endCities;
    }

    public List<Integer> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Integer> provinces) {
        this.provinces = provinces;
    }
}
