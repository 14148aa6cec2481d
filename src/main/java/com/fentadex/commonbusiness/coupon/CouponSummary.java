/*
 * Read-only contract that exposes a text, a count and a long timestamp.
 */
package com.fentadex.commonbusiness.coupon;

public interface CouponSummary {
    String getText();

    int getCount();

    long getTimestamp();
}
