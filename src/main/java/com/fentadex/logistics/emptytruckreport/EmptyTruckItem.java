/*
 * One start-to-end report row with city codes, total weight and total price; toJsonObject copies
 * the four fields into a JSONObject under keys matching the field names.
 */
package com.fentadex.logistics.emptytruckreport;

import org.json.JSONObject;

import app.model2.ApiRequest;

public class EmptyTruckItem implements ApiRequest {

    public int startPlace;
    public int endPlace;
    public double totalWeight;
    public double totalPrice;

    public JSONObject toJsonObject() throws Exception {

        JSONObject result = new JSONObject();

        result.put("startPlace", startPlace);
        result.put("endPlace", endPlace);
        result.put("totalWeight", totalWeight);
        result.put("totalPrice", totalPrice);

        return result;
    }
}
