/*
 * Converter that returns an item's label, or null when the item is null.
 */
package com.fentadex.logistics.verify.data;

import app.async.Converter;

final class CargoTypeLabeler implements Converter<TruckTypeItem, String> {
    @Override
    public String convert(final TruckTypeItem entry) {
        return entry == null ? null : entry.getLabel();
    }
}
