/*
 * Declares the POST endpoint that fetches the current notice, sending a PlaceholderModel as the
 * request body.
 */
package app.notice;

import com.lorvonix.lib.network.core.Call;

import api.model.PlaceholderModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NoticeApi {

    @POST("/ymm-operation-app/notice/get")
    Call<NoticeResponse> fetchNotice(@Body PlaceholderModel emptyObject);

}
