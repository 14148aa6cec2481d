package com.fentadex.ymm.lib_ping;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lz.am_2;
import lz.an_2;
import lz.ba_2;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class LogUploader {

    public interface LogUploadService {
        /**
         * Multipart POST of the records to upload/upload2Mongo, resolved against the base URL.
         */
        @Multipart
        @POST("upload/upload2Mongo")
        Call<ba_2> upload(@Part List<am_2.b_2> records);
    }

    /**
     * Builds a new client and service on every call. The base URL ends in "/" so Retrofit accepts
     * it and appends the relative path.
     */
    static LogUploadService createService() {
        an_2 httpClient = new an_2.a_2()
                .a(20L, TimeUnit.SECONDS)
                .b(10L, TimeUnit.SECONDS)
                .c(true)
                .c();
        return new Retrofit.Builder().baseUrl("http://applog.example/")
                .client(httpClient)
                .build().create(LogUploadService.class);
    }

}
