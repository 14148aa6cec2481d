/*
 * Acts as a CallInterceptor that logs each finished call and turns an unsuccessful response into a
 * throwable. It passes throwables through the global NetworkExceptionInterceptor and builds an
 * HttpStatistics record for the injected processor. It changes and returns the same CallProcedure
 * it receives, so its throwable changes are seen by later interceptors and by YmmRealCall.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkExceptionInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HttpExceptionCreator;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessorV2;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.UUID;

public class NetworkResultInterceptor implements CallInterceptor {
    /**
     * May be null, in which case statistics are still built but never reported.
     */
    private NetworkStatisticsProcessorV2 statisticsProcessorV2;

    public NetworkResultInterceptor(NetworkStatisticsProcessorV2 statisticsProcessorV2) {
        this.statisticsProcessorV2 = statisticsProcessorV2;
    }

    @Override
    public <T> CallProcedure<T> intercept(CallProcedure<T> input) {
        // Stays null for null input, so a null coming down the chain is passed on unchanged.
        CallProcedure<T> callProcedure = null;
        if (input != null) {
            callProcedure = input;
            final Object url = input.getCall() != null ? input.getCall().request().url() : null;
            // A statistics record exists only when the procedure carries a call.
            final HttpStatistics statistics = url != null ? new HttpStatistics(url.toString()) : null;
            if (input.getResponse() != null) {
                LogUtil.i("HTTP", "url:"
                    + url
                    + ",repsonse:"
                    + input.getResponse().code()
                    + ",body:"
                    + input.getResponse().body()
                    + ",TimeCost" + input.getExecuteTime());
            }
            if (input.getThrowable() != null) {
                LogUtil.i("HTTP", "url:" + url + ",error:" + input.getThrowable().getMessage() + ",TimeCost" + input.getExecuteTime());
            }
            if (input.getCall() != null) {
                statistics.id(UUID.randomUUID().toString());
                statistics.executeTime(input.getExecuteTime());
                if (input.getResponse() != null) {
                    // The response code is recorded first and is overwritten below when the final
                    // throwable is a YmmSystemError.
                    statistics.ymmErrorCode(input.getResponse().code());
                    if (!input.getResponse().isSuccessful()) {
                        // The response stays set next to the new throwable, so execute returns the
                        // response while dealResult reports the throwable.
                        input.setThrowable(HttpExceptionCreator.getInstance().create(input.getResponse()));
                    }
                }
                if (input.getThrowable() != null) {
                    Throwable throwable = input.getThrowable();
                    statistics.throwable(throwable);
                    if (NetworkExceptionInterceptor.getGlobalInterceptor() != null) {
                        throwable = NetworkExceptionInterceptor.getGlobalInterceptor().intercept(throwable);
                    }
                    // Whatever the global interceptor returns is written back, so later
                    // interceptors and the caller see the replaced throwable.
                    input.setThrowable(throwable);
                    if (throwable instanceof YmmSystemError) {
                        YmmSystemError ymmSystemError = (YmmSystemError) throwable;
                        statistics.ymmErrorCode(ymmSystemError.getCode());
                        // For a YmmSystemError the record holds its code and cause rather than the
                        // error itself.
                        statistics.throwable(ymmSystemError.getCause());
                    } else if (throwable != null && throwable.getMessage() != null) {
                        // Other throwables become "class:message", for example
                        // java.net.SocketTimeoutException:timeout; when the message is null, the
                        // record keeps the throwable set before the global interceptor ran.
                        statistics.throwable(new Exception(String.format("%s:%s", throwable.getClass().getCanonicalName(), throwable.getMessage())));
                    }
                }
            } else {
                // A procedure without a call is turned into a YmmSystemError with code -200,
                // replacing any throwable already set.
                input.setThrowable(new YmmSystemError(-200));
            }

            if (statisticsProcessorV2 != null && statistics != null) {
                statisticsProcessorV2.onReceiveNetworkStatisticsV2(statistics);
            }
        }
        return callProcedure;
    }
}
