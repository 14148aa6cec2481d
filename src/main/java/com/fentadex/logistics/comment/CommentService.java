/*
 * Two POST endpoints: one submits a comment and returns a points reply, the other fetches
 * uncommented-order info using an empty placeholder body.
 */
package com.fentadex.logistics.comment;

import com.lorvonix.lib.network.core.Call;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommentService {

    @POST("/comment-app/comment/commentcargo")
    Call<PointsResponse> submitComment(@Body CommentRequest commentRequest);

    @POST("/comment-app/comment/notcommentinfo")
    Call<NotCommentInfoResponse> fetchNotCommentInfo(@Body PlaceholderModel model);
}
