/*
 * Gson model of the documents response: BaseResponse result fields plus an info block of prompt
 * texts and an updateTime. DocumentFetcher caches it as JSON only when depositIntro is non-empty.
 */
package com.fentadex.logistics.document.retrofit_test;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class DocReponse extends BaseResponse {

    @SerializedName("info") public Info info;
    @SerializedName("updateTime") public long updateTime;

    public static class Info {
        @SerializedName("depositIntro") public String depositIntro;
        @SerializedName("loginFailPrompt") public String loginFailPrompt;
        @SerializedName("vipInform") public String vipInform;
        @SerializedName("vipInformOpen") public String vipInformOpen;
    }
}
