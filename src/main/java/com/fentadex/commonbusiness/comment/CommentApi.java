/*
 * Declares the two POST endpoints of the comment service: one fetches tag groups using an empty
 * placeholder body, and one submits a CommentRequest and returns a BaseResponse.
 */
package com.fentadex.commonbusiness.comment;

import com.fentadex.logistics.comment.CommentRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.ListResponse;
import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommentApi {
    @POST("/comment-app/comment/tags")
    Call<ListResponse<TagGroup>> fetchTags(@Body PlaceholderModel placeholderModel);

    @POST("/comment-app/comment/commentcargo")
    Call<BaseResponse> commitComment(@Body CommentRequest request);
}
