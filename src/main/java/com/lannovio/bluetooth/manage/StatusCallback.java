/*
 * Single-method callback that receives one int status value.
 */
package com.lannovio.bluetooth.manage;

public interface StatusCallback {
    void onStatus(int val);
}
