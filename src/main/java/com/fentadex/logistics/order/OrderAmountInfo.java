/*
 * Getters for an order's paid price and compensation amounts.
 */
package com.fentadex.logistics.order;

/**
 * 订单赔付、金额信息
 */
public interface OrderAmountInfo {
    int getPayedPrice();

    int getCompensation();
}
