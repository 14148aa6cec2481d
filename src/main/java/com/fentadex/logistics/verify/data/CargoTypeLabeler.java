package com.fentadex.logistics.verify.data;

import app.async.Converter2;

final class CargoTypeLabeler implements Converter2<CardInfoHolder, String> {
    @Override
    public String convert(final CardInfoHolder entry) {
        return entry == null ? null : entry.getLabel();
    }
}
