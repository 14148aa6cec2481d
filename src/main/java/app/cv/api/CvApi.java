/*
 * Declares two authenticated POST endpoints: one uploads a CvRequest body and returns an untyped
 * result, and the other sends a string id and returns a CvResponse.
 */
package app.cv.api;

import com.lorvonix.lib.network.core.Call;

import app.cv.request.CvRequest;
import app.cv.response.CvResponse;
import api.model.StringIdParam;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CvApi {

    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/logistics/user/upcv2")
    Call<Object> uploadCv(@Body CvRequest request);

    @Headers({"Set-Cookie:1", "With-Auth:1"})
    @POST("/logistics/user/checkcv2")
    Call<CvResponse> checkCv(@Body StringIdParam stringIdParam);

}
