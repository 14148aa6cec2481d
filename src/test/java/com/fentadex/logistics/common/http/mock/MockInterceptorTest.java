/*
 * Runs real OkHttp calls through a MockInterceptor and then the SERVER interceptor, which answers
 * 200 to anything that gets through. Any other outcome therefore comes from MockInterceptor. Its
 * config is static and shared by every instance, so reset clears it after each test. A status code
 * alone changes nothing until a failure rate above zero is set. With a rate of 1, every call
 * fails, either with its status code or with an IOException wrapping the configured Throwable.
 */
package com.fentadex.logistics.common.http.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The network-failure simulator that LogisticsApplication puts in front of every request. */
public class MockInterceptorTest {

    /** Stands for the server: every request that gets through is answered 200. */
    private static final Interceptor SERVER = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(null, "{}")).build();
        }
    };

    /**
     * Builds a fresh client for each call, with MockInterceptor before SERVER because application
     * interceptors run in the order they are added. Returns only the status code.
     */
    private int call() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new MockInterceptor(false)).addInterceptor(SERVER).build();
        return client.newCall(new Request.Builder().url("http://localhost/x").build()).execute().code();
    }

    @After
    public void reset() {
        // Clearing the static config keeps one test's failures out of the next. With no config
        // set, requests pass through, as the first call of the first test shows.
        MockInterceptor.setCurrentConfig(null);
    }

    @Test
    public void statusOverrideAppliesOnlyOnceFailureRateIsAboveZero() throws IOException {
        assertEquals(200, call());
        MockInterceptor.setCurrentConfig(MockConfig.create(503));
        assertEquals(200, call());
        MockInterceptor.setCurrentConfig(new MockConfig.Builder().statusCode(503).failureRate(0.5f).build());
        assertEquals(503, call());
    }

    @Test
    public void drawnFailuresGiveTheirStatusCodeOrAnIOException() throws IOException {
        // A rate of 1 makes every call draw a failure; a StatusCodeException becomes a response
        // carrying its code, 410.
        MockInterceptor.setCurrentConfig(MockConfig.create(new StatusCodeException("gone", 410), 1f));
        assertEquals(410, call());
        MockInterceptor.setCurrentConfig(MockConfig.create(
                Arrays.<Throwable>asList(new IllegalStateException("boom")), 1f));
        try {
            call();
            fail("expected the simulated failure");
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
    }
}
