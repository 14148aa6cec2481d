/*
 * Converter that reads a TruckLength's label field directly and returns null for a null entry.
 */
package com.fentadex.logistics.verify.data;

import app.async.Converter;

final class TruckLengthLabeler implements Converter<TruckLength, String> {
    @Override
    public String convert(final TruckLength entry) {
        return entry == null ? null : entry.label;
    }
}
