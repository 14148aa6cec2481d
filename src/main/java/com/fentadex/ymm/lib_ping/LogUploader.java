/*
 * Builds a Retrofit service that posts multipart log records to a fixed upload endpoint. Each
 * createService call makes a new OkHttp client with a 20-second connect timeout, a 10-second read
 * timeout and retry on connection failure.
 */
package com.fentadex.ymm.lib_ping;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class LogUploader {

    public interface LogUploadService {
        /**
         * Every part in the list is sent as its own form field of one multipart POST.
         */
        @Multipart
        @POST("upload/upload2Mongo")
        Call<ResponseBody> upload(@Part List<MultipartBody.Part> records);
    }

    static LogUploadService createService() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        return new Retrofit.Builder().baseUrl("http://applog.example/")
                .client(httpClient)
                .build().create(LogUploadService.class);
    }

}
