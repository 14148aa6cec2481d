/*
 * OkHttp interceptor that always performs the real request first and then may overwrite the status
 * code, sleep or throw. Its behaviour is driven by a static MockConfig shared by every instance.
 * setCurrentConfig installs that config and reseeds the random source that decides failures.
 */
package com.fentadex.logistics.common.http.mock;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MockInterceptor implements Interceptor {
    private boolean enabled;
    private static MockConfig currentConfig;
    private static Random random;

    public static MockConfig getCurrentConfig() {
        return currentConfig;
    }

    public MockInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    public static void setCurrentConfig(MockConfig config) {
        currentConfig = config;
        // The fixed seed makes the pass/fail sequence repeat identically after every save. random
        // is set only here, together with the config that intercept checks.
        random = new Random(47);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response.Builder builder = chain.proceed(chain.request()).newBuilder();
        // A failure rate of 0 or less switches off every part of the config, including the status
        // code and the delay.
        if (currentConfig != null && currentConfig.getFailureRate() > 0) {
            if (currentConfig.getStatusCode() != 0) {
                builder.code(currentConfig.getStatusCode());
            }

            if (currentConfig.getDelayMillis() > 0) {
                try {
                    Thread.sleep(currentConfig.getDelayMillis());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (currentConfig.getThrowables() != null && currentConfig.getThrowables().size() > 0) {
                // nextFloat is in [0, 1), so a rate of 1 hits every time and 0.25 hits about one
                // request in four.
                if (random.nextFloat() < currentConfig.getFailureRate()) {
                    int index = random.nextInt(currentConfig.getThrowables().size());
                    Throwable throwable = currentConfig.getThrowables().get(index);
                    if (throwable instanceof StatusCodeException) {
                        // A StatusCodeException only rewrites the code and keeps the real body;
                        // any other throwable reaches the caller wrapped in an IOException.
                        builder.code(((StatusCodeException) throwable).getStatusCode());
                    } else {
                        throw new IOException(throwable);
                    }
                }
            }
        }

        return builder.build();
    }
}
