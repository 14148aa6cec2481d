/*
 * Runnable that EventBus posts to its main-looper handler. When it runs, it invokes the stored
 * method on the stored target with the stored arguments through EventBus.invokeMethod.
 */
package com.fentadex.logistics.common.utils.event;

import java.lang.reflect.Method;

/**
 * 主线程调用方法实现
 *
 */
class MainThreadCall implements Runnable {
    EventBus bus;
    Method method;
    Object target;
    Object[] args;

    MainThreadCall(EventBus bus, Method method, Object target, Object[] args) {
        this.bus = bus;
        this.method = method;
        this.target = target;
        this.args = args;
    }

    @Override
    public void run() {
        EventBus.invokeMethod(method, target, args);
    }
}
