/*
 * Event carrying the numeric id of a newly created order; the earnest pay callbacks post it on the
 * EventBus before the cashier opens.
 */
package com.fentadex.logistics.pay;

/**
 * 订单id
 */
public class OrderIdEvent {
    public long orderId;

    public OrderIdEvent(long orderId) {
        this.orderId = orderId;
    }
}
