/*
 * Sends JSON POST requests over a shared Apache HttpClient and turns each response into a
 * JSONObject or a typed exception. A request enters through postJson, which runs login calls one
 * at a time and holds cookie-bound requests until a session exists. postJsonExecutor then prepares
 * the body, which may be encrypted or deflated, and adds auth, session, signature and client
 * headers. It runs the request on a lazily built client and passes a 200 response to
 * dealSuccessResult, which captures the session, reads and decrypts the body and reports timing.
 * Static state (application, clients, proxy, debug and encryption flags) is shared by every caller
 * of the single instance. init must run first, because the network check uses the connectivity
 * manager set there.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.fentadex.logistics.solibs.Buddha;
import com.lorvonix.lib.commonbusiness.ymmbase.YMMBaseApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.AuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.CookieNotSetAuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpConnectTimeoutException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkConnectionException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SessionInvalidateException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.HeaderInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompressUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.security.RSAUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMgr {

    private static final String LOG_TAG = HttpMgr.class.getSimpleName();
    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach the
     * instance.
     */
    private static HttpMgr instance = new HttpMgr();
    private static String mBasicAuthText = "";
    /**
     * Monitor that login requests hold for their whole run and that cookie-bound requests wait on,
     * so both kinds run one at a time while a login is in flight.
     */
    private static final Object loginLock = new Object();
    /**
     * True only while a login request is running inside loginLock; other requests read it to
     * decide whether to queue behind the login.
     */
    private boolean isDoingLogin = false;

    private static YMMBaseApplication app;
    /**
     * Shared pooled client for requests with timeouts, built on the first getHttpsClient call and
     * reused afterwards.
     */
    private static DefaultHttpClient httpClient;
    /**
     * Second pooled client used only for requests whose config turns timeouts off, so removing
     * timeout params never touches the shared client.
     */
    private static DefaultHttpClient httpClientWithNoTimeout;
    /**
     * When set, getHttpsClient routes every later request through this host; when null and not in
     * debug mode, requests are forced to go direct.
     */
    private static HttpHost proxy = null;
    /**
     * Enables the per-request statistics lines in logcat and leaves the client's proxy route
     * untouched when no proxy is set.
     */
    private static boolean isDebug = false;
    /**
     * Global switch; a request is encrypted only when this and the request's own isNeedEncrypt
     * flag are both true.
     */
    private static boolean useEncrypt = false;
    /**
     * Set only by init; isNetworkAvailable dereferences it, so a request made before init fails on
     * a null reference.
     */
    private static ConnectivityManager connectivityManager;
    private static final int JPEG_PIC_COMPRESS_QUALITY = 70;


    /**
     * Holds each request's timing builder from the moment the response arrives until
     * dealSuccessResult or the error path has reported it, keyed by the request's config object.
     */
    private ConcurrentHashMap<HttpConfig, HttpStatisticsBuilder> mCurrentRequest = new ConcurrentHashMap<HttpConfig, HttpStatisticsBuilder>();

    public static HttpHost getProxy() {
        return proxy;
    }

    public static boolean isUseEncrypt() {
        return useEncrypt;
    }

    public static void setUseEncrypt(boolean useEncrypt) {
        HttpMgr.useEncrypt = useEncrypt;
    }


    /**
     * Takes effect on the next getHttpsClient call, because the proxy param is rewritten onto the
     * client each time a client is fetched.
     */
    public static void setProxy(HttpHost proxy) {
        HttpMgr.proxy = proxy;
    }

    private HttpMgr() {
        //singleton
    }

    /**
     * Must be called before any request: it stores the application used for event logs and
     * login-URL checks and fetches the connectivity service.
     */
    public static void init(YMMBaseApplication ymmBaseApplication) {
        app = ymmBaseApplication;
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static HttpMgr getInstance() {
        return instance;
    }

    /**
     * Calls the executor directly, so it skips the login lock and the wait for a session that
     * postJson(PostJsonHttpConfig) applies.
     */
    @Deprecated
    public JSONObject postJson(String url, JSONObject postdata, boolean isWithAuth)
            throws Exception {

        PostJsonHttpConfig postJsonHttpConfig = new PostJsonHttpConfig();
        postJsonHttpConfig.setUrl(url);
        postJsonHttpConfig.setPostData(postdata.toString());
        postJsonHttpConfig.setWithAuth(isWithAuth);

        JSONObject result = null;
        // Both branches run the same executor; the only difference is that the cookie flag follows
        // the auth flag.
        if (postJsonHttpConfig.isWithAuth()) {
            postJsonHttpConfig.setSetCookie(true);
            result = postJsonExecutor(postJsonHttpConfig);
        } else {
            postJsonHttpConfig.setSetCookie(false);
            result = postJsonExecutor(postJsonHttpConfig);
        }
        return result;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        HttpMgr.isDebug = isDebug;
    }

    /**
     * The client is built once and shared by every request with timeouts; a request with timeouts
     * off gets a second client, also built once, so the shared one keeps its timeouts. Timeout and
     * proxy params are written onto the client on every call.
     */
    private synchronized static HttpClient getHttpsClient(HttpConfig httpConfig) {
        // The client is built once under the class lock; later calls skip construction and only
        // rewrite params.
        if (httpClient == null) {

            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // The keystore is loaded empty just to satisfy the SSLSocketFactory constructor;
                // the overrides below make their sockets from sslContext instead.
                trustStore.load(null, null);

                SSLSocketFactory sf = new SSLSocketFactory(trustStore) {
                    SSLContext sslContext = SSLContext.getInstance("TLS");

                    {
                        // default trust managers verify the server certificate chain
                        sslContext.init(null, null, null);
                    }

                    @Override
                    public Socket createSocket() throws IOException {
                        return sslContext.getSocketFactory().createSocket();
                    }

                    @Override
                    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                        // Used when a TLS socket is layered over an existing connection; the host
                        // name is checked against the peer certificate by the verifier set below
                        // before the socket is returned.
                        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
                        getHostnameVerifier().verify(host, sslSocket);
                        return sslSocket;
                    }
                };

                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
                HttpProtocolParams.setUseExpectContinue(params, false);

                // The per-route cap of 200 is above the pool total of 100, so in practice the
                // total caps connections to any single host as well.
                ConnManagerParams
                        .setMaxConnectionsPerRoute(params,
                                new ConnPerRoute() {

                                    @Override
                                    public int getMaxForRoute(HttpRoute httproute) {
                                        int maxRouteSize = 200;
                                        return maxRouteSize;
                                    }
                                });

                // 设置最大连接数

                ConnManagerParams.setMaxTotalConnections(params, 100);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sf, 443));

                // A thread-safe pooled manager lets concurrent requests share the single client
                // instance.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                        schemeRegistry);

                httpClient = new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fallback client with default scheme registry and params, so a request still gets a
        // client if the custom setup threw.
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
        DefaultHttpClient client = httpClient;
        // Requests without timeouts get the separate client, built once through the multipart
        // builder and cached.
        if (!httpConfig.isNeedTimeOut()) {
            if (httpClientWithNoTimeout == null) {
                httpClientWithNoTimeout = (DefaultHttpClient) getHttpsClientForMultipartPost();
            }
            client = httpClientWithNoTimeout;
        }
        HttpParams normalParams = client.getParams();

        // Config timeouts are in seconds; for example a connection timeout of 15 becomes 15000 ms
        // and a socket timeout of 30 becomes 30000 ms.
        if (httpConfig.isNeedTimeOut()) {

            // Limits the wait for a free pooled connection to 10000 ms, separate from the connect
            // and read limits.
            ConnManagerParams.setTimeout(normalParams, 10000);
            HttpConnectionParams.setConnectionTimeout(normalParams, httpConfig.getConnectionTimeout() * 1000);
            HttpConnectionParams.setSoTimeout(normalParams, httpConfig.getSocketTimeout() * 1000);

        } else {
            // With these params absent, HttpClient falls back to its default of 0, which means
            // waiting without limit for a connection, a connect and each read.
            normalParams.removeParameter(ConnManagerPNames.TIMEOUT);
            normalParams.removeParameter(CoreConnectionPNames.CONNECTION_TIMEOUT);
            normalParams.removeParameter(CoreConnectionPNames.SO_TIMEOUT);

        }

        // Order of choice: an explicit proxy wins; otherwise outside debug mode the route is
        // pinned to NO_HOST so no proxy is used, and in debug mode whatever route param is already
        // present is kept.
        if (proxy != null) {
            ConnRouteParams.setDefaultProxy(normalParams, proxy);
        } else if (!isDebug) {
            ConnRouteParams.setDefaultProxy(normalParams, ConnRouteParams.NO_HOST);
        }
        // The values are written into the client's own params object, so they stay in place for
        // later callers until the next call overwrites them.
        client.setParams(normalParams);
        return client;
    }

    /**
     * Builds a fresh client on every call with the same pool settings as the shared one but the
     * SSLSocketFactoryEx factory; getHttpsClient caches the result for no-timeout requests, and
     * any setup failure yields a default client.
     */
    private static synchronized HttpClient getHttpsClientForMultipartPost() {

        DefaultHttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, false);

            ConnManagerParams
                    .setMaxConnectionsPerRoute(params,
                            new ConnPerRoute() {

                                @Override
                                public int getMaxForRoute(HttpRoute httproute) {
                                    int maxRouteSize = 200;
                                    return maxRouteSize;
                                }
                            });

            // 设置最大连接数

            ConnManagerParams.setMaxTotalConnections(params, 100);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                    schemeRegistry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
            client = new DefaultHttpClient();
        }

        return client;
    }

    /**
     * Builds a config from the arguments and sends it through the gated postJson, so login
     * ordering and the session wait apply.
     */
    public JSONObject postJson(String url, JSONObject postdata, boolean isWithAuth, boolean needsetCookie)
            throws Exception {

        PostJsonHttpConfig postJsonHttpConfig = new PostJsonHttpConfig();

        postJsonHttpConfig.setWithAuth(isWithAuth);
        postJsonHttpConfig.setSetCookie(needsetCookie);
        postJsonHttpConfig.setUrl(url);
        postJsonHttpConfig.setPostData(postdata.toString());

        return postJson(postJsonHttpConfig);

    }

    /**
     * Picks one of three paths: a login URL runs under loginLock and wakes waiters when it ends; a
     * cookie-bound request runs under loginLock when no session exists or a login is running; any
     * other request goes straight to the executor.
     */
    public JSONObject postJson(PostJsonHttpConfig postJsonHttpConfig) throws Exception {

        // The session is read once here; the branch choice below uses this value, and it is only
        // read again after waiting.
        String yessionCookie = SecurityCenter.getInstance().getYsession();
        JSONObject result = null;
        // Whether a URL counts as a login is decided by the application object, so init must have
        // stored it.
        if (app.isLoginUrl(postJsonHttpConfig.getUrl())) {
            synchronized (loginLock) {
                // mark the login as running and wake up waiting requests afterwards
                isDoingLogin = true;
                // The flag is reset and waiters are woken even when the executor throws.
                try {
                    result = postJsonExecutor(postJsonHttpConfig);
                } finally {
                    isDoingLogin = false;
                    loginLock.notifyAll();
                }
            }
        } else if (postJsonHttpConfig.isSetCookie() && (TextUtils.isEmpty(yessionCookie) ||
                isDoingLogin)) {
            // Entering this block already blocks while a login holds loginLock, because the login
            // keeps the lock for its entire request; the timed wait covers the case where no login
            // has started yet.
            synchronized (loginLock) {
                // Waits up to 5000 ms for a session and reads it again; if it is still empty, a
                // request with auth fails in the executor on the missing cookie. The request is
                // sent while still holding loginLock, so these requests run one at a time.
                if (TextUtils.isEmpty(yessionCookie)) {
                    // wait until a session has been set
                    loginLock.wait(5000);
                    yessionCookie = SecurityCenter.getInstance().getYsession();
                }
                result = postJsonExecutor(postJsonHttpConfig);
            }
        } else {
            // Requests that don't need a cookie, or that already have a session while no login
            // runs, never touch loginLock and can run in parallel.
            result = postJsonExecutor(postJsonHttpConfig);
        }

        return result;
    }


    /**
     * Runs one POST end to end and either returns parsed JSON from a 200 response or throws;
     * non-200 codes and I/O failures are converted to the module's exception types by
     * dealErrorHttpCode and preDealException.
     */
    private JSONObject postJsonExecutor(PostJsonHttpConfig postJsonHttpConfig) throws Exception {
        // Checked before any statistics builder exists, so an offline failure sends no statistics
        // event.
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }
        HttpStatisticsBuilder builder = new HttpStatisticsBuilder();
        HttpPost post = null;
        try {
            LogUtil.i(LOG_TAG, "POST URL:" + postJsonHttpConfig.getUrl() + " POST-DATA:"
                    + postJsonHttpConfig.getPostData());
            post = new HttpPost(postJsonHttpConfig.getUrl());
            HttpEntity httpEntity = null;
            //group security encrypt
            if (useEncrypt && postJsonHttpConfig.isNeedEncrypt()) {
                // encrypt may replace the post data with an envelope and stores the encryption
                // result as extras, which later steps rely on.
                encrypt(postJsonHttpConfig);
                // Null or empty extras mean encryption produced nothing, so the request is
                // reported to the monitor log and stopped before anything is sent.
                if (postJsonHttpConfig.getExtras() == null || postJsonHttpConfig.getExtras().size() <= 0) {
                    if (app != null) {
                        HashMap<String, String> logParams = new HashMap<>();
                        logParams.put("model", "common");
                        logParams.put("scenario", "communicate");
                        logParams.put("extra_message", String.format("encryptFailed!url->%s", postJsonHttpConfig.getUrl()));
                        app.sendEventLog("monitor", "error", "monitor", logParams);
                    }
                    throw new Buddha.AlgorithmInvalidateException();
                }
            }

            // With request deflate on, the UTF-8 body is deflate-compressed into a byte entity;
            // otherwise it is sent as a UTF-8 string entity.
            if (postJsonHttpConfig.isEnableRequestDeflate()) {
                byte[] postData = getGzipDataFromString(postJsonHttpConfig.getPostData());

                // A null result from compression leaves the request with no entity, so the POST
                // goes out with an empty body.
                if (postData != null) {
                    httpEntity = new ByteArrayEntity(postData);
                }
            } else {
                httpEntity = new StringEntity(postJsonHttpConfig.getPostData(),
                        HTTP.UTF_8);
            }

            if (httpEntity != null) {
                post.setEntity(httpEntity);
            }
            // setHeader replaces any earlier value with the same name, which is what lets the
            // custom headers below override these defaults.
            post.setHeader("Accept", "application/json");
            // A compressed body gets no JSON content type, since the bytes are no longer plain
            // JSON text.
            if (!postJsonHttpConfig.isEnableRequestDeflate()) {
                post.setHeader("Content-type", "application/json");
            }
            if (postJsonHttpConfig.isEnableResponseDeflate()) {
                post.setHeader("Accept-Encoding", "gzip,deflate");
            }
            Map<String, String> customHeaders = postJsonHttpConfig
                    .getCustomHeaders();

            // Custom headers are applied after the defaults and before auth, so they can replace
            // Accept, Content-type or Accept-Encoding, while the auth and Client-Info steps below
            // can still overwrite them.
            if (customHeaders != null && customHeaders.size() > 0) {
                for (Map.Entry<String, String> customeHeader : customHeaders
                        .entrySet()) {
                    post.setHeader(customeHeader.getKey(),
                            customeHeader.getValue());
                }
            }

            // The policy number from the encryption result travels in the Thread header so the
            // server can pick the matching scheme.
            if (postJsonHttpConfig.isNeedEncrypt() && postJsonHttpConfig.getExtras().get("number") != null) {
                post.setHeader("Thread", postJsonHttpConfig.getExtras().get("number").toString());
            }

            // Auth must run before the security step: addSecurityPrefix reads the YSession and
            // Authorization headers set here, and only fills random values when they are absent.
            addAuthPrefix(post, postJsonHttpConfig);
            addSecurityPrefix(post, postJsonHttpConfig);
            // Set last, so it always wins over a custom Client-Info header.
            post.setHeader("Client-Info", HeaderInterceptor.getInstance().getClientInfo());
            LogUtil.i(LOG_TAG, "POST URL:" + postJsonHttpConfig.getUrl() + " HEADER Client-Info:"
                    + HeaderInterceptor.getInstance().getClientInfo());
            // Times only the execute call; reading the body is timed separately in
            // dealSuccessResult.
            builder.startRequest();
            HttpResponse response = getHttpsClient(postJsonHttpConfig).execute(post);
            builder.requestExecuted();
            // Stored after execution so dealSuccessResult can find the same builder by config and
            // add read timing.
            mCurrentRequest.put(postJsonHttpConfig, builder);

            int statusCode = response.getStatusLine().getStatusCode();

            LogUtil.i(LOG_TAG, "Http Result CODE:" + statusCode);

            // Only exactly 200 counts as success; any other code, 2xx included, takes the error
            // path.
            if (statusCode == 200) {
                return dealSuccessResult(response, postJsonHttpConfig);
            } else {
                // The error is reported and the entry removed before dealErrorHttpCode throws,
                // because the catch below skips statistics for HttpStatusCodeException.
                uploadStatisticsWithError(postJsonHttpConfig, builder, statusCode);
                mCurrentRequest.remove(postJsonHttpConfig);
                post.abort();
                releaseResource(response);
                // dealErrorHttpCode throws in every branch, so control passes to the catch block
                // rather than to the return below.
                dealErrorHttpCode(statusCode, postJsonHttpConfig);
                return new JSONObject();
            }

        } catch (Exception e) {
            // Exceptions other than HttpStatusCodeException, such as failures to connect or parse,
            // get their own timing and statistics event here.
            if (!(e instanceof HttpStatusCodeException)) {
                builder.requestExecuted();
                mCurrentRequest.remove(postJsonHttpConfig);
                uploadStatisticsWithException(postJsonHttpConfig, builder, e);
            }
            // preDealException throws in each of its branches, so any failure leaves the executor
            // as an exception.
            preDealException(e);
            return new JSONObject();
        } finally {
            // Aborting on every exit releases the connection this request holds back to the pool
            // whether or not the body was read; failures while aborting are only printed.
            if (post != null) {
                try {
                    post.abort();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a network_exception event with execute time, URL and exception message when the
     * application is set; the logcat lines appear only in debug mode.
     */
    private void uploadStatisticsWithException(PostJsonHttpConfig postJsonHttpConfig, HttpStatisticsBuilder builder, Exception e) {
        if (app != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "HttpMgr");
            params.put("executed_time", "" + builder.getExecuteTime());
            params.put("url", postJsonHttpConfig.getUrl());
            params.put("result", "" + "network_exception");
            params.put("exception", e.getMessage());

            app.sendEventLog("http_statistics", "request", "http", params);
        }

        if (isDebug) {
            Log.i("HttpMgr-S", "tongji:" + postJsonHttpConfig.getUrl());
            Log.i("HttpMgr-S", "tongji-read_time:" + builder.getReadTime());
            Log.i("HttpMgr-S", "tongji-executed_time:" + builder.getExecuteTime());
            Log.i("HttpMgr-S", "tongji-result:" + e.getMessage());

        }
    }

    /**
     * Same as the exception report but with result error_network_code and the status code in place
     * of the message.
     */
    private void uploadStatisticsWithError(PostJsonHttpConfig postJsonHttpConfig, HttpStatisticsBuilder builder, int statusCode) {
        if (app != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "HttpMgr");
            params.put("executed_time", "" + builder.getExecuteTime());
            params.put("url", postJsonHttpConfig.getUrl());
            params.put("result", "" + "error_network_code");
            params.put("code", statusCode + "");

            app.sendEventLog("http_statistics", "request", "http", params);
        }

        if (isDebug) {
            Log.i("HttpMgr-S", "tongji:" + postJsonHttpConfig.getUrl());
            Log.i("HttpMgr-S", "tongji-read_time:" + builder.getReadTime());
            Log.i("HttpMgr-S", "tongji-executed_time:" + builder.getExecuteTime());
            Log.i("HttpMgr-S", "tongji-result:" + statusCode);
        }
    }


    /**
     * Deflate-compresses the UTF-8 bytes of the post data; an IOException is printed and null
     * returned, which the caller treats as no body.
     */
    private byte[] getGzipDataFromString(String postdata) {

        byte[] postbuf = null;
        try {
            postbuf = CompressUtil.deflateCompress(postdata.getBytes(HTTP.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return postbuf;
    }

    /**
     * Encrypts the post data through SecurityCenter using the URL and its path and user id for
     * logging, then stores the returned map as extras. The body is rewritten only when the map
     * carries a nonzero policy number.
     */
    private void encrypt(PostJsonHttpConfig postJsonHttpConfig) throws MalformedURLException,
            JSONException {
        HashMap<String, String> logParams = new HashMap<>();
        URL url = new URL(postJsonHttpConfig.getUrl());
        logParams.put("path", url.getPath());
        logParams.put("userid", "" + SecurityCenter.getInstance().getUserId());

        Map<String, Object> tmpEncryptMap = null;
        try {
            // A MalformedURLException from building the URL above is not caught here and
            // propagates to the executor's catch.
            tmpEncryptMap = SecurityCenter.getInstance().encrypt(url.toString(), postJsonHttpConfig.getPostData().getBytes(HTTP.UTF_8), logParams);
        } catch (UnsupportedEncodingException e) {
            String eMsg;
            if (e != null) {
                eMsg = String.format("UnsupportedEncodingException:%s", e.getMessage());
            } else {
                eMsg = String.format("UnsupportedEncodingException:%s", "Exception==null");
            }
            HashMap<String, String> monitorParams = new HashMap<>();
            monitorParams.put("model", "common");
            monitorParams.put("scenario", "communicate");
            monitorParams.put("extra_message", eMsg);
            app.sendEventLog("monitor", "error", "monitor", monitorParams);
            e.printStackTrace();
        }

        JSONObject tmp = new JSONObject();
        // For example, a map holding number 7 makes the body {"tmp": <random value>, "var":
        // <encrypted bytes as UTF-8>}; a number of 0 keeps the original body while still setting
        // the map as extras.
        int number = tmpEncryptMap != null ? ((Integer) tmpEncryptMap.get("number")).intValue() : 0;
        if (number != 0) {
            tmp.put("tmp", tmpEncryptMap.get("random"));
            String encryptValue = null;
            try {
                encryptValue = new String(((byte[]) tmpEncryptMap.get("encrypt")), HTTP.UTF_8);
                tmp.put("var", encryptValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postJsonHttpConfig.setPostData(tmp.toString());
        }
        // Set even when the map is null; the executor reads null or empty extras as an encryption
        // failure.
        postJsonHttpConfig.setExtras(tmpEncryptMap);
    }

    /**
     * Adds a sign header computed from the YSession and Authorization header values and the
     * request's normalized path, filling either header with random letters when it is missing.
     */
    private void addSecurityPrefix(HttpPost post, HttpConfig postJsonHttpConfig) {
        String ysession = "";
        String authorization = "";
        org.apache.http.Header[] ysessionHeaders = post.getHeaders("YSession");
        if (ysessionHeaders.length > 0) {
            ysession = ysessionHeaders[0].getValue();
        }
        org.apache.http.Header[] authrizationHeaders = post.getHeaders("Authorization");
        if (authrizationHeaders.length > 0) {
            authorization = authrizationHeaders[0].getValue();
        }


        // Unauthenticated requests get a random 19-letter YSession and a random 118-letter
        // Authorization, so the sign always has both inputs.
        if (TextUtils.isEmpty(ysession)) {
            ysession = getRandomString(19);
            post.setHeader("YSession", ysession);
        }
        if (TextUtils.isEmpty(authorization)) {
            authorization = getRandomString(118);
            post.setHeader("Authorization", authorization);
        }

        String str1 = RSAUtil.getStr1(ysession);
        String str2 = RSAUtil.getStr2(authorization);
        String str3 = RSAUtil.getStr3(ysession, authorization);

        String mStr1 = RSAUtil.getP1(str1, str2, str3);
        String mStr2 = RSAUtil.getP2(str2);
        String mStr3 = RSAUtil.getP3(str3);

        String url = postJsonHttpConfig.getUrl();
        String rurl = "/";
        try {
            // Empty path segments are dropped and the trailing slash removed; for example
            // "/a//b/c/" splits into "", "a", "", "b", "c" and yields "/a/b/c", while an empty
            // path keeps "/".
            String[] paths = new URL(url).getPath().split("/");
            StringBuilder builder = new StringBuilder("/");
            for (String item : paths) {
                if (!TextUtils.isEmpty(item)) {
                    builder.append(item);
                    builder.append("/");
                }
            }
            if (builder.length() > 1) {
                rurl = builder.substring(0, builder.length() - 1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String sign = null;
        // An empty result or an exception from getSign leaves the request without a sign header;
        // the error is only printed.
        try {
            sign = RSAUtil.getSign(mStr1, mStr2, mStr3, rurl);
            if (!TextUtils.isEmpty(sign)) {
                post.setHeader("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws in every case: 402 becomes a session-invalid error carrying the cookie flag, 401 an
     * auth failure carrying the auth flag, and any other code a status-code exception.
     */
    private void dealErrorHttpCode(int statusCode, HttpConfig postJsonHttpConfig) throws Exception {

        if (statusCode == 402) {
            throw new SessionInvalidateException(postJsonHttpConfig.isSetCookie());
        } else if (statusCode == 401) {
            throw new AuthFailException(postJsonHttpConfig.isWithAuth());
        } else {
            throw new HttpStatusCodeException(statusCode);
        }
    }

    /**
     * Acts only for requests with auth. A cookie-bound request with no stored session reports
     * AUTH_ERROR to SecurityCenter and fails before sending; otherwise Authorization is always
     * set, even when no session header is needed.
     */
    private void addAuthPrefix(HttpPost post, HttpConfig postJsonHttpConfig) throws Exception {
        if (postJsonHttpConfig.isWithAuth()) {
            if (postJsonHttpConfig.isSetCookie()) {
                if (TextUtils.isEmpty(SecurityCenter.getInstance().getYsession())) {
                    SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.AUTH_ERROR);
                    throw new CookieNotSetAuthFailException(postJsonHttpConfig.isSetCookie());
                } else {
                    post.setHeader("YSession", SecurityCenter.getInstance().getYsession());
                }
            }
            //getBasicAuthStr
            post.setHeader("Authorization", SecurityCenter.getInstance().getBasicAuthentication());
        }
    }

    /**
     * Plain GET on a new default client for each call, without the shared pool, timeouts, proxy
     * route or network check; a non-200 status or an empty body returns null.
     */
    public JSONObject getMetaJSON(String url) throws IOException, JSONException {
        LogUtil.i(LOG_TAG, "getMetaJson->url:" + url);
        HttpGet get = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(get);
        JSONObject strRtn = null;
        if (response.getStatusLine().getStatusCode() == 200) {
            InputStream inStream = response.getEntity().getContent();
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024]; // buff用于存放循环读取的临时数据
            int rc = 0;
            while ((rc = inStream.read(buff)) != -1) {
                swapStream.write(buff, 0, rc);
            }
            swapStream.flush();
            // The bytes are decoded with the platform default charset, unlike the POST path, which
            // uses UTF-8.
            StringBuilder stringBuilder = new StringBuilder(new String(swapStream.toByteArray()));
            if (stringBuilder.length() > 0) {
                LogUtil.i(LOG_TAG, "getMetaJson->Content:" + stringBuilder.toString());
                strRtn = new JSONObject(stringBuilder.toString());
            }
        }
        return strRtn;
    }

    /**
     * Synchronized on the instance, so image uploads run one after another. The bitmap is sent
     * base64-encoded under "token" alongside the extra params, through the gated postJson with
     * timeouts off.
     */
    public synchronized JSONObject postMsgBase64(String interfaceName,
                                                 Bitmap src, String cmd, HashMap<String, String> params,
                                                 boolean needsetCookie, boolean iswithAuth) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        JSONObject jsonParam = new JSONObject();
        if (src == null) {
            throw new Exception("图片无效，请重新选择图片！");
        }

        String imageBase64 = BitmapUtil.bitmap2Base64(src);
        if (TextUtils.isEmpty(imageBase64)) {
            throw new Exception("图片无效，请重新选择图片！");
        }

        // A null bitmap or an empty encoding has already thrown a plain Exception with a fixed
        // message, so nothing is sent.
        jsonParam.put("token", imageBase64);

        // Params are put after the image, so a param named "token" replaces the image data.
        if (params != null) {
            for (String key : params.keySet()) {
                jsonParam.put(key, params.get(key));
            }
        }

        PostJsonHttpConfig postJsonHttpConfig = new PostJsonHttpConfig();
        postJsonHttpConfig.setUrl(interfaceName);
        postJsonHttpConfig.setPostData(jsonParam.toString());
        postJsonHttpConfig.setWithAuth(iswithAuth);
        postJsonHttpConfig.setSetCookie(needsetCookie);
        // Turning timeouts off routes the upload to the no-timeout client, so a large body is
        // never cut off by the socket timeout.
        postJsonHttpConfig.setNeedTimeOut(false);

        return postJson(postJsonHttpConfig);
    }

    /**
     * URL-encodes as UTF-8 and returns an empty string if encoding fails.
     */
    private String urlEncode(String values) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(values, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Formats a map for logging: null gives " #Empty# ", and a map of a=1 and b=2 gives
     * "[a=1,b=2]" after the trailing comma is deleted.
     */
    private String getParamsString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            builder.append(" #Empty# ");
        } else {
            builder.append("[");
            Iterator<String> keyIterator = params.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = params.get(key);
                builder.append(key);
                builder.append("=");
                builder.append(value);
                builder.append(",");
            }

            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * Reads whatever error body is readily available into the log, then closes the entity stream
     * so the connection can be released.
     */
    private void releaseResource(HttpResponse response) {
        InputStream ins = null;
        try {
            ins = response.getEntity().getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(ins));
            StringBuilder builder = new StringBuilder();
            // Stops as soon as ready() reports no buffered data, so only what is already available
            // is logged.
            while (rd.ready()) {
                builder.append(rd.readLine());
                builder.append("\n");
            }
            LogUtil.i("HttpMgr", builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps low-level failures to the module's exceptions: host-connect, unknown-host and other
     * socket errors become NetworkConnectionException, socket timeouts become the module's
     * SocketTimeoutException, connect timeouts become HttpConnectTimeoutException, and anything
     * else is rethrown unchanged.
     */
    private void preDealException(Exception e) throws Exception {
        // HttpHostConnectException is a SocketException subtype, so it is matched first here; both
        // lead to the same exception.
        if (e instanceof HttpHostConnectException) {
            LogUtil.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof UnknownHostException) {
            LogUtil.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof SocketTimeoutException) {
            LogUtil.e(LOG_TAG, e.getMessage());
            throw new com.lorvonix.lib.commonbusiness.ymmbase.exception.SocketTimeoutException();
        } else if (e instanceof SocketException) {
            LogUtil.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof ConnectTimeoutException) {
            e.printStackTrace();
            throw new HttpConnectTimeoutException();
        } else {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Handles a 200 response: saves any YSession the server sends, reads the body, reports timing
     * and parses JSON. For encrypted requests it may trigger an algorithm refresh and replaces the
     * result with the decrypted JSON.
     */
    private JSONObject dealSuccessResult(HttpResponse response, HttpConfig postJsonHttpConfig)
            throws Exception {

        // This is where a login's session reaches SecurityCenter, which requests waiting in
        // postJson read again after their wait.
        Header header = response.getFirstHeader("YSession");
        if (header != null) {
            String yesstionCookie = header.getValue();
            LogUtil.d(LOG_TAG, "save http session from Server:" + yesstionCookie);
            SecurityCenter.getInstance().setYsession(yesstionCookie);
        }
        // Relies on the executor having stored this config's builder just before calling here.
        HttpStatisticsBuilder builder = mCurrentRequest.get(postJsonHttpConfig);
        builder.readServerDataStart();
        String rtnJson = peekData(response, postJsonHttpConfig);
        builder.readServerDataEnd();
        uploadStatisticsData(postJsonHttpConfig, builder);
        mCurrentRequest.remove(postJsonHttpConfig);
        // Raw bodies of encrypted requests are kept out of the log.
        if (!postJsonHttpConfig.isNeedEncrypt()) {
            LogUtil.d(LOG_TAG, postJsonHttpConfig.getUrl() + " rtn json : " + rtnJson);
        }
        JSONObject resultData = null;
        // Any parse failure becomes a plain Exception with a fixed message, which the executor's
        // catch rethrows unchanged.
        try {
            resultData = new JSONObject(rtnJson);
        } catch (Exception e) {
            LogUtil.i("HttpMgr", "error:" + e.getMessage() + ",post url:"
                    + postJsonHttpConfig.getUrl() + ",result:" + rtnJson);
            throw new Exception("服务器异常，请稍后再试！");
        }

        // The response envelope carries tmp, var, overload, path and aim; the policy number comes
        // from the extras set when the request was encrypted.
        if (useEncrypt && postJsonHttpConfig.isNeedEncrypt()) {
            Integer policyNumber = (Integer) postJsonHttpConfig.getExtras().get("number");
            String tmp = resultData.optString("tmp");
            String encrypt = resultData.optString("var");
            String overload = resultData.optString("overload");
            String path = resultData.optString("path");
            int aim = resultData.optInt("aim");

            //refresh
            boolean needRefresh = SecurityCenter.getInstance().needRefresh(overload, tmp, encrypt);
            // A refresh is requested keyed by the URL and the old policy number, and the current
            // response is still decrypted below.
            if (needRefresh) {
                SecurityCenter.getInstance().requestRefreshAlgorithm(
                        new RefreshParam.Builder().setKey(postJsonHttpConfig.getUrl())
                                .setOldPolicyNumber(policyNumber).setOverload(overload)
                                .setPath(path).setAim(aim).build());
            }

            //decrypt
            boolean needDecrypt = SecurityCenter.getInstance().needDecrypt(tmp, encrypt);
            // An envelope that can't be decrypted stops the request with an algorithm-invalid
            // error rather than returning the raw envelope.
            if (!needDecrypt) {
                throw new Buddha.AlgorithmInvalidateException();
            }
            HashMap<String, String> logParams = new HashMap<>();
            URL url = new URL(postJsonHttpConfig.getUrl());
            logParams.put("path", url.getPath());
            logParams.put("userid", "" + SecurityCenter.getInstance().getUserId());

            // Decryption uses the same policy number the request was encrypted with; a null or
            // empty result is reported to the monitor log and fails the request.
            byte[] decrypts = SecurityCenter.getInstance().decrypt(url.toString(), policyNumber, encrypt, logParams, tmp);
            if (decrypts == null || decrypts.length <= 0) {
                if (app != null) {
                    HashMap<String, String> monitorParams = new HashMap<>();
                    monitorParams.put("model", "common");
                    monitorParams.put("scenario", "communicate");
                    monitorParams.put("extra_message", String.format("decryptFailed!url->%s", postJsonHttpConfig.getUrl()));
                    app.sendEventLog("monitor", "error", "monitor", monitorParams);
                }
                throw new Buddha.AlgorithmInvalidateException();
            }
            // The decrypted bytes are read as UTF-8 JSON and replace the envelope as the result.
            resultData = new JSONObject(new String(decrypts, HTTP.UTF_8));
        }

        LogUtil.i(LOG_TAG, "POST URL:" + postJsonHttpConfig.getUrl() + " RETURN-DATA:"
                + resultData.toString());
        // Runs only after a fully successful parse and decryption; error and exception paths never
        // reach it.
        HttpMgrCompact.handleResponse(response);
        return resultData;
    }

    /**
     * Sends a success event with execute and read times and URL when the application is set; debug
     * mode also writes the numbers to logcat.
     */
    private void uploadStatisticsData(HttpConfig postJsonHttpConfig, HttpStatisticsBuilder builder) {
        if (app != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "HttpMgr");
            params.put("executed_time", "" + builder.getExecuteTime());
            params.put("read_time", "" + builder.getReadTime());
            params.put("url", postJsonHttpConfig.getUrl());
            params.put("result", "" + "success");
            app.sendEventLog("http_statistics", "request", "http", params);
        }

        if (isDebug) {
            Log.i("HttpMgr-S", "tongji:" + postJsonHttpConfig.getUrl());
            Log.i("HttpMgr-S", "tongji-read_time:" + builder.getReadTime());
            Log.i("HttpMgr-S", "tongji-executed_time:" + builder.getExecuteTime());
            Log.i("HttpMgr-S", "tongji-result:" + "success");
        }
    }

    /**
     * Returns the response body as a UTF-8 string, gunzipping it only when response deflate was
     * requested and some Content-Encoding header is exactly "gzip"; any other encoding is read as
     * is.
     */
    private String peekData(HttpResponse response, HttpConfig postJsonHttpConfig) throws Exception {
        boolean isGzip = false;
        InputStream in = response.getEntity().getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (postJsonHttpConfig.isEnableResponseDeflate()) {
            Header[] headers = response.getHeaders("Content-Encoding");
            for (Header header : headers) {
                if ("gzip".equals(header.getValue())) {
                    isGzip = true;
                }
            }

            // Reads one byte at a time until -1; an IOException mid-stream is printed and the
            // bytes read so far are kept.
            if (isGzip) {
                GZIPInputStream gzipin = new GZIPInputStream(in);
                try {
                    int c;
                    do {
                        c = gzipin.read();
                        if (c != -1) {
                            out.write(c);
                        }
                    } while (c != -1);
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        gzipin.close();
                    } catch (Exception e) {
                        throw e;
                    }
                }
            } else {
                out = getPlainData(in);
            }
        } else {
            out = getPlainData(in);
        }
        // Logs the byte count after decompression, not the size on the wire.
        LogUtil.i("NetTraffic", "Url:" + postJsonHttpConfig.getUrl() + " Content:" + +out.toByteArray().length);
        return out.toString(HTTP.UTF_8);
    }

    /**
     * Copies the stream byte by byte until end of stream and closes it; an IOException is printed
     * and the partial data returned.
     */
    private ByteArrayOutputStream getPlainData(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int c;
            do {
                c = in.read();
                if (c != -1) {
                    out.write(c);
                }
            } while (c != -1);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out;
    }

    /**
     * Treats any active network as available without checking that it is connected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null);
    }


    /**
     * Fills the string with letters: each position gets 97 plus 0 to 24, 'a' to 'y', or 65 plus 0
     * to 24, 'A' to 'Y'.
     */
    private static String getRandomString(int length) { //length表示生成字符串的长度
        Random random = new Random();
        char[] sbf = new char[length];
        for (int i = 0; i < sbf.length; i++) {
            // Even values of nextInt() pick lower case; odd values, including negative ones whose
            // remainder is -1, pick upper case.
            if (random.nextInt() % 2 == 0) {
                sbf[i] = (char) (random.nextInt(25) + 97);
            } else {
                sbf[i] = (char) (random.nextInt(25) + 65);
            }


        }
        return String.valueOf(sbf);
    }

    /**
     * Same socket handling as the anonymous factory inside getHttpsClient, kept as a named class
     * for the no-timeout client; both socket-creating overrides use sslContext rather than the
     * superclass's factory built from the empty trust store.
     */
    static class SSLSocketFactoryEx extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // default trust managers verify the server certificate chain
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an existing socket and checks the host name with the factory's
            // verifier before handing the socket back.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected TLS socket from the default context, which the connection manager
            // connects itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
