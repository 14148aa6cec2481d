/*
 * Holds one cargo listing's detail as public fields, filled either from a JSON object by
 * createFromJson or from a Parcel. It exposes the fields through several interfaces, so the same
 * object feeds cargo display, consignor display, contact and payment code. Most getters return a
 * field as is. A few derive values: freight in whole units, a formatted load time and a file URL
 * for the picture. It can also copy itself into the older GoodsRecord and GoodsCallLog models.
 * Parcel reading and writing share no keys, so both must keep the same field order.
 */
package com.fentadex.logistics.cargo;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.ApiRequest;
import app.format.LoadingModeNames;
import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.common.utils.datamock.MockDouble;
import com.fentadex.logistics.common.utils.datamock.MockInt;
import com.fentadex.logistics.common.utils.datamock.MockString;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.GoodsCallLog;
import com.fentadex.logistics.model.GoodsRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.util.StringUtil;
import contact.ContactInfo;
import common.util.DatePeriodUtils;
import app.util4.ServerUrls;

import org.json.JSONObject;

/**
 * 保存货源详情数据。
 */
public class CargoDetailModel extends BaseResponse implements IBriefCargoInfo, CargoInfo, ConsignorInfo, ContactInfo, ApiRequest {

    /**
     * Cargo id; getCargoId returns it, and it becomes the id of the GoodsRecord and GoodsCallLog
     * copies.
     */
    public long messageId;
    public int start;
    public int end;
    public long updateTime;
    @MockDouble(value = 3.4)
    public double weight;
    @MockDouble(value = 4.7)
    public double capacity;

    //类型是String，实际上是多个车长用","分开，每个车长是Double类型
    @MockString(value = "4.5,6.7,9.8")
    public String truckLengthSet;
    @MockInt(value = 3)
    public int truckType;
    /**
     * Raw freight value; getFreight divides it by 100 with integer division, while
     * provideGoodsCompat passes it on unchanged.
     */
    @MockInt(value = 3455)
    public int charges;
    @MockString(value = "南方isad福建省搭开发")
    public String description;
    /**
     * Timestamp that getLoadTime turns into a period text.
     */
    public long loadingTime;
    @MockString(value = "富士达")
    public String cargoName;
    /**
     * Code that getLoadType maps to a display name through LoadingModeNames.
     */
    @MockInt(value = 3)
    public int loadingMethod;
    public String payMethod;
    @MockString(value = "范德萨")
    public String name;
    public String picture;
    @MockString(value = "范德萨fsdfsadfdsa")
    public String companyName;
    @MockString(value = "范德萨fsadfsd")
    public String companyAddress;
    @MockString(value = "12312312312")
    public String telephone;

    // 货主是否已支付定金，0未支付，1已支付
    @MockInt(value = 1)
    public int isDeposit;

    /**
     * 货物的类型 普货，重货，轻货。服务端返回 数字。
     */
    public int cargoType;

    /**
     * 1标识已过期，0表示未过期
     */
    public int isExpire = 0;

    /**
     * 已过期的提示信息
     */
    public String isExpireMessage = "该货源已下架";

    /**
     * 联系人信息
     */
    public String contactInfo = "";

    /**
     * Consignor's user id; getConsignorId returns it, and generateGoodsCallLog stores it as the
     * log's user id.
     */
    public long cargoUserId;

    /**
     * 赔付规则页面地址
     */
    public String compenRuleUrl;

    /**
     * Filled only through this Gson name; createFromJson does not read it and the Parcel methods
     * do not carry it, so those paths leave it at 0.
     */
    @SerializedName("consignorTag")
    public int consignorTag;

