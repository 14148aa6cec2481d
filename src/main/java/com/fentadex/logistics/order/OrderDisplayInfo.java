/*
 * Getters for an order's display title, its item strings and a count.
 */
package com.fentadex.logistics.order;

import java.util.List;

/**
 * 订单显示信息
 */
public interface OrderDisplayInfo {
    String getTitle();

    List<String> getItems();

    int getCount();
}
