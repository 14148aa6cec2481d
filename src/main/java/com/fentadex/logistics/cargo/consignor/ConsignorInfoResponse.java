/*
 * Consignor profile model that is both a response and an ApiRequest, and adapts its raw server
 * fields to the ConsignorInfo interface. createFromJson fills every field from a JSONObject. The
 * getters rename fields, turn int flags into booleans and turn the picture into a file URL.
 */
package com.fentadex.logistics.cargo.consignor;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import org.json.JSONObject;

import app.model2.ApiRequest;
import app.util4.ServerUrls;

public class ConsignorInfoResponse extends BaseResponse implements ApiRequest, ConsignorInfo {
    public String name;
    public String picture;
    public long registerDate;
    public String companyName;
    public String companyAddress;
    public int messageCount;
    public int transactionCount;
    public String telephone;
    public int isDeposit;
    public int isNameAuth;
    public int isPictureAuth;
    public int isCompanyAuth;
    public int consignorTag;

    /**
     * Uses the org.json opt getters, so a missing key gives an empty string for text fields and 0
     * for numbers instead of throwing.
     */
    public static ConsignorInfoResponse createFromJson(JSONObject object) {
        ConsignorInfoResponse consignorInfoResponse = new ConsignorInfoResponse();
        consignorInfoResponse.name = object.optString("name");
        consignorInfoResponse.picture = object.optString("picture");
        consignorInfoResponse.registerDate = object.optLong("registerDate");
        consignorInfoResponse.isDeposit = object.optInt("isDeposit");
        consignorInfoResponse.companyName = object.optString("companyName");
        consignorInfoResponse.companyAddress = object.optString("companyAddress");
        consignorInfoResponse.messageCount = object.optInt("messageCount");
        consignorInfoResponse.transactionCount = object.optInt("transactionCount");
        consignorInfoResponse.telephone = object.optString("telephone");
        consignorInfoResponse.isNameAuth = object.optInt("isNameAuth");
        consignorInfoResponse.isPictureAuth = object.optInt("isPictureAuth");
        consignorInfoResponse.isCompanyAuth = object.optInt("isCompanyAuth");
        consignorInfoResponse.consignorTag = object.optInt("consignorTag");
        return consignorInfoResponse;
    }

    @Override
    public int getPublishCount() {
        return messageCount;
    }

    @Override
    public int getDealCount() {
        return transactionCount;
    }

    @Override
    public long getRegisterTime() {
        return registerDate;
    }

    /**
     * Any positive flag counts as authenticated: 1 gives true, while 0 or a negative value gives
     * false. The picture and company flags follow the same rule.
     */
    @Override
    public boolean isNameAuth() {
        return isNameAuth > 0;
    }

    @Override
    public boolean isPictureAuth() {
        return isPictureAuth > 0;
    }

    @Override
    public boolean isCompanyAuth() {
        return isCompanyAuth > 0;
    }

    /**
     * The stored picture value goes through ServerUrls.toFileUrl on every call, so consumers get
     * the converted URL, not the raw field.
     */
    @Override
    public String getAvatarUrl() {
        return ServerUrls.toFileUrl(picture);
    }

    /**
     * Returns true for every response, so the avatar's auth badge is always shown for this type.
     */
    @Override
    public boolean isAuth() {
        return true;
    }

    @Override
    public int getConsignorTag() {
        return consignorTag;
    }

    @Override
    public String getConsignorName() {
        return name;
    }

    @Override
    public int getDepositStatus() {
        return isDeposit;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getCompanyAddr() {
        return companyAddress;
    }
}