    /**
     * Uses the org.json opt getters, so a missing key gives 0 for ints and longs, NaN for doubles
     * and an empty string for strings instead of throwing. A missing isExpireMessage therefore
     * replaces the field default with an empty string, which checkExpired turns back into the
     * default text. compenRuleUrl is not read here either.
     */
    public static CargoDetailModel createFromJson(JSONObject jsonObject) {
        CargoDetailModel goodsRecord = new CargoDetailModel();

        goodsRecord.start = jsonObject.optInt("start");
        goodsRecord.end = jsonObject.optInt("end");
        goodsRecord.updateTime = jsonObject.optLong("updateTime");
        goodsRecord.weight = jsonObject.optDouble("weight");
        goodsRecord.capacity = jsonObject.optDouble("capacity");
        goodsRecord.truckLengthSet = jsonObject.optString("truckLengthSet");
        goodsRecord.truckType = jsonObject.optInt("truckType");
        goodsRecord.charges = jsonObject.optInt("charges");
        goodsRecord.description = jsonObject.optString("description");
        goodsRecord.loadingTime = jsonObject.optLong("loadingTime");
        goodsRecord.cargoName = jsonObject.optString("cargoName");
        goodsRecord.loadingMethod = jsonObject.optInt("loadingMethod");
        goodsRecord.payMethod = jsonObject.optString("payMethod");
        goodsRecord.isDeposit = jsonObject.optInt("isDeposit");

        goodsRecord.name = jsonObject.optString("name");
        goodsRecord.picture = jsonObject.optString("picture");
        goodsRecord.companyName = jsonObject.optString("companyName");
        goodsRecord.companyAddress = jsonObject.optString("companyAddress");
        goodsRecord.telephone = jsonObject.optString("telephone");

        goodsRecord.cargoType = jsonObject.optInt("cargoType");
        goodsRecord.cargoUserId = jsonObject.optLong("cargoUserId");
        goodsRecord.messageId = jsonObject.optLong("messageId");

        goodsRecord.isExpire = jsonObject.optInt("isExpire");
        goodsRecord.isExpireMessage = jsonObject.optString("isExpireMessage");
        goodsRecord.contactInfo = jsonObject.optString("contactInfo");

        return goodsRecord;
    }

