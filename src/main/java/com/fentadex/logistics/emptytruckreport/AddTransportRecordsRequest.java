/*
 * Wraps a list of EmptyTruckItem under a params field, sent as the body of addTransportRecords.
 */
package com.fentadex.logistics.emptytruckreport;

import java.util.List;

import app.model2.ApiRequest;

public class AddTransportRecordsRequest implements ApiRequest {
    public List<EmptyTruckItem> params;

    public AddTransportRecordsRequest(List<EmptyTruckItem> requests) {
        params = requests;
    }
}
