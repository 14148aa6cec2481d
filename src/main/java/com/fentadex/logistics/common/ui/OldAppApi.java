package com.fentadex.logistics.common.ui;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import java.util.List;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the older screens that no API class of the tree covers: the contacts upload of
 * TellFriendActivity, the red-packet draw of ShakeActivity ("shake", the request key the old app
 * names in ConstantsUtil.REQUEST_URL) and the withdrawal of AccountBalanceActivity (beside
 * /logistics/pai/getbalance). Obtained through ServiceManager.
 */
interface OldAppApi {

    @POST("/logistics/user/uploadcontacts")
    Call<BaseResponse> uploadContacts(@Body ContactsRequest request);

    @POST("/logistics/shake")
    Call<ShakeResponse> shake(@Body PlaceholderModel model);

    @POST("/logistics/pai/withdraw")
    Call<BaseResponse> withdraw(@Body PlaceholderModel model);

    class ContactsRequest {
        @SerializedName("names")
        List<String> names;
        @SerializedName("numbers")
        List<String> numbers;
    }

    class ShakeResponse extends BaseResponse {
        /** The red packet drawn; 0 when the shake won nothing. */
        @SerializedName("packetId")
        long packetId;
    }
}
