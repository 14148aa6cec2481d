/*
 * Request body for submitting a comment. The serialized names map orderId to "id", and the chosen
 * tags become one comma-separated string of tag ids.
 */
package com.fentadex.logistics.comment;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.comment.CommentTag;

import java.util.List;

public class CommentRequest {
    @SerializedName("id")
    public long orderId;
    @SerializedName("score")
    public int score;
    @SerializedName("content")
    public String content;
    @SerializedName("selectedTags")
    public String selectedTags;

    public static CommentRequest create(long orderId, int score, String comment, List<CommentTag> tags) {
        // comma separated tag id list
        StringBuilder tagIdList = new StringBuilder();
        // For tags with ids 3, 7 and 9 the result is "3,7,9". Null or empty tags give an empty
        // string.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagIdList.append(tags.get(i).id);
                // The comma is skipped after the last id, so there is no trailing separator.
                if (i != tags.size() - 1) {
                    tagIdList.append(",");
                }
            }
        }

        CommentRequest request = new CommentRequest();
        request.orderId = orderId;
        request.score = score;
        request.content = comment;
        request.selectedTags = tagIdList.toString();
        return request;
    }
}
