/*
 * Derives per-call configurations from the default CommonConfig, so init must have run first. Each
 * method copies the default OkHttp client, changes the copy, and wraps it in a new CommonConfig
 * with the default's base URL.
 */
package com.lorvonix.lib.network.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonConfigFactory {

    private CommonConfigFactory() {

    }

    public static final int BIG_TIME_OUT_SECONDS = 60;

    /**
     * 显式重写timeout的接口配置
     */
    public static CommonConfig withTimeout(long timeout, TimeUnit timeUnit) {
        // Building the default client and calling newBuilder gives an independent copy, so these
        // timeouts do not reach the default's shared builder.
        OkHttpClient.Builder okHttpClientBuilder = CommonConfig.getDefault().okHttpBuilder().build().newBuilder();
        okHttpClientBuilder.connectTimeout(timeout, timeUnit);
        okHttpClientBuilder.readTimeout(timeout, timeUnit);
        okHttpClientBuilder.writeTimeout(timeout, timeUnit);
        // Converters and call adapters come from the default through the constructor's fallbacks.
        return new CommonConfig(CommonConfig.getDefault().getBaseUrl(), okHttpClientBuilder);
    }

    /**
     * 显式重写timeout以及retryOnFailure
     */
    public static CommonConfig withTimeout(long timeout, TimeUnit timeUnit, boolean isRetryOnFailure) {
        OkHttpClient.Builder okHttpClientBuilder = CommonConfig.getDefault().okHttpBuilder().build().newBuilder();
        okHttpClientBuilder.connectTimeout(timeout, timeUnit);
        okHttpClientBuilder.readTimeout(timeout, timeUnit);
        okHttpClientBuilder.writeTimeout(timeout, timeUnit);
        okHttpClientBuilder.retryOnConnectionFailure(isRetryOnFailure);
        return new CommonConfig(CommonConfig.getDefault().getBaseUrl(), okHttpClientBuilder);
    }

    /**
     * 大接口的超时时间为60S
     */
    public static CommonConfig withBigTimeout() {
        return withTimeout(BIG_TIME_OUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 需要在原配置的基础上，增加重试功能
     */
    public static CommonConfig withRetryTime(int retryTime) {
        OkHttpClient.Builder okHttpClientBuilder = CommonConfig.getDefault().okHttpBuilder().build().newBuilder();
        okHttpClientBuilder.interceptors().add(new RetryInterceptor(retryTime));
        return new CommonConfig(CommonConfig.getDefault().getBaseUrl(), okHttpClientBuilder);
    }

    public static class RetryInterceptor implements Interceptor {
        private int retryTimes;

        public RetryInterceptor(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int tryCount = 0;
            // With retryTimes 2 and every response failing, there are three calls, and the third
            // response is returned. Zero or a negative value gives a single call. An IOException
            // from proceed is not caught.
            while (!response.isSuccessful() && tryCount < retryTimes) {
                // The failed response is closed before the request is issued again, which releases
                // it.
                response.close();
                response = chain.proceed(request);
                tryCount++;
            }
            return response;
        }
    }

}
