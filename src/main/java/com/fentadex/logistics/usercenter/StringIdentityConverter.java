/*
 * Converter that returns its string input unchanged, null included; the held block plays no part
 * in the conversion.
 */
package com.fentadex.logistics.usercenter;

import app.async.Converter;

class StringIdentityConverter implements Converter<String, String> {
    final TruckInputBlock block;

    StringIdentityConverter(TruckInputBlock block) {
        this.block = block;
    }

    @Override
    public String convert(String data) {
        return data;
    }
}
