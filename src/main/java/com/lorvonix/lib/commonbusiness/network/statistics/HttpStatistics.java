/*
 * Mutable record of one HTTP call's URL, id, result code or exception, and timing. Times come from
 * System.nanoTime in milliseconds, so only their difference is meaningful, not the values as clock
 * times.
 */
package com.lorvonix.lib.commonbusiness.network.statistics;

import java.util.concurrent.TimeUnit;

public class HttpStatistics {

    private long requestStartTime = 0;

    private long requestExecutedTime = 0;

    private String url;

    private String id;

    private Throwable throwable;

    private int ymmErrorCode;

    public HttpStatistics(String url) {
        this.url = url;
    }

    public void requestStart() {
        this.requestStartTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    public void requestExecuted() {
        this.requestExecutedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * Valid only after both requestStart and requestExecuted. Before requestExecuted it is
     * negative, and before either call it is 0.
     */
    public long executeTime() {
        return requestExecutedTime - requestStartTime;
    }

    /**
     * Stores a ready-made duration by zeroing the start, e.g. executeTime(250) makes executeTime()
     * return 250 - 0 = 250.
     */
    public void executeTime(long executeTime) {
        this.requestStartTime = 0;
        this.requestExecutedTime = executeTime;
    }

    public Throwable throwable() {
        return throwable;
    }

    public int ymmErrorCode() {
        return ymmErrorCode;
    }

    public void ymmErrorCode(int ymmErrorCode) {
        this.ymmErrorCode = ymmErrorCode;
    }

    public void throwable(Throwable throwable) {
        this.throwable = throwable;
    }

    public String id() {
        return id;
    }

    public void id(String id) {
        this.id = id;
    }

    public String url() {
        return url;
    }

    public void url(String url) {
        this.url = url;
    }
}
