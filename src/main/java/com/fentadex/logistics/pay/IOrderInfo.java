/*
 * Parcelable view of an order, so it can travel in Intent extras.
 */
package com.fentadex.logistics.pay;

import android.os.Parcelable;

public interface IOrderInfo extends Parcelable {
    String getTitle();

    boolean isPaid();

    int getAmount();

    int getStatus();

    String getDescription();
}
