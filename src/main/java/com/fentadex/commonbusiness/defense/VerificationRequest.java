package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

/**
 * Body for captcha image and SMS code requests; the business value is sent as
 * verificationBusiness.
 */
public class VerificationRequest {
    @SerializedName("verificationBusiness")
    private int businessType;

    public VerificationRequest(int businessType) {
        this.businessType = businessType;
    }
}
