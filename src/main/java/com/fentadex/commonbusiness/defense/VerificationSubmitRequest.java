/*
 * Submit request that adds the entered verification code and its source to the base request, which
 * Gson sends as userVerifyCode and verificationSource.
 */
package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

class VerificationSubmitRequest extends VerificationRequest {
    @SerializedName("userVerifyCode")
    private String verifyCode;

    @SerializedName("verificationSource")
    private String source;

    public VerificationSubmitRequest(int userType, String verifyCode, String source) {
        super(userType);
        this.verifyCode = verifyCode;
        this.source = source;
    }

}
