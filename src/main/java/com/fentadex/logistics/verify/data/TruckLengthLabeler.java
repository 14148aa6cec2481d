package com.fentadex.logistics.verify.data;

import app.async.Converter2;

final class TruckLengthLabeler implements Converter2<TruckLength, String> {
    @Override
    public String convert(final TruckLength entry) {
        return entry == null ? null : entry.label;
    }
}
