package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;

import java.util.List;

/**
 * Order row parsed by Gson and passed on through Parcel. The writeToParcel order must match the
 * Parcel constructor.
 */
public class OrderListItem implements IBriefCargoInfo {


    /**
     * Used by isTypeZero as the orderType for unset or default orders.
     */
    public static final int DEFAULT_VALUE = 0;

    @SerializedName("orderId")
    public long orderId;
    /**
     * 下单货源ID
     */
    @SerializedName("messageId")
    public long messageId;
    @SerializedName("start")
    public int start;
    @SerializedName("end")
    public int end;
    @SerializedName("truckLength")
    public double truckLength;
    @SerializedName("weight")
    public double weight;
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("orderType")
    public int orderType;
    @SerializedName("cargoPicture")
    public String cargoPicture;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("cargoTelephone")
    public String cargoTelephone;

    @SerializedName("text")
    public List<String> texts;
    @SerializedName("depositText")
    public String depositText;
    @SerializedName("driverPicture")
    public String driverPicture;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverTelephone")
    public String driverTelephone;
    @SerializedName("scoreCargo")
    public int scoreCargo;
    @SerializedName("showPay")
    public int showPay;
    @SerializedName("showCmt")
    public int showComment;

    @SerializedName("waybillId")
    public long waybillId;
    @SerializedName("curStatusCode")
    public int curStatusCode;
    @SerializedName("curStatusDes")
    public String curStatusDes;
    @SerializedName("nextStatusCode")
    public int nextStatusCode;
    @SerializedName("nextStatusDes")
    public String nextStatusDes;
    @SerializedName("commonStatus")
    public String commonStatus;
    @SerializedName("nodeOrder")
    public boolean nodeOrder;
    @SerializedName("showUpload")
    public boolean showUpload;
    @SerializedName("showReceipt")
    public boolean showReceipt;

    /**
     * 	是否显示完成运单按钮
     */
    @SerializedName("showFinishBtn")
    public boolean showFinishBtn;

    public boolean hasScore() {
        // Zero and negative scores both count as no score.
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
        return cargoPicture;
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
        return cargoName;
    }

    @Override
    public boolean isAuth() {
        // Always reports true, whatever the row's data.
        return true;
    }

    @Override
    public long getCargoId() {
        // The cargo id is messageId, the cargo the order was placed from, not orderId.
        return messageId;
    }

    @Override
    public String getShipperTel() {
        return cargoTelephone;
    }

    public OrderListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here are a contract with OrderListItem(Parcel). Reorder or insert
        // fields in both places together.
        dest.writeLong(this.orderId);
        dest.writeLong(this.messageId);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeDouble(this.truckLength);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.capacity);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderType);
        dest.writeString(this.cargoPicture);
        dest.writeString(this.cargoName);
        dest.writeString(this.cargoTelephone);
        // This pairs with createStringArrayList when reading, and a null list comes back as null.
        dest.writeStringList(this.texts);
        dest.writeString(this.depositText);
        dest.writeString(this.driverPicture);
        dest.writeString(this.driverName);
        dest.writeString(this.driverTelephone);
        dest.writeInt(this.scoreCargo);
        dest.writeInt(this.showPay);
        dest.writeInt(this.showComment);
        dest.writeLong(this.waybillId);
        dest.writeInt(this.curStatusCode);
        dest.writeString(this.curStatusDes);
        dest.writeInt(this.nextStatusCode);
        dest.writeString(this.nextStatusDes);
        dest.writeString(this.commonStatus);
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.nodeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFinishBtn ? (byte) 1 : (byte) 0);
    }

    protected OrderListItem(Parcel in) {
        this.orderId = in.readLong();
        this.messageId = in.readLong();
        this.start = in.readInt();
        this.end = in.readInt();
        this.truckLength = in.readDouble();
        this.weight = in.readDouble();
        this.capacity = in.readDouble();
        this.createTime = in.readLong();
        this.orderType = in.readInt();
        this.cargoPicture = in.readString();
        this.cargoName = in.readString();
        this.cargoTelephone = in.readString();
        // This gives an ArrayList, or null if null was written.
        this.texts = in.createStringArrayList();
        this.depositText = in.readString();
        this.driverPicture = in.readString();
        this.driverName = in.readString();
        this.driverTelephone = in.readString();
        this.scoreCargo = in.readInt();
        this.showPay = in.readInt();
        this.showComment = in.readInt();
        this.waybillId = in.readLong();
        this.curStatusCode = in.readInt();
        this.curStatusDes = in.readString();
        this.nextStatusCode = in.readInt();
        this.nextStatusDes = in.readString();
        this.commonStatus = in.readString();
        // The four flags must be read in the same order they were written: nodeOrder, showUpload,
        // showReceipt, showFinishBtn.
        this.nodeOrder = in.readByte() != 0;
        this.showUpload = in.readByte() != 0;
        this.showReceipt = in.readByte() != 0;
        this.showFinishBtn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderListItem> CREATOR = new OrderListItemCreator();
}
