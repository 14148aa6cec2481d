/*
 * Holds the other party's id, name and avatar, plus an order id and start and end values, and
 * passes them between Android components as a Parcelable. Weight, capacity, truck type and truck
 * lengths are not stored, so their getters return zero or null. writeToParcel and the Parcel
 * constructor must use the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工单chat数据
 *
 */

public class OrderChatData implements IOrderChatData {

    /**
     * 其他人id
     */
    private long otherId;

    /**
     * 其他人名字
     */
    private String otherName;

    /**
     * 其他人头像
     */
    private String otherAvatar;

    /**
     * 订单id
     */
    private long orderId;

    /**
     *  start 始发地  end目的地
     */
    private int start;
    private int end;

    public OrderChatData(long otherId, String otherName,
                         String otherAvatar, long orderId, int start, int end) {
        this.otherId = otherId;
        this.otherName = otherName;
        this.otherAvatar = otherAvatar;
        this.orderId = orderId;
        this.start = start;
        this.end = end;
    }

    @Override
    public String getOtherAvatar() {
        return otherAvatar;
    }

    @Override
    public String getOtherName() {
        return otherName;
    }

    @Override
    public long getOtherId() {
        return otherId;
    }

    @Override
    public long getOrderId() {
        return orderId;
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
    public double getWeight() {
        return 0;
    }

    @Override
    public double getCapacity() {
        return 0;
    }

    @Override
    public String getTruckLengths() {
        return null;
    }

    @Override
    public int getTruckType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. Reordering or adding one
        // field on only one side shifts every read after it, for example orderId would be read
        // from the bytes of a name string.
        dest.writeLong(this.otherId);
        dest.writeString(this.otherName);
        dest.writeString(this.otherAvatar);
        dest.writeLong(this.orderId);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. The four order-detail values
     * are not in the parcel, so they stay at their getter defaults.
     */
    protected OrderChatData(Parcel in) {
        this.otherId = in.readLong();
        this.otherName = in.readString();
        this.otherAvatar = in.readString();
        this.orderId = in.readLong();
        this.start = in.readInt();
        this.end = in.readInt();
    }

    public static final Parcelable.Creator<OrderChatData> CREATOR = new Parcelable.Creator<OrderChatData>() {
        // createModel and createArray are plain helpers; the overridden createFromParcel and
        // newArray delegate to them.
        public OrderChatData createModel(Parcel source) {
            return new OrderChatData(source);
        }

        public OrderChatData[] createArray(int size) {
            return new OrderChatData[size];
        }

        @Override
        public OrderChatData createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public OrderChatData[] newArray(int size) {
            return createArray(size);
        }
    };
}
