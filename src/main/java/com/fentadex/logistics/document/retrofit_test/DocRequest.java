/*
 * Request body carrying a single updateTime value, which Gson serializes under that key.
 */
package com.fentadex.logistics.document.retrofit_test;

import com.google.gson.annotations.SerializedName;

public class DocRequest {
    public DocRequest(long updateTime) {
        this.updateTime = updateTime;
    }

    @SerializedName("updateTime") public long updateTime;
}
