/*
 * One location fix in the upload payload: coordinates, accuracy, fix time, address, the user,
 * telephone and device that produced it, plus a flag and an error message. Each SerializedName
 * pins the JSON key to the field's own name, and the class is also Serializable.
 */
package com.lorvonix.lib.lbsupload.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocUploadEntry implements Serializable {

    @SerializedName("accuracy")
    public double accuracy;

    @SerializedName("address")
    public String address;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("errorMsg")
    public String errorMsg;

    @SerializedName("flag")
    public int flag;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    @SerializedName("positionTime")
    public long positionTime;

    @SerializedName("telephone")
    public String telephone;

    @SerializedName("userId")
    public String userId;

}
