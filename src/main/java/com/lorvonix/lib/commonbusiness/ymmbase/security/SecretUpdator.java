/*
 * Background service that requests a fixed resource from a primary address and retries once from a
 * backup address if the first request fails or returns a non-success status. start puts the
 * version into the intent, and onHandleIntent stores it in secretVersion so the success event can
 * report it. A success on either address logs a monitor event whose urlType shows which address
 * served it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SecretUpdator extends IntentService {

    private static final String SECRET_URL = "http://cdn.example/20170207/371412670412325845.png";
    private static final String SECRET_URL_BAK = "http://cdnsource.example/20170207/371412670412325845.png";

    private static final String ARG_SECRET_VERSION = "arg_secret_version";

    private String secretVersion = "0";

    /**
     * The connect timeout is 10 s and the read timeout 20 s, so one attempt can block the worker
     * for about 30 s. IntentService handles intents one at a time on its single worker thread.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS).
                    readTimeout(20000, TimeUnit.MILLISECONDS)
            .build();

    public SecretUpdator() {
        super("SecretUpdator");
    }

    public static void start(Context context, String secretVersion) {
        // Each call queues a separate intent. The service handles them in order and stops itself
        // once the queue is empty.
        Intent startIntent = new Intent(context, SecretUpdator.class).putExtra(ARG_SECRET_VERSION, secretVersion);
        context.startService(startIntent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        secretVersion = intent.getStringExtra(ARG_SECRET_VERSION);
        // Setting Accept-Encoding explicitly stops OkHttp from adding its own transparent gzip
        // header.
        Request request = new Request.Builder().url(SECRET_URL).addHeader("Accept-Encoding", "plain").get().build();
        try {
            if (okHttpClient.newCall(request).execute().isSuccessful()) {
                LogUtils.i("SecretUpdator,加密图片更新成功");
                log("cdn");
            } else {
                // A non-success status and an IOException both lead here, so the backup address is
                // tried at most once per intent.
                updateFromSourceSite();
            }

        } catch (IOException e) {
            updateFromSourceSite();
        }
    }

    private void updateFromSourceSite() {
        Request request;
        request = new Request.Builder().url(SECRET_URL_BAK).addHeader("Accept-Encoding", "plain").get().build();
        try {
            if (okHttpClient.newCall(request).execute().isSuccessful()) {
                LogUtils.i("SecretUpdator,加密图片更新成功");
                log("image");
            } else {
                LogUtils.i("SecretUpdator,加密图片更新失败");
            }

        } catch (IOException e) {
            // A failed backup attempt is only logged. Nothing is retried and no statistics event
            // is sent.
            e.printStackTrace();
            LogUtils.i("SecretUpdator,加密图片更新失败");
        }
    }

    /**
     * Adds the version and the serving address to the shared monitor template: "cdn" for the
     * primary address, "image" for the backup.
     */
    private void log(String urlType) {
        LogEventBuilder logEventBuilder = log("cryption", "update_secret_img_success", "");
        logEventBuilder.setEventType("info");
        logEventBuilder.put("algorithm_version", secretVersion);
        logEventBuilder.put("urlType", urlType);
        StatisticsManager.getInstance().log(logEventBuilder);
    }


    /**
     * Static template that fills the page, element, model and scenario fields these monitor events
     * share. Callers add the event type and any extras.
     */
    private static LogEventBuilder log(String model, String scenario, String extraMessage) {
        LogEventBuilder logEventBuilder = new LogEventBuilder();
        logEventBuilder.setPageName("monitor");
        logEventBuilder.setElementId("monitor");
        logEventBuilder.put("element_type", "monitor");
        logEventBuilder.put("extra_message", extraMessage);
        logEventBuilder.put("model", model);
        logEventBuilder.put("scenario", scenario);
        return logEventBuilder;
    }
}
