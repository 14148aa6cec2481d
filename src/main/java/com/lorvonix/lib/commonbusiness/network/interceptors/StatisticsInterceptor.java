/*
 * OkHttp interceptor that times each call and reports it to an optional monitor. With a monitor
 * set, intercept creates one HttpStatistics per request, tagged with a random UUID and the request
 * URL. It stamps the start and end times around chain.proceed and passes the record to the monitor
 * on the calling thread. Without a monitor the request is passed through untouched.
 */
package com.lorvonix.lib.commonbusiness.network.interceptors;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StatisticsInterceptor implements Interceptor {

    public interface HttpStatisticsMonitor {

        void onHttpStatisticsDataReceived(HttpStatistics httpStatistics);
    }

    private HttpStatisticsMonitor monitor;

    public StatisticsInterceptor(HttpStatisticsMonitor monitor) {
        this.monitor = monitor;
    }

    public StatisticsInterceptor() {
    }


    private void notifyHttpStatistics(HttpStatistics httpStatistics) {
        if (monitor != null) {
            monitor.onHttpStatisticsDataReceived(httpStatistics);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        if (monitor != null) {
            String id = UUID.randomUUID().toString();
            HttpStatistics statistics = new HttpStatistics(request.url().toString());
            statistics.id(id);
            statistics.requestStart();
            try {
                response = chain.proceed(request);
                // On success the HTTP status code is stored as ymmErrorCode.
                statistics.requestExecuted();
                statistics.ymmErrorCode(response.code());
                notifyHttpStatistics(statistics);
            } catch (Exception e) {
                statistics.throwable(e);
                statistics.requestExecuted();
                notifyHttpStatistics(statistics);
                throw e;
            }
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
