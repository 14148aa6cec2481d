/*
 * Gson model of one selectable tag, holding its display text and numeric id.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

public class CommentTag {
    @SerializedName("content") public String content;

    @SerializedName("id") public int id;
}
