/*
 * Getters for an order's status, hints, times, driver details and next-step codes, which
 * OrderStatusBlock reads.
 */
package com.fentadex.logistics.order;

/**
 * 订单状态信息
 */
public interface OrderStatusInfo {
    String getNextStatusDes();

    int getStatus();

    String getStatusHint();

    long getDeliveredTime();

    String getCancelReason();

    String getTelephone();

    String getAvatarUrl();

    int getNextStatusCode();

    long getUpdateTime();

    String getDriverName();

    boolean isShowHistory();

    boolean isShowReceipt();

    long getOrderId();

    int getCurStatusCode();

    String getCommonStatus();
}
