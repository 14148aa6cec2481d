/*
 * Rewrites real HTTP responses according to one MockBehavior held in static fields, which the
 * settings panel replaces on each save. Each call first runs the real request, then may replace
 * the status code, sleep for the delay, and either set a StatusCodeException's code or throw an
 * IOException wrapping the chosen Throwable.
 */
package com.lorvonix.lib.lib_network_mock;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MockInterceptor implements Interceptor {

    private static MockBehavior sMockBehavior;
    private static Random       sRandom;

    private boolean isDebug;

    public MockInterceptor(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public static void setsMockBehavior(MockBehavior sMockBehavior) {
        MockInterceptor.sMockBehavior = sMockBehavior;
        // A fixed seed makes the failure draws repeat the same sequence after each new behavior.
        sRandom = new Random(47);
    }

    public static MockBehavior getMockBehavior() {
        return sMockBehavior;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder builder = originalResponse.newBuilder();
        // With no behavior or a rate of 0 or less, the status code and delay are ignored as well.
        if (sMockBehavior == null || !(sMockBehavior.getFailureRate() > 0)) {
            return builder.build();
        }
        if (sMockBehavior.getStatusCode() != 0) {
            builder.code(sMockBehavior.getStatusCode());
        }
        if (sMockBehavior.getDelayMs() > 0) {
            try {
                Thread.sleep(sMockBehavior.getDelayMs());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A failure fires when the draw is below the rate, so a rate of 0.3 fails about three
        // calls in ten; a failed call picks one Throwable uniformly.
        if (sMockBehavior.getThrowables() != null
                && sMockBehavior.getThrowables().size() > 0
                && sRandom.nextFloat() < sMockBehavior.getFailureRate()) {
            int index = sRandom.nextInt(sMockBehavior.getThrowables().size());
            Throwable throwable = sMockBehavior.getThrowables().get(index);
            if (throwable instanceof StatusCodeException) {
                int statusCode = ((StatusCodeException) throwable).getStatusCode();
                builder.code(statusCode);
            } else {
                throw new IOException(throwable);
            }
        }

        return builder.build();
    }


}
