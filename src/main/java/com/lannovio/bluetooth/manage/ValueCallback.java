/*
 * Single-method callback that receives one int value.
 */
package com.lannovio.bluetooth.manage;

public interface ValueCallback {
    void onValue(int val);
}
