package com.fentadex.logistics.verify.data;

import app.async.Converter2;

final class CargoTypeLabeler implements Converter2<CargoType, String> {
    @Override
    public String convert(final CargoType entry) {
        return entry == null ? null : entry.label;
    }
}
