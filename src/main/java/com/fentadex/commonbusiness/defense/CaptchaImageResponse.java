/*
 * Gson reply that holds the captcha image as a Base64 string under the imageCode key.
 */
package com.fentadex.commonbusiness.defense;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

class CaptchaImageResponse extends BaseResponse {
    @SerializedName("imageCode")
    private String imageCode;

    /**
     * Decodes with Base64.DEFAULT on each call. Malformed text makes decode throw
     * IllegalArgumentException.
     */
    public byte[] getImageBytes() {
        return Base64.decode(imageCode, Base64.DEFAULT);
    }
}
