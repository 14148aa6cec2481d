/*
 * Submits a telephone change backed by two uploaded pictures: the old and new numbers, a
 * verification code and a list of picture type and URL pairs. uploadVerify builds the request,
 * attaches two PicParam entries in argument order and returns an unexecuted Call for the caller to
 * run.
 */
package app.account;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VerifyUploadApi {

    public static class VerifyUploadRequest implements ApiRequest {

        /**
         * Non-static inner class, so each instance must be created through an existing request, as
         * request.new PicParam(...) does below.
         */
        public class PicParam implements ApiRequest {
            private int picType;
            private String picUrl;
            /**
             * thumbnailURL and picId are not set by the constructor, so every picture is sent with
             * an empty thumbnail and id 0.
             */
            private String thumbnailURL = "";
            private int picId = 0;

            public PicParam(int picType, String picUrl) {
                this.picType = picType;
                this.picUrl = picUrl;
            }
        }

        private String oldTelephone;
        private String newTelephone;
        private String verifyCode;
        private List<PicParam> picParams;

        /**
         * Private, so requests are built only through uploadVerify.
         */
        private VerifyUploadRequest(String oldTelephone, String newTelephone, String verifyCode) {
            this.oldTelephone = oldTelephone;
            this.newTelephone = newTelephone;
            this.verifyCode = verifyCode;
        }

        public void setPicParams(List<PicParam> picParams) {
            this.picParams = picParams;
        }
    }

    public interface VerifyUploadService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/ymm-reference-app/selfUpdate/verifyUpload")
        Call<ApiResponse> requestVerifyUpload(@Body VerifyUploadRequest request);
    }

    public static Call<ApiResponse> uploadVerify(String oldTel, String newTel, String verifyCode,
                                                 int picType1, String url1, int picType2, String url2) {
        VerifyUploadRequest request = new VerifyUploadRequest(oldTel, newTel, verifyCode);

        VerifyUploadRequest.PicParam pic1 = request.new PicParam(picType1, url1);
        VerifyUploadRequest.PicParam pic2 = request.new PicParam(picType2, url2);
        // The list order is the argument order: the picture from picType1 and url1 comes first,
        // then the one from picType2 and url2.
        List<VerifyUploadRequest.PicParam> picParams = new ArrayList<>();
        picParams.add(pic1);
        picParams.add(pic2);
        request.setPicParams(picParams);

        return ServiceManager.getService(VerifyUploadService.class).requestVerifyUpload(request);
    }
}
