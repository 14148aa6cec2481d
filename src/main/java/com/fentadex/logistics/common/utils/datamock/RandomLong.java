/*
 * Bounds for a random long drawn by DataMocker.randomLong; min defaults to 0 and max to the fixed
 * default below.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RandomLong {
    long min() default 0;

    long max() default 1484794316088L;
}
