/*
 * Runnable that EventBus.postDelayed queues on the main handler; when the delay ends it hands the
 * stored event to the bus's dispatch.
 */
package com.fentadex.logistics.common.utils.event;

/**
 * 延时发送器
 *
 */
class DelayedPost implements Runnable {
    EventBus bus;
    Object target;

    DelayedPost(EventBus bus, Object m) {
        this.bus = bus;
        target = m;
    }

    @Override
    public void run() {
        bus.dispatch(target);
    }
}
