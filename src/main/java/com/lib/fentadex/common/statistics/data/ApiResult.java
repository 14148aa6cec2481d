/*
 * Gson-mapped response with one integer "result" field; toString renders it back in the same JSON
 * shape.
 */
package com.lib.fentadex.common.statistics.data;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ApiResult {
    @SerializedName("result")
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.CHINA, "{\"result\":%d}", result);
    }
}
