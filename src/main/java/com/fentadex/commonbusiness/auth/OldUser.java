/*
 * Int values for AuthInfo's oldUser field. The IntDef has source retention, so lint can check
 * annotated ints at no runtime cost.
 */
package com.fentadex.commonbusiness.auth;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OldUser {

    @IntDef({NEW_USER, OLD_USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OldUsers {
    }

    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;
}
