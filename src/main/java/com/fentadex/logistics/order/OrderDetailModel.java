/*
 * Holds one order's detail as read by Gson from a response, with @SerializedName keys that
 * sometimes differ from the field names, such as orderPayStatus mapping to payStatus. It serves
 * several view interfaces at once, mostly by returning fields directly, so one field such as name,
 * picture or telephone backs several getters. A few getters derive values: freight from charges, a
 * formatted load time, a file URL for the avatar and a tag list split from commentTags. The object
 * is also written to and read from an Android Parcel field by field, in one fixed order.
 */
package com.fentadex.logistics.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.cargo.CargoInfo;
import com.fentadex.logistics.cargo.ConsignorInfo;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.util.StringUtil;

import app.format.LoadingModeNames;
import app.util4.ServerUrls;
import common.util.DatePeriodUtils;
import contact.ContactInfo;

import java.util.LinkedList;
import java.util.List;

public class OrderDetailModel extends BaseResponse implements IBriefCargoInfo, CargoInfo,
        ConsignorInfo, OrderDisplayInfo, OrderStatusInfo, OrderAmountInfo, ContactInfo {
    /**
     * Gson uses this no-arg constructor when present, so field initializers such as commentScore =
     * -1 apply when a key is missing from the JSON.
     */
    public OrderDetailModel() {
    }

    @SerializedName("start")          public int start; // 起始地
    @SerializedName("end")            public int end; // 目的地
    @SerializedName("updateTime")     public long updateTime;
    @SerializedName("weight")         public double weight;
    @SerializedName("capacity")       public double capacity;
    @SerializedName("truckLengthSet") public String truckLengthSet;
    @SerializedName("truckType")      public int truckType;
    /**
     * getFreight divides this by 100, so it is held in hundredths of the freight value.
     */
    @SerializedName("charges")        public int charges; // 订车费
    @SerializedName("description")    public String description;
    @SerializedName("loadingTime")    public long loadingTime;
    @SerializedName("cargoName")      public String cargoName;
    @SerializedName("loadingMethod")  public int loadingMethod;
    @SerializedName("payMethod")      public String payMethod;
    @SerializedName("orderCargoFee")  public int orderCargoFee; // 已支付金额
    @SerializedName("discount")       public int discount;
    /**
     * JSON key orderPayStatus; 0 hides the payment block and allows the deposit button in
     * OrderDetailActivity, while hasPayStatus reports any value above 0.
     */
    @SerializedName("orderPayStatus") public int payStatus;
    @SerializedName("orderId")        public long orderId;
    @SerializedName("orderCreateTime")public long orderCreateTime;

    /**
     * Used as the order status code: getStatus returns it, isNormalOrder matches 2 and -1, and
     * OrderDetailActivity treats 3, 4 and 6 as finished.
     */
    @SerializedName("orderType")            public int orderType; // 订单状态
    @SerializedName("orderCancelDescrip")   public String cancelDescription;
    @SerializedName("orderDeliverTime")     public long deliverTime;
    @SerializedName("orderCompenMoney")     public int compensation;
    /**
     * Defaults to -1, so a missing score is neither the 0 that offers rating nor a positive score
     * that shows the comment block; getCount returns it.
     */
    @SerializedName("cargoCommentScore")    public int commentScore = -1;
    /**
     * Comma-separated; getItems splits it into a list.
     */
    @SerializedName("cargoCommentTags")     public String commentTags; // 货的评论标签
    @SerializedName("cargoCommentDes")      public String commentDescription;
    @SerializedName("name")                 public String name; // 发货人名
    @SerializedName("picture")              public String picture; // 发货人图像
    @SerializedName("isDeposit")            public int depositStatus; // 是否交押金
    @SerializedName("companyName")          public String companyName; // 公司名
    @SerializedName("companyAddress")       public String companyAddress; // 公司地址
    /**
     * Kept as a string; getConsignorTelephone converts it with StringUtil.toLong, while
     * getTelephone and getShipperTel return it unchanged.
     */
    @SerializedName("telephone")            public String telephone; // consignor phone
    @SerializedName("cargoType")            public int cargoType; // 货类型
    @SerializedName("number")               public String number;
    @SerializedName("cargoUserId")          public long cargoUserId; // 货人Id
    @SerializedName("messageId")            public long messageId; // 货Id
    /**
     * Must be 0 for OrderDetailActivity to offer the deposit button.
     */
    @SerializedName("orderOverFlag")        public int overFlag;
    @SerializedName("orderPayStatusPic")    public String payStatusPic; // 支付图标
    @SerializedName("waybillId")            public long waybillId; // 运单ID
    @SerializedName("curStatusCode")        public int curStatusCode;
    @SerializedName("curStatusDes")         public String curStatusDes;
    @SerializedName("nextStatusCode")       public int nextStatusCode;
    @SerializedName("nextStatusDes")        public String nextStatusDes;
    @SerializedName("commonStatus")         public String commonStatus;
    /**
     * Exposed as isShowHistory; true enables the transport-operation area in OrderDetailActivity.
     */
    @SerializedName("nodeOrder")            public boolean nodeOrder;
    /**
     * When true, tapping the status area picks receipt photos instead of posting the next status.
     */
    @SerializedName("showUpload")           public boolean showUpload;
    @SerializedName("showReceipt")          public boolean showReceipt;
    @SerializedName("consignorTag")         public int consignorTag;      //货主标签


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
        // Integer division truncates: charges 12345 gives 123 and any value below 100 gives 0; the
        // int result is widened to long.
        return charges / 100;
    }

    @Override
    public String getLoadTime() {
        // Returns an empty string when DatePeriodUtils yields null, otherwise the formatted
        // period.
        DatePeriodUtils.DatePeriod datePeriod = DatePeriodUtils.fromTimestamp(loadingTime);
        return datePeriod == null ? "" : datePeriod.format(false, "");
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
        // Unlike getShipperAvatar, which returns the stored picture value, this passes it through
        // ServerUrls.toFileUrl.
        return ServerUrls.toFileUrl(picture);
    }

    @Override
    public int getStatus() {
        return orderType;
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns the number field.
     */
    @Override
    public String getDriverName() {
        return number;
    }

    @Override
    public String getCancelReason() {
        return cancelDescription;
    }

    @Override
    public long getDeliveredTime() {
        return deliverTime;
    }

    @Override
    public boolean isAuth() {
        // Always true, whatever the response holds.
        return true;
    }

    @Override
    public String getConsignorName() {
        return name;
    }

    @Override
    public int getDepositStatus() {
        return depositStatus;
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
        return orderId;
    }

    @Override
    public int getCount() {
        return commentScore;
    }

    @Override
    public List<String> getItems() {
        // Returns null rather than an empty list when commentTags is null or empty; String.split
        // drops trailing empty pieces but keeps leading ones, so "a,b," gives [a, b] and ",a"
        // gives ["", a].
        List<String> itemTags = null;
        if (!TextUtils.isEmpty(commentTags)) {
            itemTags = new LinkedList<>();
            for (String itemTag : commentTags.split(",")) {
                itemTags.add(itemTag);
            }
        }
        return itemTags;
    }

    @Override
    public String getTitle() {
        return commentDescription;
    }

    @Override
    public int getPayedPrice() {
        return orderCargoFee;
    }

    @Override
    public int getCompensation() {
        return compensation;
    }

    public boolean hasPayStatus() {
        // Any positive payStatus counts; 0 and negative values do not.
        return payStatus > 0;
    }

    public boolean isNormalOrder() {
        // Only orderType 2 and -1 match; OrderDetailActivity shows the protocol link for paid
        // orders outside this set.
        return (orderType == 2 || orderType == -1);
    }

    @Override
    public boolean isShowHistory() {
        return nodeOrder;
    }

    @Override
    public int getCurStatusCode() {
        return curStatusCode;
    }

    @Override
    public String getStatusHint() {
        return curStatusDes;
    }

    @Override
    public int getNextStatusCode() {
        return nextStatusCode;
    }

    @Override
    public String getNextStatusDes() {
        return nextStatusDes;
    }

    @Override
    public String getCommonStatus() {
        return commonStatus;
    }

    @Override
    public boolean isShowReceipt() {
        return showReceipt;
    }


    /**
     * Android reads this static field to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<OrderDetailModel> CREATOR = new OrderDetailModelCreator();

    /**
     * Reads each field in exactly the order writeToParcel writes it; a field added to one method
     * needs the same position in the other, or all following values are misread.
     */
    protected OrderDetailModel(Parcel in) {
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
        orderCargoFee = in.readInt();
        discount = in.readInt();
        payStatus = in.readInt();
        orderId = in.readLong();
        orderCreateTime = in.readLong();
        orderType = in.readInt();
        cancelDescription = in.readString();
        deliverTime = in.readLong();
        compensation = in.readInt();
        commentScore = in.readInt();
        commentTags = in.readString();
        commentDescription = in.readString();
        name = in.readString();
        picture = in.readString();
        depositStatus = in.readInt();
        companyName = in.readString();
        companyAddress = in.readString();
        telephone = in.readString();
        cargoType = in.readInt();
        number = in.readString();
        cargoUserId = in.readLong();
        messageId = in.readLong();
        overFlag = in.readInt();
        payStatusPic = in.readString();
        waybillId = in.readLong();
        curStatusCode = in.readInt();
        curStatusDes = in.readString();
        nextStatusCode = in.readInt();
        nextStatusDes = in.readString();
        commonStatus = in.readString();
        // Booleans travel as one byte each, written as 1 for true, and any non-zero byte reads
        // back as true.
        nodeOrder = in.readByte() != 0;
        showUpload = in.readByte() != 0;
        showReceipt = in.readByte() != 0;
        consignorTag = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeLong(updateTime);
        dest.writeDouble(weight);
        dest.writeDouble(capacity);
        dest.writeString(truckLengthSet);
        dest.writeInt(truckType);
        dest.writeInt(charges);
        dest.writeString(this.description);
        dest.writeLong(loadingTime);
        dest.writeString(cargoName);
        dest.writeInt(loadingMethod);
        dest.writeString(payMethod);
        dest.writeInt(orderCargoFee);
        dest.writeInt(discount);
        dest.writeInt(payStatus);
        dest.writeLong(orderId);
        dest.writeLong(orderCreateTime);
        dest.writeInt(orderType);
        dest.writeString(cancelDescription);
        dest.writeLong(deliverTime);
        dest.writeInt(compensation);
        dest.writeInt(commentScore);
        dest.writeString(commentTags);
        dest.writeString(commentDescription);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeInt(depositStatus);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(telephone);
        dest.writeInt(cargoType);
        dest.writeString(number);
        dest.writeLong(cargoUserId);
        dest.writeLong(messageId);
        dest.writeInt(overFlag);
        dest.writeString(payStatusPic);
        dest.writeLong(waybillId);
        dest.writeInt(curStatusCode);
        dest.writeString(curStatusDes);
        dest.writeInt(nextStatusCode);
        dest.writeString(nextStatusDes);
        dest.writeString(commonStatus);
        dest.writeByte(nodeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(showUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(showReceipt ? (byte) 1 : (byte) 0);
        dest.writeInt(consignorTag);
    }
}
