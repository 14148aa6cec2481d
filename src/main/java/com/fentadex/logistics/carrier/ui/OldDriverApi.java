/*
 * Retrofit-style interface that declares the truck, driving-licence and VIP-level endpoints
 * together with their Gson request and response shapes. Callers build a request object, call the
 * method on the instance obtained from ServiceManager, and call execute() on the returned Call, as
 * ModifyTruckTask and DrivingLicenseUploadTask do.
 */
package com.fentadex.logistics.carrier.ui;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the older driver screens of carrier.ui (DrivingLicenseAuthSubmitActivity,
 * RegisterFourActivity, PersonalBaseInfoActivity).
 * Obtained through ServiceManager.
 */
interface OldDriverApi {

    /** The driving licence photo (JPEG in Base64) with the truck's plate, handed in for authentication. */
    @POST("/logistics/user/uploaddrivinglicense")
    Call<BaseResponse> uploadDrivingLicense(@Body DrivingLicenseRequest request);

    /** The driver's truck as the profile keeps it (UserProfile's JSON names). */
    @POST("/logistics/user/updatetruckinfo")
    Call<BaseResponse> updateTruckInfo(@Body TruckInfoRequest request);

    /** The driver's VIP level and, for a driver who is no VIP, the server's prompt about it. */
    @POST("/logistics/user/viplevel")
    Call<VipLevelResponse> getVipLevel(@Body PlaceholderModel model);

    /**
     * Gson fills vipLevel and prompt from the given JSON names; a missing vipLevel stays 0 and a
     * missing prompt stays null.
     */
    class VipLevelResponse extends BaseResponse {
        @SerializedName("vipLevel")
        int vipLevel;
        @SerializedName("prompt")
        String prompt;
    }

    /**
     * Filled field by field, as ModifyTruckTask does in its constructor. Unset numbers go out as
     * 0, and null strings are left out under Gson's default settings.
     */
    class TruckInfoRequest {
        @SerializedName("truckNumber")
        String truckNumber;
        @SerializedName("truckLoad")
        double truckLoad;
        @SerializedName("truckLength")
        double truckLength;
        @SerializedName("truckBirth")
        int truckBirth;
        @SerializedName("truckType")
        int truckType;
        @SerializedName("commonLines")
        String commonLines;
        @SerializedName("location")
        int location;
    }

    class DrivingLicenseRequest {
        @SerializedName("truckNumber")
        String truckNumber;
        @SerializedName("license")
        String license;

        DrivingLicenseRequest(String truckNumber, String license) {
            this.truckNumber = truckNumber;
            this.license = license;
        }
    }
}
