/*
 * A process-wide publish/subscribe hub that finds handler methods by reflection. Registered
 * objects are kept in a set, and posting an event scans every subscriber's public methods for ones
 * marked with EventSubscribe that take exactly one parameter whose class equals the event's
 * runtime class. Each match then runs on the main looper, on a pool worker or on the posting
 * thread, as its annotation's threadMode says. Sticky events are stored against a target
 * subscriber class and dispatched, then dropped, the next time an object of exactly that class
 * registers. Delayed posts go through the main-thread handler and reach the same dispatch.
 */
package com.fentadex.logistics.common.utils.event;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 新版本事件单例
 *
 */

@SuppressWarnings("unchecked")
public class EventBus {

    //单例模式
    private static volatile EventBus instance;

    //保存监听列表
    private CopyOnWriteArraySet<Object> subscribers = new CopyOnWriteArraySet<>();
    //订阅sticky事件集合
    private CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so both MAIN_THREAD handlers and delayed posts run on the UI
     * thread, whatever thread posted them.
     */
    private Handler mainHandler;

    private EventBus() {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance
     * once it is non-null.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }


    /**
     * 注册事件
     *
     * @param subscriber 注册类
     */
    public void register(Object subscriber) {
        // Set semantics mean registering the same object twice keeps one entry, so it is not
        // called twice per event.
        subscribers.add(subscriber);
        // Runs after adding, so the new subscriber is already in the set. Each matching sticky
        // event is dispatched to every registered subscriber with a fitting handler, not only to
        // this one.
        deliverSticky(subscriber);
    }