    @Override
    public String getShipperAvatar() {
        return picture;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public String getShipperName() {
        return name;
    }

    @Override
    public int getCharges() {
        return charges;
    }

    @Override
    public long getConsignorTelephone() {
        // Converts the telephone string through StringUtil.toLong; CargoInfoActivity passes this
        // number to the complaint dispatch.
        return StringUtil.toLong(telephone);
    }

    @Override
    public int getConsignorTag() {
        return consignorTag;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getTruckLengths() {
        return truckLengthSet;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    @Override
    public long getFreight() {
        // The remainder is dropped: charges 3455 gives a freight of 34.
        return charges / 100;
    }

    @Override
    public String getLoadTime() {
        // Returns an empty string when DatePeriodUtils yields no period; CargoInfoBlock hides its
        // load time row on empty text.
        DatePeriodUtils.DatePeriod period = DatePeriodUtils.fromTimestamp(loadingTime);
        return period == null ? "" : period.format(false, "");
    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    @Override
    public String getLoadType() {
        return LoadingModeNames.getModeName(loadingMethod);
    }

    @Override
    public String getRemark() {
        return description;
    }

    @Override
    public String getPayMethod() {
        return payMethod;
    }

    @Override
    public int getCargoType() {
        return cargoType;
    }

    @Override
    public String getAvatarUrl() {
        // Turns the stored picture value into a file URL through ServerUrls, whereas
        // getShipperAvatar returns the raw value.
        return ServerUrls.toFileUrl(picture);
    }

    @Override
    public boolean isAuth() {
        // Always reports the consignor as authenticated; no field is checked.
        return true;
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
    public String getContactName() {
        return name;
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    @Override
    public String getCompanyAddr() {
        return companyAddress;
    }

    @Override
    public long getConsignorId() {
        return cargoUserId;
    }

    @Override
    public long getCargoId() {
        return messageId;
    }

    @Override
    public String getShipperTel() {
        return telephone;
    }

    @Override
    public long getOrderId() {
        // A detail carries no order, so the order id is always 0.
        return 0;
    }

    /**
     * Copies the fields older screens use into a GoodsRecord; conveyFee gets charges without the
     * division by 100 that getFreight applies, and the type is fixed to 1.
     */
    @Deprecated
    public GoodsRecord provideGoodsCompat() {
        GoodsRecord goodsRecord = new GoodsRecord();
        goodsRecord.setStart(start);
        goodsRecord.setEnd(end);
        goodsRecord.setTruckLengthSet(truckLengthSet);
        goodsRecord.setTruckType(truckType);
        goodsRecord.setWeight(weight);
        goodsRecord.setVolume(capacity);
        goodsRecord.setUpdateTime(updateTime);
        goodsRecord.setContactName(name);
        goodsRecord.setGoods_picture(picture);
        goodsRecord.setContactNumber(telephone);
        goodsRecord.setId(messageId);
        goodsRecord.setConveyFee(charges);
        goodsRecord.setDensityLevel(cargoType);
        goodsRecord.setType(1);
        return goodsRecord;
    }

    /**
     * Builds a call-log entry for this cargo, stamped with the current user as owner, the current
     * time as call time and the consignor id as user id.
     */
    public GoodsCallLog generateGoodsCallLog() {
        GoodsCallLog log = new GoodsCallLog();
        log.setContactName(name);
        log.setEnd(end);
        log.setStart(start);
        log.setGoods_picture(picture);
        log.setId(messageId);
        log.setTruckType(truckType);
        log.setWeight(weight);
        log.setType(1);
        log.setStart(start);
        log.setUpdateTime(updateTime);
        log.setUserId(getConsignorId());
        log.setVolume(capacity);
        log.setOwnerId(AppPreferences.getUserId());
        log.setCallTime(System.currentTimeMillis());
        log.setTruckLengthSet(truckLengthSet);
        log.setCargoName(cargoName);
        log.setContactNumber(telephone);
        return log;
    }

    /*Parcelable*/
    protected CargoDetailModel(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; adding or moving a field on
        // one side only shifts every later read.
        messageId = in.readLong();
        start = in.readInt();
        end = in.readInt();
        updateTime = in.readLong();
        weight = in.readDouble();
        capacity = in.readDouble();
        truckLengthSet = in.readString();
        truckType = in.readInt();
        charges = in.readInt();
        description = in.readString();
        loadingTime = in.readLong();
        cargoName = in.readString();
        loadingMethod = in.readInt();
        payMethod = in.readString();
        name = in.readString();
        picture = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        telephone = in.readString();
        isDeposit = in.readInt();
        cargoType = in.readInt();
        cargoUserId = in.readLong();

        isExpire = in.readInt();
        isExpireMessage = in.readString();
        contactInfo = in.readString();
    }

    /**
     * Empty constructor used by createFromJson; field initialisers such as the default expiry
     * message still apply.
     */
    public CargoDetailModel() {
    }

    /**
     * Creator Android needs to rebuild this model from a Parcel; the construction itself is done
     * by CargoDetailModelCreator.
     */
    public static final Parcelable.Creator<CargoDetailModel> CREATOR = new CargoDetailModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's order; consignorTag and compenRuleUrl are not
        // written, so a parcelled copy has them at their defaults.
        dest.writeLong(messageId);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeLong(updateTime);
        dest.writeDouble(weight);
        dest.writeDouble(capacity);
        dest.writeString(truckLengthSet);
        dest.writeInt(truckType);
        dest.writeInt(charges);
        dest.writeString(description);
        dest.writeLong(loadingTime);
        dest.writeString(cargoName);
        dest.writeInt(loadingMethod);
        dest.writeString(payMethod);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(telephone);
        dest.writeInt(isDeposit);
        dest.writeInt(cargoType);
        dest.writeLong(cargoUserId);

        dest.writeInt(isExpire);
        dest.writeString(isExpireMessage);
        dest.writeString(contactInfo);
    }
}
