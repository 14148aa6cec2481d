/*
 * Declares the two position values a cargo block can hold and a source-only IntDef that lets lint
 * restrict int parameters to those values.
 */
package com.fentadex.logistics.cargo;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用来描述cargoBlock在货源列表里所处的位置。
 */
public class BlockBelong {


    @IntDef({BELONG_FULL_TIME, BELONG_DAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CargoBlockBelong{ }

    public static final int BELONG_DAY = 1;
    public static final int BELONG_FULL_TIME = 2;


}
