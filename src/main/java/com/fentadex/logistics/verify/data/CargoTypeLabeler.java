package com.fentadex.logistics.verify.data;

import app.async.Converter;

final class CargoTypeLabeler implements Converter<CardInfoHolder, String> {
    @Override
    public String convert(final CardInfoHolder entry) {
        return entry == null ? null : entry.getLabel();
    }
}
