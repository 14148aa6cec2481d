/*
 * One row of the order list. Gson maps it from server keys, and it passes between components as a
 * Parcelable. It holds cargo, shipper, driver and waybill details, plus flags that drive the row's
 * buttons, and exposes the shipper side through IBriefCargoInfo. writeToParcel and the Parcel
 * constructor list the fields in the same order with the same types, storing each boolean as one
 * byte. A new field must go into both at the same position.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;

import java.util.List;

public class OrderListItem implements IBriefCargoInfo {


    /**
     * orderType value that isTypeZero checks for.
     */
    public static final int DEFAULT_VALUE = 0;

    @SerializedName("orderId")
    public long orderId;
    /**
     * 下单货源ID
     */
    @SerializedName("messageId")
    public long cargoId;
    /**
     * Start and end place codes, returned by getStart and getEnd.
     */
    @SerializedName("start")
    public int startPlaceCode;
    @SerializedName("end")
    public int endPlaceCode;
    @SerializedName("truckLength")
    public double truckLength;
    @SerializedName("weight")
    public double cargoWeight;
    @SerializedName("capacity")
    public double cargoVolume;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("orderType")
    public int orderType;
    /**
     * Shipper avatar, name and phone, read from the cargo-side keys and returned by the
     * IBriefCargoInfo getters.
     */
    @SerializedName("cargoPicture")
    public String avatarPath;
    @SerializedName("cargoName")
    public String contactName;
    @SerializedName("cargoTelephone")
    public String telephone;

    /**
     * Display lines from the text key. They are written with writeStringList and read back with
     * createStringArrayList.
     */
    @SerializedName("text")
    public List<String> infoLines;
    @SerializedName("depositText")
    public String depositText;
    /**
     * Driver details, separate from the shipper fields that the IBriefCargoInfo getters return.
     */
    @SerializedName("driverPicture")
    public String driverPicture;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverTelephone")
    public String driverTelephone;
    @SerializedName("scoreCargo")
    public int scoreCargo;
    /**
     * payAction and commentAction hold the integer showPay and showCmt values as sent; nothing in
     * this class interprets them.
     */
    @SerializedName("showPay")
    public int payAction;
    @SerializedName("showCmt")
    public int commentAction;

    @SerializedName("waybillId")
    public long waybillId;
    /**
     * Current and next waybill status codes, each with its display text.
     */
    @SerializedName("curStatusCode")
    public int waybillStatus;
    @SerializedName("curStatusDes")
    public String waybillStatusText;
    @SerializedName("nextStatusCode")
    public int nextStatusCode;
    @SerializedName("nextStatusDes")
    public String nextStatusText;
    @SerializedName("commonStatus")
    public String commonStatus;
    /**
     * Mapped from the nodeOrder key.
     */
    @SerializedName("nodeOrder")
    public boolean hasWaybill;
    @SerializedName("showUpload")
    public boolean canUploadReceipt;
    @SerializedName("showReceipt")
    public boolean hasReceipt;

    /**
     * 	是否显示完成运单按钮
     */
    @SerializedName("showFinishBtn")
    public boolean showFinishBtn;
    @SerializedName("cargoType")
    public int cargoType;
    @SerializedName("receiptStatus")
    public int receiptStatus;
    @SerializedName("keyPoint")
    public String keyPoint;
    @SerializedName("waybillNote")
    public String waybillNote;

    /**
     * True only for a positive cargo score; zero or a negative value counts as no score.
     */
    public boolean hasScore() {
        return scoreCargo > 0;
    }

    public boolean isTypeFive() {
        return orderType == 5;
    }

    public boolean isTypeZero() {
        return orderType == DEFAULT_VALUE;
    }

    @Override
    public String getShipperAvatar() {
        return avatarPath;
    }

    @Override
    public int getStart() {
        return startPlaceCode;
    }

    @Override
    public int getEnd() {
        return endPlaceCode;
    }

    @Override
    public String getShipperName() {
        return contactName;
    }

    /**
     * Always reports authenticated, whatever the item's data holds.
     */
    @Override
    public boolean isAuth() {
        return true;
    }

    @Override
    public long getCargoId() {
        return cargoId;
    }

    @Override
    public String getShipperTel() {
        return telephone;
    }

    public OrderListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeLong(this.cargoId);
        dest.writeInt(this.startPlaceCode);
        dest.writeInt(this.endPlaceCode);
        dest.writeDouble(this.truckLength);
        dest.writeDouble(this.cargoWeight);
        dest.writeDouble(this.cargoVolume);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderType);
        dest.writeString(this.avatarPath);
        dest.writeString(this.contactName);
        dest.writeString(this.telephone);
        dest.writeStringList(this.infoLines);
        dest.writeString(this.depositText);
        dest.writeString(this.driverPicture);
        dest.writeString(this.driverName);
        dest.writeString(this.driverTelephone);
        dest.writeInt(this.scoreCargo);
        dest.writeInt(this.payAction);
        dest.writeInt(this.commentAction);
        dest.writeLong(this.waybillId);
        dest.writeInt(this.waybillStatus);
        dest.writeString(this.waybillStatusText);
        dest.writeInt(this.nextStatusCode);
        dest.writeString(this.nextStatusText);
        dest.writeString(this.commonStatus);
        // Each boolean is written as a single byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.hasWaybill ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canUploadReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFinishBtn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cargoType);
        dest.writeInt(this.receiptStatus);
        dest.writeString(this.keyPoint);
        dest.writeString(this.waybillNote);
    }

    /**
     * Mirrors writeToParcel field by field; a mismatch in order or type shifts every field read
     * after it.
     */
    protected OrderListItem(Parcel in) {
        this.orderId = in.readLong();
        this.cargoId = in.readLong();
        this.startPlaceCode = in.readInt();
        this.endPlaceCode = in.readInt();
        this.truckLength = in.readDouble();
        this.cargoWeight = in.readDouble();
        this.cargoVolume = in.readDouble();
        this.createTime = in.readLong();
        this.orderType = in.readInt();
        this.avatarPath = in.readString();
        this.contactName = in.readString();
        this.telephone = in.readString();
        this.infoLines = in.createStringArrayList();
        this.depositText = in.readString();
        this.driverPicture = in.readString();
        this.driverName = in.readString();
        this.driverTelephone = in.readString();
        this.scoreCargo = in.readInt();
        this.payAction = in.readInt();
        this.commentAction = in.readInt();
        this.waybillId = in.readLong();
        this.waybillStatus = in.readInt();
        this.waybillStatusText = in.readString();
        this.nextStatusCode = in.readInt();
        this.nextStatusText = in.readString();
        this.commonStatus = in.readString();
        this.hasWaybill = in.readByte() != 0;
        this.canUploadReceipt = in.readByte() != 0;
        this.hasReceipt = in.readByte() != 0;
        this.showFinishBtn = in.readByte() != 0;
        this.cargoType = in.readInt();
        this.receiptStatus = in.readInt();
        this.keyPoint = in.readString();
        this.waybillNote = in.readString();
    }

    public static final Parcelable.Creator<OrderListItem> CREATOR = new OrderListItemCreator();
}
