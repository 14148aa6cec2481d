/*
 * Request body for EmptyTruckService.addEmptyTruck, carrying a start place code, a list of
 * destination price entries, an empty time and a weight string, all set once by the constructor.
 */
package com.fentadex.logistics.emptytruckreport;

import com.fentadex.logistics.carrier.ui.fragment.ReportEmptyTruckFragment;

import java.util.List;

import app.model2.ApiRequest;

public class AddEmptyTruckRequest implements ApiRequest {
    public int start;

    public List<ReportEmptyTruckFragment.PriceEntry> endNewList;

    public int emptyTime;

    public String weight;

    public AddEmptyTruckRequest(int start, List<ReportEmptyTruckFragment.PriceEntry> endNewList, int emptyTime, String weight) {
        this.start = start;
        this.endNewList = endNewList;
        this.emptyTime = emptyTime;
        this.weight = weight;
    }
}
