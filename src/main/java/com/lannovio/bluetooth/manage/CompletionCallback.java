/*
 * Single-method callback that takes no argument and returns nothing.
 */
package com.lannovio.bluetooth.manage;

public interface CompletionCallback {
    void onDone();
}
