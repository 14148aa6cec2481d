/*
 * Same range and scale as RandomDouble, for float fields; the defaults give 0 to 1000 with one
 * decimal place.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RandomFloat {
    float min() default 0;

    float max() default 1000;

    // 小数点后的位数
    int scale() default 1;
}
