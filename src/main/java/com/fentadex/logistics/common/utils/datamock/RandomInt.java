/*
 * Inclusive bounds for a random int drawn by DataMocker.randomInt; the defaults give 0 to 99999.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RandomInt {
    int min() default 0;

    int max() default 99999;
}
