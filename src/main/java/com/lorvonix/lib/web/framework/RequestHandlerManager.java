/*
 * Keeps an ordered list of handler objects, guarded by this object's lock, and resolves a group
 * and method name to a handler plus reflected method. find walks handlers newest first, keeps
 * those whose getGroup matches, then scans each class up to Object for a JsRequestMethod or
 * JsAsyncRequestMethod with that name. The returned Target tells the caller whether the method
 * answers at once or through a callback.
 */
package com.lorvonix.lib.web.framework;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The registered request handlers; finds the method for "group.method". */
public class RequestHandlerManager {

    private final List<AbstractRequestHandler> handlers = new ArrayList<>();

    public synchronized void addRequestHandler(AbstractRequestHandler handler) {
        // Duplicates by equals are ignored, so a handler added twice keeps its first position.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeRequestHandler(AbstractRequestHandler handler) {
        handlers.remove(handler);
    }

    public synchronized void removeAllRequestHandlers() {
        handlers.clear();
    }

    public synchronized List<AbstractRequestHandler> getRequestHandlers() {
        // Returns a copy, so callers can iterate without holding the lock while others add or
        // remove.
        return new ArrayList<>(handlers);
    }

    /** The handler method annotated with this name in a handler of this group; last added wins. */
    public synchronized Target find(String group, String methodName) {
        // Scanning backwards lets a handler added later shadow earlier handlers of the same group.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            AbstractRequestHandler handler = handlers.get(i);
            if (!group.equals(handler.getGroup())) {
                continue;
            }
            // Superclasses are searched too, so annotated methods inherited from a base handler
            // are found; a subclass's own methods are seen before its parent's.
            for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    JsRequestMethod sync = m.getAnnotation(JsRequestMethod.class);
                    JsAsyncRequestMethod async = m.getAnnotation(JsAsyncRequestMethod.class);
                    if ((sync != null && methodName.equals(sync.methodName()))
                            || (async != null && methodName.equals(async.methodName()))) {
                        // Lets private and protected handler methods be invoked.
                        m.setAccessible(true);
                        // async is true whenever JsAsyncRequestMethod is present, even if it was
                        // JsRequestMethod that matched.
                        return new Target(handler, m, async != null);
                    }
                }
            }
        }
        // No handler of that group declares the name.
        return null;
    }

    public static class Target {
        public final AbstractRequestHandler handler;
        public final Method method;
        public final boolean async;

        Target(AbstractRequestHandler handler, Method method, boolean async) {
            this.handler = handler;
            this.method = method;
            this.async = async;
        }
    }
}
