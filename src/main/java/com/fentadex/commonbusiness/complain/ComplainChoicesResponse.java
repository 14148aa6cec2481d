/*
 * Gson-mapped response body that lists complaint choices, each one a key with display text.
 */
package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class ComplainChoicesResponse extends BaseResponse {
    @SerializedName("selectionList")
    public List<Selection> selectionList;

    public static class  Selection {
        /**
         * Both activities treat a choice with this key as no real reason, so picking it alone does
         * not pass submit validation.
         */
        public static final int NO_SELECTION = 0;//无对应投诉选项
        @SerializedName("selectionKey")
        public int key; //选项Key
        @SerializedName("selectionValue")
        public String value;//选项Value
    }
}
