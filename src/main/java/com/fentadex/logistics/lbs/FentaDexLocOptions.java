/*
 * Plain holder of location settings for the locator. Every setter only stores its value, with no
 * checks or conversions.
 */
package com.fentadex.logistics.lbs;

/**
 * 定位参数：模式见 {@link LocationMode}（默认高精度），扫描间隔（0 表示只定位一次），超时，是否需要地址
 */
public class FentaDexLocOptions {

    /**
     * The default comes from the LocationMode constant, so a fresh object needs no setLocationMode
     * call.
     */
    private int locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan;
    /**
     * Zero until setTimeout is called.
     */
    private int timeOut;
    private boolean needAddress = true;
    /**
     * Has no setter, so it is always true.
     */
    private boolean ignoreKillProcess = true;

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * 同 {@link #setScanSpan(int)}
     */
    public void setInterval(int interval) {
        // setInterval and setScanSpan write the same field, so whichever is called last wins.
        setScanSpan(interval);
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setTimeout(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isIgnoreKillProcess() {
        return ignoreKillProcess;
    }
}
