/*
 * String constants naming where an EventSubscribe handler runs. EventBus.dispatchOn switches on
 * exactly these values and throws for any other string.
 */
package com.fentadex.logistics.common.utils.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 订阅线程
 *
 */

public class SubscribeThread {
    public static final String MAIN_THREAD = "main";
    public static final String CURRENT_THREAD = "current";
    public static final String WORKER_THREAD = "worker";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Subscription {

    }
}
