/*
 * Delivers event objects to registered subscribers by reflection. post and postDelayed hand an
 * event to each public EventSubscribe method whose single parameter type is exactly the event's
 * class, and the annotation's threadMode picks the thread it runs on. postFuture holds events
 * addressed to a class until an instance of exactly that class registers, and register then drains
 * them through the same delivery path. All callers share one lazily created instance and its
 * copy-on-write collections, so registering, posting and draining can happen on different threads.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventManager {

    /**
     * volatile so the double-checked lock in get publishes a fully built instance to other
     * threads.
     */
    private static volatile EventManager INSTANCE;
    /**
     * Set semantics: registering the same object twice keeps one entry, so it is invoked once per
     * event.
     */
    private CopyOnWriteArraySet<Object> subscribers = new CopyOnWriteArraySet<>();
    /**
     * Pending events, with at most one per pair of target class and event class (see
     * addFutureEvent).
     */
    private CopyOnWriteArrayList<FutureEvent> futureEvents = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    private EventManager() {
        // Bound to the main looper, so "main" subscribers and postDelayed callbacks run on the UI
        // thread whichever thread posts.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static EventManager get() {
        if (INSTANCE == null) {
            synchronized (EventManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventManager();
                }
            }
        }
        return INSTANCE;
    }

    public void register(Object object) {
        // The add must come first because drained events go through postEvent, which walks
        // subscribers, so the new object has to be in the set to receive them.
        subscribers.add(object);
        checkFuture(object);
    }

    public void unregister(Object object) {
        subscribers.remove(object);
    }

    public <T> void post(T data) {
        postEvent(data);
    }

    /**
     * clazz is later compared by identity with a subscriber's runtime class, so an instance of a
     * subclass does not release this event.
     */
    public <T> void postFuture(Class clazz, T data) {
        FutureEvent<T> e = new FutureEvent<>();
        e.data = data;
        e.target = clazz;
        addFutureEvent(e);
    }

    public <T> void postFuture(T data, Class... target) {
        // A null or empty target array queues nothing; otherwise one event is queued per class.
        if (target != null) {
            for (Class clazz : target) {
                FutureEvent<T> e = new FutureEvent<>();
                e.data = data;
                e.target = clazz;
                addFutureEvent(e);
            }
        }
    }

    private void addFutureEvent(FutureEvent e) {
        boolean add = true;
        for (int i = 0; i < futureEvents.size(); i++) {
            FutureEvent tmp = futureEvents.get(i);
            // Example: postFuture(A.class, "x") then postFuture(A.class, "y") leaves one entry
            // holding "y", while a later postFuture(A.class, 5) adds a second entry because
            // Integer differs from String. data must not be null, since getClass is called on it.
            if (e.target == tmp.target && e.data.getClass() == tmp.data.getClass()) {
                futureEvents.set(i, e);
                add = false;
                break;
            }
        }
        if (add) {
            futureEvents.add(e);
        }
    }

    private void checkFuture(Object object) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop
        // does not disturb the iteration.
        for (FutureEvent e : futureEvents) {
            if (e.target == object.getClass()) {
                // postEvent sends to every registered subscriber with a matching method, not only
                // to the object that just registered.
                postEvent(e.data);
                futureEvents.remove(e);
            }
        }
    }

    /**
     * time is a delay in milliseconds on the main handler. Subscribers are matched when the
     * runnable fires, not when this is called.
     */
    public <T> void postDelayed(final T data, long time) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postEvent(data);
            }
        }, time);
    }

    private <T> void postEvent(T data) {
        for (Object target : subscribers) {
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never found.
            Method[] methods = target.getClass().getMethods();
            for (Method method : methods) {
                if (!method.isAnnotationPresent(EventSubscribe.class)) {
                    continue;
                }

                Class<?>[] parameterTypes = method.getParameterTypes();
                // The parameter type must match exactly: a method taking Object or an interface
                // does not receive a String event. A null data throws here.
                if (parameterTypes == null || parameterTypes.length != 1 || parameterTypes[0] != data.getClass()) {
                    continue;
                }

                EventSubscribe subscribe = method.getAnnotation(EventSubscribe.class);
                if (subscribe == null) {
                    continue;
                }
                invoke(subscribe.threadMode(), method, target, data);
            }
        }
    }

    /**
     * @param clazz      class who subscribe this event
     * @param methodName method name that would be invoked
     * @param params     parameters array that will be passed into method
     */
    @Deprecated
    public void post(Class clazz, String methodName, Object... params) {
        for (Object target : subscribers) {
            if (clazz == target.getClass()) {
                try {
                    Method method = null;
                    if (params != null && params.length > 0) {
                        // The overload is looked up by the first argument's runtime class only,
                        // yet every argument is passed to invoke.
                        method = target.getClass().getMethod(methodName, params[0].getClass());
                    } else {
                        method = target.getClass().getMethod(methodName);
                    }
                    EventSubscribe subscribe = method.getAnnotation(EventSubscribe.class);
                    if (subscribe == null) {
                        LogUtil.e("EventManager", "method should be annotated with EventSubscribe, method name: " + clazz.getSimpleName() + ":" + methodName);
                        continue;
                    }
                    invoke(subscribe.threadMode(), method, target, params);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: threadMode "worker" submits to the shared pool and returns at once. An unrecognised
     * value throws IllegalArgumentException to the poster, which ends that post loop for the
     * remaining subscribers.
     */
    void invoke(String thread, final Method method, final Object receiver, final Object... data) {
        if ("main".equals(thread)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(method, receiver, data);
                }
            });
        } else if ("worker".equals(thread)) {
            ThreadPoolUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(method, receiver, data);
                }
            });
        } else if ("current".equals(thread)) {
            invokeMethod(method, receiver, data);
        } else {
            throw new IllegalArgumentException("Wrong Subscribe thread");
        }
    }

    /**
     * A subscriber's own exception arrives wrapped in InvocationTargetException and is only
     * printed, so inline delivery goes on to the next subscriber.
     */
    static void invokeMethod(Method method, Object receiver, Object... data) {
        try {
            method.invoke(receiver, data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * target is the class whose registration releases the event.
     */
    static class FutureEvent<E> {
        public E data;
        public Class target;
    }
}
