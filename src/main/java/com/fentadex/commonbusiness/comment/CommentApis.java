/*
 * Static helpers that build request bodies and pass them to the CommentApi instance obtained from
 * ServiceManager. Each returns the Call for the caller to run.
 */
package com.fentadex.commonbusiness.comment;

import com.fentadex.logistics.comment.CommentRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import api.model.ListResponse;
import api.model.PlaceholderModel;

public class CommentApis {

    public static Call<BaseResponse> commitComment(String orderId, int score, String content,
                                                   List<CommentTag> tagLists) {
        // orderId must be a decimal long string, because Long.parseLong throws
        // NumberFormatException for null, empty or non-numeric input before any request is built.
        CommentRequest model = CommentRequest.create(Long.parseLong(orderId), score, content, tagLists);
        return getApi().commitComment(model);
    }

    public static Call<ListResponse<TagGroup>> fetchTags() {
        return getApi().fetchTags(new PlaceholderModel());
    }

    public static CommentApi getApi() {
        return ServiceManager.getService(CommentApi.class);
    }
}
