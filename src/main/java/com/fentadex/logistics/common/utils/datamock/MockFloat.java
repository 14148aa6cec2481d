/*
 * Field annotation holding the fixed float that DataMocker.fillFields writes with setFloat, kept
 * for runtime reflection.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MockFloat {
    float value();
}
