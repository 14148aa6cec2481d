/*
 * Display converter for the year row. It appends 年 to the year number, and a null year yields null
 * rather than the text "null年".
 */
package com.fentadex.logistics.verify;

import app.async.Converter;

class YearFormatter implements Converter<Integer, String> {
    final CarInfoFragment fragment;

    YearFormatter(CarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String convert(Integer from) {
        return from == null ? null : from + "年";
    }
}
