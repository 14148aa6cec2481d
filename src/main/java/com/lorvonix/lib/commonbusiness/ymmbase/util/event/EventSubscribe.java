/*
 * Method annotation that EventManager reads at runtime to find event handlers and the thread each
 * one runs on.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an {@link EventManager} handler; threadMode is "main", "worker" or "current". */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    /**
     * Handlers run on the main thread unless another mode is given.
     */
    String threadMode() default "main";
}
