/*
 * OkHttp callback for a proxy check against url. On any response it sets the HTTP manager's proxy
 * to url's host and port. On failure it reports the exception. Both outcomes are posted to the
 * activity's UI thread as runnables that show toasts, because OkHttp calls these methods off the
 * main thread.
 */
package com.fentadex.logistics.common.ui;

import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;

import java.io.IOException;
import java.net.URI;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.http.HttpHost;

class ConfigChangeProxyCallback implements Callback {
    final ConfigChangeActivity activity;
    final String url;

    ConfigChangeProxyCallback(ConfigChangeActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new ProxyFailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        URI uri = URI.create(url);
        HttpMgr.setProxy(new HttpHost(uri.getHost(), uri.getPort()));
        activity.runOnUiThread(new ProxySuccessRunnable(this));
    }
}
