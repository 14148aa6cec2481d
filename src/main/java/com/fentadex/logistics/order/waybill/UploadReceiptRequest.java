/*
 * JSON body of a receipt upload: the waybill, order and cargo ids, the list of Base64 file parts,
 * and the location with its address. The SerializedName values are the keys sent on the wire, so
 * changing an annotation changes the request, while renaming a Java field does not.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadReceiptRequest {

    @SerializedName("waybillid")
    public long waybillId;

    @SerializedName("orderid")
    public double orderId;

    @SerializedName("cargoid")
    public double cargoId;

    @SerializedName("fileList")
    public List<ReceiptFilePart> fileList;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lon")
    public double longitude;

    @SerializedName("address")
    public String address;

    public UploadReceiptRequest(long waybillId, double orderId, double cargoId, List<ReceiptFilePart> fileList,
                                double latitude, double longitude, String address) {
        this.waybillId = waybillId;
        this.orderId = orderId;
        this.cargoId = cargoId;
        this.fileList = fileList;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
