/*
 * Gson model that pairs a rating score with the tags offered for that score.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagGroup {
    @SerializedName("score") public int score;

    @SerializedName("tagList") public List<CommentTag> tagList;
}
