/*
 * Retrofit endpoint that posts a log request body to the relative path "mlog" and returns the
 * library's Call wrapping an ApiResult.
 */
package logapi;

import com.lib.fentadex.common.statistics.data.ApiResult;
import com.lorvonix.lib.network.core.Call;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LogUploadApi {

    String LOG_PATH = "mlog";

    /**
     * Every request carries these three fixed header values; the body is sent as given.
     */
    @POST(LOG_PATH)
    @Headers({"Enable-Request-Deflate:1", "With-Auth:0", "Is-Encrypt:0"})
    Call<ApiResult> upload(@Body RequestBody logRequest);
}
