/*
 * Times each call around chain.proceed and, when the response has a positive numeric Current-Time
 * header, hands that server timestamp to AdjustTime with the request's midpoint on the
 * elapsed-realtime clock and half the round-trip time in nanoseconds.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.os.SystemClock;

import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 用于校准时间
 * 使用到的header:Current-Time
 */

public class AdjustTimeInterceptor implements Interceptor {

    public static long lastServerTime;

    @Override
    public Response intercept(Chain chain) throws IOException {

        //发出请求时的系统时间
        long sentElapsed = SystemClock.elapsedRealtime();
        long sentNanos = System.nanoTime();

        Response response = chain.proceed(chain.request());

        //接收到返回时的系统时间
        long receivedNanos = System.nanoTime();
        long receivedElapsed = SystemClock.elapsedRealtime();

        //header里获取服务器时间
        String currentTime = response.header("Current-Time");
        // Stays 0 when the header is missing or not a number, because Long.valueOf throws on null
        // or bad text and the catch ignores it.
        long serviceTimestamp = 0;
        try {
            serviceTimestamp = Long.valueOf(currentTime);
        } catch (Exception e) {

        }
        if (serviceTimestamp > 0) {
            //更新服务器时间
            AdjustTime.set(serviceTimestamp, (sentElapsed + receivedElapsed) / 2, (receivedNanos - sentNanos) / 2);
        }
        // Written after every response, so a missing or unparsable header resets it to 0.
        lastServerTime = serviceTimestamp;
        return response;
    }
}
