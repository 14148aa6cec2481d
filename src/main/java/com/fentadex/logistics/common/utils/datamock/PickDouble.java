/*
 * Candidate doubles; DataMocker sets the field to one at a random index, or 0 when the array is
 * empty.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PickDouble {
    double[] values();
}
