/*
 * Runnable posted by MockDispatcher that calls, on mockCarrier, every declared method marked
 * MockProcessing whose single parameter is exactly the topic's class.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.reflect.Method;

final class ProcessingInvoker implements Runnable {
    final Object topic;
    final Object mockCarrier;

    ProcessingInvoker(Object topic, Object mockCarrier) {
        this.topic = topic;
        this.mockCarrier = mockCarrier;
    }

    @Override
    public void run() {
        // Only methods declared on the carrier's own class are scanned; an exception from one call
        // is printed and the loop goes on to the next.
        Class targetClz = mockCarrier.getClass();
        //反射所有方法
        for (Method m : targetClz.getDeclaredMethods()) {
            //获得有标注了MockProcessing的方法
            if (m.isAnnotationPresent(MockProcessing.class)) {
                //并且方法的参数是topic的类型时，那么就调用这个方法
                if (MockDispatcher.hasSingleParam(m, topic.getClass())) {
                    m.setAccessible(true);
                    try {
                        m.invoke(mockCarrier, topic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
