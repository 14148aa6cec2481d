/*
 * API response that adds only a list of truck brand names, which stays null until set.
 */
package com.fentadex.logistics.verify.data;

import app.model2.ApiResponse;

import java.util.List;

public class TruckBrandsResponse extends ApiResponse {
    private List<String> truckBrands;

    public List<String> getTruckBrands() {
        return truckBrands;
    }

    public void setTruckBrands(List<String> truckBrands) {
        this.truckBrands = truckBrands;
    }
}
