/*
 * Marks a JavaScript-facing method with a version that JsBridgeManager reads by reflection; the
 * default 1 matches unannotated methods.
 */
package com.fentadex.logisitcs.lib.websdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口版本注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InterfaceVersion {
    int value() default 1;
}
