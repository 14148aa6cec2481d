/*
 * Keeps the statistics logger from recording its own uploads: it rejects an entry only when
 * page_name is http_statistics or http_statistics_V2 and url equals the statistics log URL.
 */
package com.fentadex.logistics;

import com.lib.fentadex.common.statistics.LogFilter;
import com.lib.fentadex.common.statistics.StatisticsManager;

import org.json.JSONObject;

class HttpStatisticsFilter implements LogFilter {
    final LogisticsApplication application;

    HttpStatisticsFilter(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public boolean accept(JSONObject jsonObject) {
        // Because && binds tighter than ||, any other page_name, or any other url, is accepted;
        // for example page_name http_statistics with a different url passes.
        return !"http_statistics".equals(jsonObject.optString("page_name")) && !"http_statistics_V2".equals(jsonObject.optString("page_name"))
                || !StatisticsManager.getInstance().getLogUrl().equals(jsonObject.optString("url"));
    }
}
