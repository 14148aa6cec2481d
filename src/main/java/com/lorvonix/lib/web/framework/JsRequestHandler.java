/*
 * Read at runtime by AbstractRequestHandler.getGroup; being inherited, a subclass takes its
 * parent's group unless it declares its own, and RequestHandlerManager.find filters handlers by
 * it.
 */
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a request handler; {@code group} is the first part of the JS method name ("group.method"). */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsRequestHandler {
    String group();

    String description() default "";
}
