/*
 * Refreshes the cached server documents at most once per configured interval, sending the cached
 * updateTime, or 0 when nothing is cached. It runs synchronously and lets exceptions propagate to
 * its caller.
 */
package com.fentadex.logistics.document;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.document.retrofit_test.DocReponse;
import com.fentadex.logistics.document.retrofit_test.DocService;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib_config_center.ConfigManager;

import app.document.cache.DocumentCache;
import app.document.cache.DocumentData;

import api.model.UpdateTimeParam;

public class DocumentFetcher {
    public static void fetchDocuments() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LogisticsApplication.getInstance());
        long lastFetchTime = preferences.getLong("lastDocumentGetTime", 0);
        long fetchInterval = ConfigManager.getInstance().getAppConfig().getDocumentsRefreshTime();
        long nowTime = System.currentTimeMillis();
        // The comparison is strict: with an interval of 3600000 and a last fetch at 1000, a call
        // at 3601000 is skipped and any later call fetches. A missing timestamp reads as 0, so the
        // first call fetches.
        if (nowTime - lastFetchTime > fetchInterval) {
            DocumentData docInfo = DocumentCache.load();
            DocReponse response = ServiceManager.getService(DocService.class).getDocument(new UpdateTimeParam(docInfo != null ? docInfo.updateTime : 0)).execute().body();
            // The timestamp is saved only after a result of 1 with a non-empty depositIntro, so
            // any other response is retried on the next call.
            if (response.getResult() == 1 && response.info != null && !TextUtils.isEmpty(response.info.depositIntro)) {
                DocumentCache.save(JsonUtils.toJson(response));
                preferences.edit().putLong("lastDocumentGetTime", nowTime).apply();
            }
        }
    }
}
