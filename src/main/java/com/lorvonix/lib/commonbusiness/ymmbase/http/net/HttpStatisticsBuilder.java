/*
 * Records four monotonic timestamps in milliseconds around a request and reports two durations:
 * start to executed, and read start to read end. Each start/end pair must be stamped in order for
 * its duration to mean anything.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

public class HttpStatisticsBuilder {
    private long requestStartTime = 0L;
    private long requestExecutedTime = 0L;
    private long readDataFromServerOverTime = 0L;
    private long readDataFromServerStartTime  = 0L;

    public void startRequest(){
        requestStartTime = System.nanoTime()/1000000;  //单位毫秒
    }

    public void requestExecuted(){
        requestExecutedTime = System.nanoTime()/1000000;
    }

    public void readServerDataStart(){
        readDataFromServerStartTime = System.nanoTime()/1000000;
    }
    public void readServerDataEnd(){
        readDataFromServerOverTime = System.nanoTime()/1000000;
    }

    public long getExecuteTime() {
        // Example: a start at 5000 ms and an executed stamp at 5250 ms give 250. If a stamp was
        // never set, its 0 default makes the result meaningless.
        return requestExecutedTime-requestStartTime;
    }

    public long getReadTime(){
        return readDataFromServerOverTime-readDataFromServerStartTime;
    }
}
