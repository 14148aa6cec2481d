/*
 * Read at runtime by RequestHandlerManager.find, which matches methodName against the requested
 * name; a method that also has JsAsyncRequestMethod is treated as async.
 */
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A handler method answering at once: {@code JsResponse m(JsRequest)}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsRequestMethod {
    String methodName();

    String description() default "";
}
