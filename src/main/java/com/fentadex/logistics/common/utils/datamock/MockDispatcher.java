/*
 * Schedules mock processing on the Android main thread: scheduleInvoke builds a filled object with
 * DataMocker.create, and runDelayed posts a ProcessingInvoker that later calls the object's
 * MockProcessing methods with the topic.
 */
package com.fentadex.logistics.common.utils.datamock;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 该工具用于在开发调试的时候Mock出真实数据结构
 */
public class MockDispatcher {
    /**
     * 创建一个对象，并延迟调用它标注了@MockProcessing的方法
     *
     * @param cls         对象的目标类型
     * @param endDelayed  延迟分发的时间
     * @param entry       传给被标注方法的参数
     * @param <TopicType> 参数的类型
     */
    @SuppressWarnings("unchecked")
    public static <TopicType> void scheduleInvoke(Class cls, int endDelayed, TopicType entry) {
        Object mockEntity = DataMocker.create(cls);
        runDelayed(mockEntity, endDelayed, entry);
    }

    /**
     * 发送一条Topic给目标分发器，并添加延迟
     *
     * @param mockCarrier 参数体类
     * @param endDelayed  延迟分发的时间
     * @param <TopicType> 主题
     */
    public static <TopicType> void runDelayed(Object mockCarrier, int endDelayed, final TopicType topic) {
        // A new Handler on the main Looper runs the invoker after endDelayed milliseconds,
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ProcessingInvoker(topic, mockCarrier),
                endDelayed);
    }

    /**
     * True only when the method has exactly one parameter whose type is the same class as
     * paramClz; a supertype, interface or primitive parameter doesn't match a topic's runtime
     * class.
     */
    static boolean hasSingleParam(Method method, Class paramClz) {
        boolean result = false;
        Class[] clzArray = method.getParameterTypes();
        if (clzArray != null && clzArray.length == 1) {
            for (Class clz : clzArray) {
                if (clz == paramClz) {
                    result = true;
                }
            }
        }
        return result;
    }
}
