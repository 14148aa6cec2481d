/*
 * getGroup reads the annotation on every call; because JsRequestHandler is inherited, a subclass
 * uses its parent's group, and a class without it gets "".
 */
package com.lorvonix.lib.web.framework;

/** Base of the JS request handlers; its group comes from {@link JsRequestHandler} on the class. */
public abstract class AbstractRequestHandler {

    public String getGroup() {
        JsRequestHandler annotation = getClass().getAnnotation(JsRequestHandler.class);
        return annotation == null ? "" : annotation.group();
    }
}
