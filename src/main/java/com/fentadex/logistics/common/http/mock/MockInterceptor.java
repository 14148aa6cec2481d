package com.fentadex.logistics.common.http.mock;

import java.io.IOException;
import java.util.Random;

import lz.ak_2;
import lz.ay_2;

/**
 * Interceptor that applies the current MockConfig, which is static and so shared by every
 * instance.
 */
public class MockInterceptor implements ak_2 {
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
        // A fixed seed makes the same failure sequence repeat after each save.
        random = new Random(47);
    }

    @Override
    public ay_2 intercept(ak_2.a_2 chain) throws IOException {
        ay_2.a_2 builder = chain.a(chain.a()).i();
        // The random source is set together with the config, so it is non-null whenever this
        // branch runs.
        if (currentConfig != null && currentConfig.getFailureRate() > 0) {
            // The status override and the delay apply on every call once the rate is above 0. Only
            // the throwable choice depends on the random draw.
            if (currentConfig.getStatusCode() != 0) {
                builder.a(currentConfig.getStatusCode());
            }

            if (currentConfig.getDelayMillis() > 0) {
                try {
                    // An interrupt only prints and cuts the delay short.
                    Thread.sleep(currentConfig.getDelayMillis());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (currentConfig.getThrowables() != null && currentConfig.getThrowables().size() > 0) {
                if (random.nextFloat() < currentConfig.getFailureRate()) {
                    int index = random.nextInt(currentConfig.getThrowables().size());
                    Throwable throwable = currentConfig.getThrowables().get(index);
                    if (throwable instanceof StatusCodeException) {
                        builder.a(((StatusCodeException) throwable).getStatusCode());
                    } else {
                        // Wrapped in IOException because intercept may only throw IOException.
                        throw new IOException(throwable);
                    }
                }
            }
        }

        return builder.a();
    }
}
