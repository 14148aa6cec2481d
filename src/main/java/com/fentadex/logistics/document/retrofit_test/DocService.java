package com.fentadex.logistics.document.retrofit_test;

import com.lorvonix.lib.network.core.Call;

import api.model.UpdateTimeParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 文档获取
 */
public interface DocService {

    /**
     * 获取文档
     *
     * @param request updateTime
     */
    @POST("logistics/user/documents")
    Call<DocReponse> getDocument(@Body UpdateTimeParam request);
}
