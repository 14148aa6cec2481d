/*
 * Pairs a numeric code with the label a chooser shows for it.
 */
package com.fentadex.logistics.verify.data;

/**
 * An item of the truck-type chooser: what the picker shows and the code it stands for.
 */
public interface TruckTypeItem {
    int getCode();

    String getLabel();
}
