/*
 * JSON body for saving a points event: an event type code and an order id, which stays zero when
 * the one-argument constructor is used.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SavePointRequest {
    /**
     * Event type codes sent in the eventType field; DailyCheckInTask and OrderPointsRequest use
     * the first two.
     */
    public static final int EVENT_DAILY_CHECK_IN = 10;
    public static final int EVENT_ORDER = 20;
    public static final int EVENT_TYPE_OTHER = 30;

    @SerializedName("eventType")
    public int eventType;

    @SerializedName("orderId")
    public long orderId;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public SavePointRequest(int eventType) {
        this.eventType = eventType;
    }

    public SavePointRequest(int eventType, long orderId) {
        this.eventType = eventType;
        this.orderId = orderId;
    }
}
