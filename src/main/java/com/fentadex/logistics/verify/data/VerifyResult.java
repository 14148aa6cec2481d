/*
 * API response whose isVerifyOk is true only when verifyResult equals 3.
 */
package com.fentadex.logistics.verify.data;

import app.model2.ApiResponse;

public class VerifyResult extends ApiResponse {
    private int verifyResult;

    public int getVerifyResult() {
        return verifyResult;
    }

    public boolean isVerifyOk() {
        return verifyResult == 3;
    }
}
