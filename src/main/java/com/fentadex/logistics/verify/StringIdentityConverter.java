/*
 * Display converter for the brand row. It returns the chosen brand string unchanged, and null
 * stays null.
 */
package com.fentadex.logistics.verify;

import app.async.Converter;

class StringIdentityConverter implements Converter<String, String> {
    final CarInfoFragment fragment;

    StringIdentityConverter(CarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String convert(String from) {
        return from;
    }
}
