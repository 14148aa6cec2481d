/*
 * Field annotation holding the fixed String that DataMocker.fillFields assigns to the field with
 * set.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MockString {
    String value();
}
