/*
 * Range and decimal places for a random double; DataMocker draws between min and max and rounds
 * half-up to scale digits.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RandomDouble {
    double min() default 0;

    double max() default 1000;

    int scale() default 1;
}
