/*
 * Kept at runtime so RequestHandlerManager.find can read it by reflection and match methodName
 * against the part after the group; a method carrying both annotations is treated as async.
 */
package com.lorvonix.lib.web.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A handler method answering later: {@code void m(JsRequest, IJsRequestRouter.ResultCallback)}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsAsyncRequestMethod {
    String methodName();

    String description() default "";
}
