/*
 * Binds annotated handler methods to view events: it builds a dynamic proxy of a listener
 * interface and installs it through the view's setter method. The EventBase meta-annotation on the
 * annotation type names the listener interface, the setter and the interface method. Proxies are
 * cached per view key and listener type, so several handlers on one view share a proxy; its
 * EventProxyHandler maps method names to handlers and calls them on a weakly held target.
 */
package app.view.inject;

import android.view.View;

import com.garvimex.mobile.lib.view.annotation.event.EventBase;

import fc.DoubleKeyValueMap;
import fc.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ViewEventInjector {
    /**
     * Keyed by view key and listener interface; static, so it is shared by every injection.
     */
    private static final DoubleKeyValueMap<ViewKey, Class<?>, Object> proxyCache = new DoubleKeyValueMap<>();

    private ViewEventInjector() {
    }

    public static void injectEvent(ViewFinder finder, ViewKey key, Annotation annotation, Object listener, Method method) {
        try {
            View view = finder.findViewByKey(key);
            if (view != null) {
                EventBase eventBase = annotation.annotationType().getAnnotation(EventBase.class);
                Class<?> listenerType = eventBase.listenerType();
                String setter = eventBase.listenerSetter();
                String methodName = eventBase.methodName();
                Object listenerProxy = proxyCache.get(key, listenerType);
                boolean onlyCallSetter = false;
                // A cached proxy is reused only while it still targets the same listener object;
                // its handler gains the new method, and the same proxy is set on the view again.
                if (listenerProxy != null) {
                    EventProxyHandler proxyHandler = (EventProxyHandler) Proxy.getInvocationHandler(listenerProxy);
                    if (listener.equals(proxyHandler.getTarget())) {
                        onlyCallSetter = true;
                        proxyHandler.addHandler(methodName, method);
                    }
                }
                // Otherwise a fresh proxy replaces the cache entry, for example for a different
                // host object or after the old target was collected.
                if (!onlyCallSetter) {
                    EventProxyHandler proxyHandler2 = new EventProxyHandler(listener);
                    proxyHandler2.addHandler(methodName, method);
                    listenerProxy = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[]{listenerType}, proxyHandler2);
                    proxyCache.put(key, listenerType, listenerProxy);
                }
                // Looked up as a public method taking exactly the listener interface type.
                Method listenerSetter = view.getClass().getMethod(setter, listenerType);
                listenerSetter.invoke(view, listenerProxy);
            }
        } catch (Throwable ex) {
            // Any failure, including a missing EventBase or setter, is logged and not rethrown.
            LogUtils.error(ex.getMessage(), ex);
        }
    }

    public static class EventProxyHandler implements InvocationHandler {
        /**
         * Keyed by method name only, so overloads share one entry, and a later addHandler for the
         * same name replaces the earlier one.
         */
        private final HashMap<String, Method> handlers = new HashMap<>(1);
        /**
         * Held weakly, so the listener installed on the view does not keep the host object alive.
         */
        private WeakReference<Object> target;

        public EventProxyHandler(Object handler) {
            this.target = new WeakReference<>(handler);
        }

        public void addHandler(String methodName, Method method) {
            this.handlers.put(methodName, method);
        }

        public Object getTarget() {
            return this.target.get();
        }

        public void setTarget(Object target) {
            this.target = new WeakReference<>(target);
        }

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object target = this.target.get();
            // After the target is collected, or for a method with no handler, the call returns
            // null without invoking anything.
            if (target == null) {
                return null;
            }
            String methodName = method.getName();
            Method realMethod = this.handlers.get(methodName);
            if (realMethod != null) {
                return realMethod.invoke(target, args);
            }
            return null;
        }
    }
}
