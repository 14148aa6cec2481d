package hotfix.net;

import lz.ba_2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HotFixApi {
    @GET
    Call<ba_2> downloadFile(@Url String url);
}
