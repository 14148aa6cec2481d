/*
 * Save-points request fixed to EVENT_ORDER that also carries an order id in the JSON field
 * orderId.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

public class OrderPointsRequest extends SavePointRequest {

    @SerializedName("orderId")
    public long orderId2;

    public OrderPointsRequest(long orderId) {
        super(EVENT_ORDER);
        this.orderId2 = orderId;
    }
}
