/*
 * Converter that appends 年 to a number, e.g. 8 becomes 8年, and keeps null as null; the block is
 * unused.
 */
package com.fentadex.logistics.usercenter;

import app.async.Converter;

class YearTextConverter implements Converter<Integer, String> {
    final TruckInputBlock block;

    YearTextConverter(TruckInputBlock block) {
        this.block = block;
    }

    @Override
    public String convert(Integer data) {
        return data == null ? null : data + "年";
    }
}
