/*
 * Retrofit-annotated declaration of three POST endpoints: feedback, balance lookup and the paged
 * account list. Instances come from ServiceManager.getService, and every method returns a Call for
 * the caller to run.
 */
package com.fentadex.commonbusiness.usercenter;

import com.fentadex.commonbusiness.usercenter.accountlist.AccountListRequest;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountListResponse;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserCenterApi {
    @POST("/logistics/user/suggest")
    Call<BaseResponse> suggest(@Body SuggestRequest request);

    @POST("/logistics/pai/getbalance")
    Call<AccountBalanceResponse> getBalance(@Body PlaceholderModel model);

    @POST("/ymm-info-app/user/accountlist")
    Call<AccountListResponse> queryAccountList(@Body AccountListRequest request);
}
