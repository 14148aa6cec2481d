/*
 * Declares the inbox endpoints as Retrofit POST calls that return the project's Call type. They
 * cover the groups, one group's messages, and the total unread count.
 */
package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The inbox API. */
public interface MessageService {

    @POST("/ymm-message-app/inbox/groups")
    Call<GetGroupResponse> getInboxGroups(@Body Object request);

    @POST("/ymm-message-app/inbox/messages")
    Call<GetMessageResponse> getInboxMessages(@Body GetMessageRequest request);

    @POST("/ymm-message-app/inbox/newsCount")
    Call<GetNewsCountResult> getInboxNewsCount(@Body Object request);
}
