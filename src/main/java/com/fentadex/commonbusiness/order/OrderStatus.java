/*
 * Order status codes that pick the tab label in getStatusTitle; any other code gets the in-transit
 * label.
 */
package com.fentadex.commonbusiness.order;

public class OrderStatus {

    /**
     * 运输中
     */
    public static final int TRANSPORTING = 1;

    /**
     * 已完成
     */
    public static final int COMPLETED = 2;

    /**
     * 已取消
     */
    public static final int CANCELLED = 3;

}
