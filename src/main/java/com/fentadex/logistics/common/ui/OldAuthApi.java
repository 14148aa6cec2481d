/*
 * Declares the POST endpoints of the older authentication screens. AuthRequest is the body of
 * authenticate, uploadAvatar and checkIdCard. Gson by default leaves out null fields, so a field
 * the caller passes as null is absent from that JSON. The user-keyed calls reuse
 * OldAppApi.UserRequest and InfoResponse. Because both interfaces are package-private, they must
 * stay in the same package.
 */
package com.fentadex.logistics.common.ui;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import model.AuthResult;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the older authentication screens (AuthenticateRequiredActivity,
 * AvatarAuthRequiredActivity, RegisterThirdActivity, CheckAuthenticationActivity,
 * CheckIDCardAuthActivity, ViewAuthStatusNewActivity). Obtained through ServiceManager.
 */
interface OldAuthApi {

    /** Name and ID number (at registration also the avatar) handed in for authentication. */
    @POST("/logistics/user/authenticate")
    Call<BaseResponse> authenticate(@Body AuthRequest request);

    /**
     * Uses the same AuthRequest body as authenticate; the avatar field carries the picture.
     */
    @POST("/logistics/user/uploadavatar")
    Call<BaseResponse> uploadAvatar(@Body AuthRequest request);

    /** Whether the phone number is a registered and authenticated user, under info. */
    @POST("/logistics/user/checkauth")
    Call<AuthResultResponse> checkAuth(@Body PhoneRequest request);

    /** Compares name and ID number with the ID-card register; one of the day's queries. */
    @POST("/logistics/user/checkidcard")
    Call<IdCardResponse> checkIdCard(@Body AuthRequest request);

    /** The queries of the ID-card register left to the user today. */
    @POST("/logistics/user/idcardtimes")
    Call<IdCardResponse> idCardTimes(@Body OldAppApi.UserRequest request);

    /** A user's authentication record (AuthenticateInfo's JSON), under info. */
    @POST("/logistics/user/authinfo")
    Call<OldAppApi.InfoResponse> authInfo(@Body OldAppApi.UserRequest request);

    /**
     * The one constructor sets all three fields; under Gson's defaults a null argument leaves that
     * key out of the request.
     */
    class AuthRequest {
        @SerializedName("name")
        String name;
        @SerializedName("idNumber")
        String idNumber;
        /** The avatar picture, JPEG in Base64. */
        @SerializedName("avatar")
        String avatar;

        AuthRequest(String name, String idNumber, String avatar) {
            this.name = name;
            this.idNumber = idNumber;
            this.avatar = avatar;
        }
    }

    /**
     * The only body keyed by phone number, sent under the key telephone; checkAuth uses it.
     */
    class PhoneRequest {
        @SerializedName("telephone")
        String telephone;

        PhoneRequest(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * info is parsed straight into AuthResult, unlike the untyped info of OldAppApi.InfoResponse.
     */
    class AuthResultResponse extends BaseResponse {
        @SerializedName("info")
        AuthResult info;
    }

    /**
     * Serves both checkIdCard and idCardTimes; a field the server leaves out reads false or 0.
     */
    class IdCardResponse extends BaseResponse {
        @SerializedName("match")
        boolean match;
        @SerializedName("remainTimes")
        int remainTimes;
    }
}
