/*
 * Gson request body for the orderable-coupon endpoint. It carries two integer amounts under
 * driverDeposit and compenMoney.
 */
package com.fentadex.commonbusiness.coupon;

import com.google.gson.annotations.SerializedName;

public class CouponRequest {
    @SerializedName("driverDeposit")
    public int driverDeposit;

    @SerializedName("compenMoney")
    public int compenMoney;

    public CouponRequest(int driverDeposit, int compenMoney) {
        this.driverDeposit = driverDeposit;
        this.compenMoney = compenMoney;
    }
}
