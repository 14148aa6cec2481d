/*
 * Extends chat data with an order's id, start and end values, weight, capacity, truck type and
 * truck lengths.
 */
package com.fentadex.commonbusiness.im;

public interface IOrderChatData extends IChatData {
    int getTruckType();
    int getStart();
    int getEnd();
    double getWeight();
    double getCapacity();
    String getTruckLengths();
    long getOrderId();
}
