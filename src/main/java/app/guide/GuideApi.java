/*
 * Declares the POST endpoint that asks whether a page needs a guide, taking a free-form map as the
 * body.
 */
package app.guide;

import com.lorvonix.lib.network.core.Call;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GuideApi {
    @POST("/ymm-info-app/user/guide")
    Call<GuideResponse> fetchGuide(@Body Map<String, Object> body);
}
