/*
 * Gson model of the new-order notice reply, which OrderApi.getNewOrderHint and
 * OrderUtils.fetchCarriageNotice return and CarriageNoticeDialog displays.
 */
package com.fentadex.logistics.order;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class CarriageNoticeResponse extends BaseResponse {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("startPlace")
    public int startPlace;
    @SerializedName("endPlace")
    public int endPlace;
    @SerializedName("truckLength")
    public String truckLength;
    @SerializedName("truckType")
    public int truckType;
    @SerializedName("weight")
    public double weight;
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("hint")
    public String hint;
    /**
     * Any value above zero lets CarriageNoticeDialog.show display the dialog. When the key is
     * absent, the initializer keeps it hidden.
     */
    @SerializedName("showWindow")
    public int showWindow = 0;
    /**
     * Used when the reply has no consignorName.
     */
    @SerializedName("consignorName")
    public String consignorName = "匿名";
}
