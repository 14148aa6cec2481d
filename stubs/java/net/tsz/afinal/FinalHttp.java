package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's FinalHttp: a GET on a background thread whose body (as a String) or
 * failure is handed to the callback on the main thread.
 */
public class FinalHttp {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The timeout starts at 0, which HttpURLConnection takes as no time limit, while afinal's
     * FinalHttp uses a 10-second timeout by default. A caller that never calls configTimeout can
     * therefore wait forever here.
     */
    private int timeout;

    /** Connect and read timeout of the requests, in ms (0: the platform's default). */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    @SuppressWarnings("unchecked")
    public void get(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        cb.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String full = params == null ? url : url + (url.contains("?") ? "&" : "?") + params.getParamString();
                    conn = (HttpURLConnection) new URL(full).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    final int code = conn.getResponseCode();
                    if (code >= 400) {
                        deliverFailure(cb, null, code, conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    final String body = out.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(cb, e, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void deliverFailure(final AjaxCallBack<Object> cb, final Throwable t, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(t, code, msg);
            }
        });
    }
}
