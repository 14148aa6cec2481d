/*
 * Receives progress reports: a percent, an integer progress and a total label.
 */
package com.garvimex.mobile.widget;

public abstract interface ValueCallback {

    public abstract void onResult(float percent, int progress, String total);

}