    /**
     * 注销类
     *
     * @param subscriber
     */
    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }


    /**
     * 发布事件
     *
     * @param event 事件对象
     */
    public <T> void post(final T event) {
        // Scans and dispatches synchronously on the caller's thread; only each handler's
        // threadMode moves the call elsewhere.
        dispatch(event);
    }

    /**
     * 发布sticky事件
     * 根据eventType
     *
     * @param eventType 事件类型
     * @param event     事件对象
     */
    public <T> void postSticky(Class eventType, T event) {
        // Stores one pending entry for the given target class. It replaces an earlier entry that
        // has the same target class and the same event class.
        Registration registration = new Registration();
        registration.event = event;
        registration.eventType = eventType;

        addRegistration(registration);
    }

    /**
     * 根据事件
     * 发布Sticky事件
     *
     * @param event      事件
     * @param eventTypes 订阅事件类集合
     */
    public <T> void postStickyFor(T event, Class... eventTypes) {

        // A null array stores nothing; otherwise every class gets its own entry, and all entries
        // share the same event object.
        if (eventTypes != null) {

            for (Class eventType : eventTypes) {
                Registration registration = new Registration();
                registration.event = event;
                registration.eventType = eventType;

                addRegistration(registration);
            }
        }
    }

    /**
     * 添加sticky事件
     *
     * @param registration sticky事件注册类
     */
    private void addRegistration(Registration registration) {

        // Matches by identity of both the target class and the event's runtime class. Posting two
        // LoginEvent objects for class A keeps only the second, while a LogoutEvent for A is kept
        // beside it. The event must not be null, because getClass is called on it.
        for (int i = 0; i < registrations.size(); i++) {
            final Registration foundRegistration = registrations.get(i);
            if (registration.eventType == foundRegistration.eventType &&
                    registration.event.getClass() == foundRegistration.event.getClass()) {
                //对同一类型事件的替换
                registrations.set(i, registration);
                return;
            }
        }
        registrations.add(registration);
    }


    private void deliverSticky(Object subscriber) {

        // The target class must equal the subscriber's exact runtime class, so a subclass instance
        // gets nothing. Removing inside the loop works because the CopyOnWriteArrayList iterator
        // walks a snapshot, and each entry is consumed once.
        for (Registration registration : registrations) {
            if (registration.eventType == subscriber.getClass()) {
                dispatch(registration.event);
                registrations.remove(registration);
            }
        }
    }

    /**
     * 延迟发送
     *
     * @param event 事件对象
     * @param time  延迟毫秒数
     */
    public <T> void postDelayed(T event, long time) {
        // Delay is in milliseconds. Because dispatch then runs on the main thread, CURRENT_THREAD
        // handlers of a delayed event also run there.
        mainHandler.postDelayed(new DelayedPost(this, event), time);
    }


    /**
     * 派发事件
     *
     * @param event 事件，目标为带有一个参数的method
     */
    final <T> void dispatch(final T event) {

        // getMethods returns only public methods, inherited ones included, so handlers must be
        // public. A null event makes getClass throw.
        for (Object subscriber : subscribers) {
            final Class<?> subscriberClass = subscriber.getClass();
            for (final Method subscriberMethod : subscriberClass.getMethods()) {
                //获取被注解的subscribe方法
                boolean isAnnotated = subscriberMethod.isAnnotationPresent(EventSubscribe.class);
                if (isAnnotated) {
                    //获取参数列表
                    Class<?>[] paramTypes = subscriberMethod.getParameterTypes();
                    // Handlers with no parameter or with more than one are skipped silently.
                    if (paramTypes == null || paramTypes.length != 1) {
                        //请确认方法参数中仅有一个
                        continue;
                    }

                    final Class paramType = paramTypes[0];
                    // The class must match exactly: posting an ArrayList never reaches a handler
                    // declared with List or Object.
                    if (paramType == event.getClass()) {

                        //直接调用方法
                        EventSubscribe annotation = subscriberMethod.getAnnotation(EventSubscribe.class);
                        if (annotation != null) {
                            dispatchOn(annotation.threadMode(), subscriberMethod, subscriber, event);
                        }
                    }
                }
            }
        }
    }


    /**
     * 动态调用方法
     *
     * @param type           调用类
     * @param subscriberName 方法名
     * @param args           参数列表
     */
    @Deprecated
    public void invokeByName(Class type, String subscriberName, Object... args) {
        // Only subscribers whose class equals type are tried. The method is looked up by name and,
        // when args are given, by the runtime class of the first argument only; with no args a
        // no-argument method is looked up. An unannotated method is logged and skipped, and a
        // missing method is printed before the loop goes on.
        for (Object subscriber : subscribers) {

            Class<?> subscriberClass = subscriber.getClass();
            if (type != subscriberClass) {
                continue;
            }

            final Class<?> subscriberClazz = subscriber.getClass();

            try {

                Method subscriberMethod;
                if (args != null && args.length > 0) {
                    subscriberMethod = subscriberClazz.getMethod(subscriberName, args[0].getClass());
                } else {
                    subscriberMethod = subscriberClazz.getMethod(subscriberName);
                }
                EventSubscribe event = subscriberMethod.getAnnotation(EventSubscribe.class);
                if (event != null) {
                    dispatchOn(event.threadMode(), subscriberMethod, subscriber, args);
                } else {
                    LogUtil.e("EventManager", "method should be annotated with EventSubscribe, " +
                            "method name: " + type.getSimpleName() + ":" + subscriberName);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置方法执行线程
     *
     * @param threadMode      方法执行线程
     * @param subscriberMethod 执行的订阅方法
     * @param subscriber       订阅类
     * @param args             参数列表
     */
    void dispatchOn(String threadMode, Method subscriberMethod, Object subscriber, Object... args) {
        // Switches on the SubscribeThread constants. Any other string throws on the posting
        // thread, which also stops the dispatch loop for the remaining subscribers.
        switch (threadMode) {
            case SubscribeThread.MAIN_THREAD:
                // Arguments are captured now, and the handler runs later when the main looper
                // reaches this message.
                mainHandler.post(new MainThreadCall(EventBus.this, subscriberMethod, subscriber, args));
                break;
            case SubscribeThread.WORKER_THREAD:
                ThreadPoolUtils.getExecutor().execute(new WorkerThreadCall(EventBus.this, subscriberMethod, subscriber, args));
                break;
            case SubscribeThread.CURRENT_THREAD:
                invokeMethod(subscriberMethod, subscriber, args);
                break;
            default:
                throw new IllegalArgumentException("Wrong Subscribe thread");
        }
    }


    /**
     * 方法反调
     *
     * @param method 方法名
     * @param caller 调用类
     * @param args   参数
     */
    static void invokeMethod(Method method, Object caller, Object... args) {
        try {
            // Exceptions thrown by the handler arrive wrapped in InvocationTargetException and are
            // only printed, so one failing handler does not stop delivery to the others.
            method.invoke(caller, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs the subscriber class that should receive an event with the pending event itself.
     */
    static class Registration<E> {
        public Class eventType;
        public E event;
    }

}
