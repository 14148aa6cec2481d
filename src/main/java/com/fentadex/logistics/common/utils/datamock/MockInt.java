/*
 * Field annotation holding the fixed int that DataMocker.fillFields writes with setInt; MockDemo's
 * Hair uses it.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MockInt {
    int value();
}
