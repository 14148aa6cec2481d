package com.fentadex.logistics.common.utils.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 新版本的事件订阅器-annotation
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    // 订阅线程模式
    String threadMode() default SubscribeThread.MAIN_THREAD;
}
