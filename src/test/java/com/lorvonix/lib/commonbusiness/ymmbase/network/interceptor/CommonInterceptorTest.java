/*
 * Sends requests through a real OkHttpClient whose application interceptors are CommonInterceptor
 * and then a recording fake server. The test therefore sees the request exactly as
 * CommonInterceptor passed it on. SecurityCenter holds the credentials the interceptor reads and
 * the session it is expected to update, and setUp seeds it before every test.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The auth headers every API request gets, and the session every reply may renew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonInterceptorTest {

    /**
     * The last request to reach the fake server; each send overwrites it.
     */
    private Request seen;

    private final Interceptor server = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            seen = chain.request();
            // Every reply carries YSession renewed, which CommonInterceptor is expected to store
            // in SecurityCenter.
            return new Response.Builder().request(seen).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("YSession", "renewed").body(ResponseBody.create(null, "{}")).build();
        }
    };

    @Before
    public void setUp() {
        SecurityCenter.init(RuntimeEnvironment.getApplication());
        SecurityCenter.getInstance().setBasicAuthentication("Basic abc");
        SecurityCenter.getInstance().setYsession("s1");
    }

    private void send(Request.Builder request) throws Exception {
        // OkHttp runs application interceptors in the order added, so CommonInterceptor edits the
        // request before server records it.
        new OkHttpClient.Builder().addInterceptor(new CommonInterceptor()).addInterceptor(server).build()
                .newCall(request.url("http://localhost/api").build()).execute();
    }

    @Test
    public void addsAuthAndSessionUnlessTheRequestOptsOut() throws Exception {
        send(new Request.Builder());
        assertEquals("Basic abc", seen.header("Authorization"));
        assertEquals("s1", seen.header("YSession"));
        assertEquals("renewed", SecurityCenter.getInstance().getYsession());

        // With-Auth and Set-Cookie set to 0 are expected to suppress Authorization and YSession.
        // The With-Auth header itself still reaches the server.
        send(new Request.Builder().header("With-Auth", "0").header("Set-Cookie", "0"));
        assertNull(seen.header("Authorization"));
        assertNull(seen.header("YSession"));
        assertEquals("0", seen.header("With-Auth"));
    }
}
