/*
 * Reply for an order still awaiting a comment. CommentApi.fetchNotCommentInfo returns it only when
 * getResult() is 1. City fields are integers, while the order id and weight are strings.
 */
package com.fentadex.logistics.comment;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.comment.TagGroup;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class NotCommentInfoResponse extends BaseResponse {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("startCity")
    public int startCity;
    @SerializedName("endCity")
    public int endCity;
    @SerializedName("ton")
    public String ton;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("imageUrl")
    public String imageUrl;
    /**
     * The JSON key "list" fills this field.
     */
    @SerializedName("list")
    public List<TagGroup> tags;
}
