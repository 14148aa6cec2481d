/*
 * Declares the verification HTTP endpoints as a Retrofit-annotated interface in which each method
 * is a POST whose @Body argument becomes the request body. getVerifyService supplies an
 * implementation from ServiceManager using the big-timeout configuration. Callers enqueue the
 * returned Call themselves, as BrandPicker does for getBrands.
 */
package app.verify;

import android.support.annotation.NonNull;

import com.fentadex.logistics.verify.data.IdCardRequest;
import com.fentadex.logistics.verify.data.TruckBrandsResponse;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.fentadex.logistics.verify.data.VerifyResult;
import com.fentadex.logistics.verify.data.VerifyStatus;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CommonConfigFactory;
import com.lorvonix.lib.network.core.ServiceManager;

import app.model2.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 认证相关接口
 */
public class VerifyApi {

    public static final int TIMEOUT_SECONDS = 60;

    @NonNull
    public static VerifyService getVerifyService() {
        return ServiceManager.getService(CommonConfigFactory.withBigTimeout(), VerifyService.class);
    }

    /**
     * Methods that take a plain Object send it only as the body, and BrandPicker passes an empty
     * Object. driverAuthenticate and driverAuthenticateBase post to the same path with the same
     * TruckInfo body. They differ only in the type the response is parsed into: ApiResponse or
     * BaseResponse.
     */
    public interface VerifyService {

        /**
         * 获取司机信息
         *
         * @param object object
         * @return 司机信息
         */
        @POST("ymm-info-app/authenticate/getDriverInfo")
        Call<TruckInfo> getDriverInfo(@Body Object object);

        /**
         * 验证身份证
         *
         * @param request 验证请求体
         * @return 验证结果
         */
        @POST("ymm-info-app/authenticate/verifyIdCard")
        Call<VerifyResult> verifyIdCard(@Body IdCardRequest request);

        /**
         * 司机身份认证
         *
         * @param truckInfo 提交认证的信息
         * @return ApiResponse
         */
        @POST("ymm-info-app/authenticate/driverAuthenticate")
        Call<ApiResponse> driverAuthenticate(@Body TruckInfo truckInfo);

        /**
         * 身份认证结果检测
         *
         * @param object object
         * @return VerifyStatus
         */
        @POST("ymm-info-app/authenticate/getDriverAuthenticateResult")
        Call<VerifyStatus> getDriverAuthResult(@Body Object object);

        /**
         * 获取车辆品牌
         *
         * @param object 请求参数
         * @return 车辆品牌列表
         */
        @POST("ymm-info-app/authenticate/getBrands")
        Call<TruckBrandsResponse> getBrands(@Body Object object);

        /**
         * 司机身份认证
         *
         * @param truckInfo truckInfo
         * @return BaseResponse
         */
        @POST("ymm-info-app/authenticate/driverAuthenticate")
        Call<BaseResponse> driverAuthenticateBase(@Body TruckInfo truckInfo);

    }
}
