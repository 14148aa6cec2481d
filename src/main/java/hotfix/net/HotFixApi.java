/*
 * Retrofit interface with a single GET whose full URL is passed on each call and which returns the
 * raw body for streaming to disk.
 */
package hotfix.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HotFixApi {
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
