package http;

import android.os.Handler;
import android.os.Looper;

import com.garvimex.mobile.lib.exception.HttpException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.Map;

import params.RequestParams;
import request.Request;

/**
 * Stand-in for the xUtils 2 HttpUtils client used by the ETC SDK: sends one request on a background
 * thread with Apache HttpClient and hands the body text to the callback on the main thread. Caching is
 * not kept, so the cache settings are only stored.
 */
public class RequestClient {

    private final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long cacheExpiry;

    public RequestClient(int connTimeout) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), connTimeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), connTimeout);
    }

    public RequestClient configDefaultCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public RequestClient configCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public RequestClient configSslSocketFactory(SSLSocketFactory factory) {
        if (factory != null) {
            registerScheme(new Scheme("https", factory, 443));
        }
        return this;
    }

    public RequestClient registerScheme(Scheme scheme) {
        if (scheme != null && scheme.getSchemeSocketFactory() != null) {
            client.getConnectionManager().getSchemeRegistry().register(scheme);
        }
        return this;
    }

    public void send(Request.Method method, String url, RequestParams params, final RequestCallBack<String> callback) {
        final HttpRequestBase request;
        if (method == Request.Method.POST) {
            HttpPost post = new HttpPost(url);
            if (params != null && params.getEntity() != null) {
                post.setEntity(params.getEntity());
            }
            request = post;
        } else {
            request = new HttpGet(url);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                if (e.getValue() != null) {
                    request.addHeader(e.getKey(), e.getValue());
                }
            }
            if (params.getContentType() != null) {
                request.setHeader("Content-Type", params.getContentType());
            }
        }
        if (callback != null) {
            callback.onStart();
        }
        // Each call starts its own new thread. xUtils 2 HttpUtils instead queues requests on a
        // shared pool of three threads, so here any number of requests can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = client.execute(request);
                    final int status = response.getStatusLine().getStatusCode();
                    final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (status < 300) {
                                callback.onResponse(body);
                            } else {
                                callback.onFailure(new HttpException(status, body), body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "RequestClient").start();
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
