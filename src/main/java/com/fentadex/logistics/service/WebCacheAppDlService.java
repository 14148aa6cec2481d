/*
 * Downloads and stores a web cache plugin in the background. startDownload packs an InnerAppRecord
 * into an intent, and the IntentService worker thread unpacks it and hands its plugin config to
 * PluginDownloader, one intent at a time.
 */
package com.fentadex.logistics.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.model.InnerAppRecord;

import java.io.Serializable;

import plugin.PluginDownloader;

/**
 * 网页缓存插件下载服务
 */
public class WebCacheAppDlService extends IntentService implements Serializable {

    private static final String KEY_APP = "app";

    public static void startDownload(Context context, InnerAppRecord app) {
        Intent intent = new Intent(context, WebCacheAppDlService.class);
        intent.putExtra(KEY_APP, app);
        context.startService(intent);
    }

    public WebCacheAppDlService() {
        // The name labels the IntentService worker thread.
        super(WebCacheAppDlService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            // A null intent or a missing record is skipped without downloading.
            return;
        }

        InnerAppRecord app = (InnerAppRecord) intent.getSerializableExtra(KEY_APP);
        if (app != null) {
            PluginDownloader.getInstance().downloadAndStore(app.toPluginConfig());
        }
    }

}
