/*
 * Carries a consignor's profile: name, picture, registration time, deposit status, company
 * details, publish and deal counts, phone and three auth flags, all read through the ConsignorInfo
 * getters. createFromJson fills it with JSONObject's opt getters, so a missing key becomes an
 * empty string or zero. createFromJson does not read parkName or consignorTag. The model also
 * travels between components as a Parcelable. writeToParcel and the Parcel constructor share one
 * field order, and that order includes parkName and consignorTag.
 */
package com.fentadex.logistics.cargo.consignor;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import org.json.JSONObject;

import app.util4.ServerUrls;
import model.ApiModel;

public class ConsignorIntroModel extends BaseResponse implements Parcelable, ConsignorInfo, ApiModel {

    // 货主名称
    public String name;
    // 图片
    public String picture;
    // 注册时间
    public long registerDate;

    /**
     * Returned as-is by getDepositStatus; its values are not interpreted here.
     */
    public int isDeposit;
    public String companyName;  //公司名称
    public String companyAddress; // 公司地址
    public String parkName;		// 公司所属园区名称

    public int messageCount;  // 已发布货源总数
    public int transactionCount;

    public String telephone;       //联系电话
    // 1:已认证 0：未认证
    public int isNameAuth;
    public int isPictureAuth;
    public int isCompanyAuth;

    /**
     * Not set by createFromJson, so it stays 0 unless it is assigned directly or read from a
     * Parcel.
     */
    public int consignorTag;

    /**
     * jsonObject must not be null. For example, if isNameAuth is absent or not numeric, optInt
     * gives 0 and isNameAuth() returns false.
     */
    public static ConsignorIntroModel createFromJson(JSONObject jsonObject) {
        ConsignorIntroModel consignorModel = new ConsignorIntroModel();
        consignorModel.name = jsonObject.optString("name");
        consignorModel.picture = jsonObject.optString("picture");
        consignorModel.registerDate = jsonObject.optLong("registerDate");
        consignorModel.isDeposit = jsonObject.optInt("isDeposit");
        consignorModel.companyName = jsonObject.optString("companyName");
        consignorModel.companyAddress = jsonObject.optString("companyAddress");
        consignorModel.messageCount= jsonObject.optInt("messageCount");
        consignorModel.transactionCount = jsonObject.optInt("transactionCount");
        consignorModel.telephone= jsonObject.optString("telephone");
        consignorModel.isNameAuth= jsonObject.optInt("isNameAuth");
        consignorModel.isPictureAuth= jsonObject.optInt("isPictureAuth");
        consignorModel.isCompanyAuth= jsonObject.optInt("isCompanyAuth");
        return consignorModel;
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

    @Override
    public boolean isNameAuth() {
        // Any positive value counts as authenticated; 0 or a negative value does not. The same
        // rule applies to the picture and company flags below.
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
     * picture is never returned raw. It always goes through ServerUrls.toFileUrl.
     */
    @Override
    public String getAvatarUrl() {
        return ServerUrls.toFileUrl(picture);
    }

    @Override
    public boolean isAuth() {
        // Returns true whatever the three auth flags hold.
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

    /**
     * createFromJson never sets parkName, so it is null after JSON parsing and is filled only
     * directly or from a Parcel.
     */
    public String getParkName() {
        return parkName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Changing one without the other makes every
        // later field read the wrong bytes.
        dest.writeString(this.name);
        dest.writeString(this.picture);
        dest.writeLong(this.registerDate);
        dest.writeInt(this.isDeposit);
        dest.writeString(this.companyName);
        dest.writeString(this.companyAddress);
        dest.writeString(this.parkName);
        dest.writeInt(this.messageCount);
        dest.writeInt(this.transactionCount);
        dest.writeString(this.telephone);
        dest.writeInt(this.isNameAuth);
        dest.writeInt(this.isPictureAuth);
        dest.writeInt(this.isCompanyAuth);
        dest.writeInt(this.consignorTag);
    }

    /**
     * Leaves the strings null and the numbers 0. createFromJson starts from this state.
     */
    public ConsignorIntroModel() {
    }

    protected ConsignorIntroModel(Parcel in) {
        this.name = in.readString();
        this.picture = in.readString();
        this.registerDate = in.readLong();
        this.isDeposit = in.readInt();
        this.companyName = in.readString();
        this.companyAddress = in.readString();
        this.parkName = in.readString();
        this.messageCount = in.readInt();
        this.transactionCount = in.readInt();
        this.telephone = in.readString();
        this.isNameAuth = in.readInt();
        this.isPictureAuth = in.readInt();
        this.isCompanyAuth = in.readInt();
        this.consignorTag = in.readInt();
    }

    public static final Parcelable.Creator<ConsignorIntroModel> CREATOR = new Parcelable.Creator<ConsignorIntroModel>() {
        // Helpers that the overridden createFromParcel and newArray delegate to.
        public ConsignorIntroModel createModel(Parcel source) {
            return new ConsignorIntroModel(source);
        }

        public ConsignorIntroModel[] createArray(int size) {
            return new ConsignorIntroModel[size];
        }

        @Override
        public ConsignorIntroModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public ConsignorIntroModel[] newArray(int size) {
            return createArray(size);
        }
    };
}
