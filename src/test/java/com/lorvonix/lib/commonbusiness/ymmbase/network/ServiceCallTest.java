/*
 * Builds an Api proxy through ServiceManager, with an OkHttp interceptor answering in place of a
 * server. It checks that a synchronous execute returns the parsed body. It also checks that
 * enqueue with a YMMCallBack subclass sends result 1 to onSuccessResponse, and sends result 0 to
 * onFailure as a ResultCodeException carrying the code and errorMsg. Asynchronous outcomes are
 * awaited by polling the recorder while idling Robolectric's main looper, so any callback posted
 * there gets to run.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CallAdapterFactory;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;

/** A service call through ServiceManager and the Call adapter, judged by YMMCallBack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceCallTest {

    interface Api {
        @POST("ok")
        Call<BaseResponse> ok();

        @POST("fail")
        Call<BaseResponse> fail();
    }

    /** Stands for the server: "ok" answers result 1, anything else result 0 with a message. */
    private static final Interceptor SERVER = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            String json = chain.request().url().encodedPath().endsWith("/ok")
                    ? "{\"result\":1}" : "{\"result\":0,\"errorMsg\":\"no cargo\"}";
            // chain.proceed is never called, so no connection is opened. OkHttp's Response.Builder
            // needs request, protocol, code and message, or build throws.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }
    };

    private Api api() {
        // Retrofit needs a call adapter factory for methods returning a type other than its own
        // Call, here the library's Call. A new config and service are built on every call.
        CommonConfig config = new CommonConfig("http://localhost/",
                Collections.<CallAdapter.Factory>singletonList(CallAdapterFactory.create()),
                Collections.<Converter.Factory>singletonList(GsonConverterFactory.create()),
                new OkHttpClient.Builder().addInterceptor(SERVER));
        return ServiceManager.getService(config, Api.class);
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. On timeout it returns quietly and leaves
        // the failure to the assertion that follows.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            // Robolectric's main looper is paused by default, so tasks posted to it run only when
            // idle is called here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static class Recorder extends YMMCallBack<BaseResponse> {
        /**
         * Holds the body on success and the Throwable on failure, so the test tells the outcomes
         * apart by type.
         */
        final AtomicReference<Object> outcome = new AtomicReference<>();

        @Override
        protected void onSuccessResponse(BaseResponse data) {
            outcome.set(data);
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            outcome.set(t);
        }
    }

    @Test
    public void resultOneIsSuccessOtherResultsFailWithTheServerMessage() throws Exception {
        // execute returns the parsed body directly without a YMMCallBack, so this only checks that
        // Gson filled result.
        assertEquals(1, api().ok().execute().body().getResult());

        Recorder ok = new Recorder();
        api().ok().enqueue(ok);
        await(ok.outcome);
        assertTrue(ok.outcome.get() instanceof BaseResponse);

        Recorder fail = new Recorder();
        api().fail().enqueue(fail);
        await(fail.outcome);
        // The cast doubles as a type check: a ClassCastException means a success or another
        // Throwable arrived instead.
        ResultCodeException e = (ResultCodeException) fail.outcome.get();
        assertEquals(0, e.getResultCode());
        assertEquals("no cargo", e.getMessage());
    }
}
