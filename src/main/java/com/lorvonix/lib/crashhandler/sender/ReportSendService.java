/*
 * Retrofit definition of the multipart POST that uploads crash logs, returning the raw response
 * body wrapped in the project's Call type.
 */
package com.lorvonix.lib.crashhandler.sender;

import com.lorvonix.lib.network.core.Call;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ReportSendService {
    @Multipart
    @POST("upload/uploadCrushLog")
    Call<ResponseBody> postReportLog(@Part List<MultipartBody.Part> partList);
}
