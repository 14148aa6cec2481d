/*
 * Request body that holds the driver and truck fields plus a list of typed pictures, serialized
 * under the given JSON names. The InfoSection classes fill it through the setters and setPicture,
 * and read it back through the getters and getPicture. setPicture adds an entry only when no entry
 * of that type exists, so while it is the only writer the list holds at most one picture per type.
 * getTruckPictures picks out the truck-related types and returns the same objects, not copies.
 */
package com.fentadex.logistics.verify.data;

import com.google.gson.annotations.SerializedName;

import app.model2.ApiRequest;
import com.fentadex.commonbusiness.usercenter.PictureDisplayItem;

import java.util.ArrayList;
import java.util.List;

public class TruckInfo implements ApiRequest {
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("licenceNo")
    private String licenceNo;
    @SerializedName("userName")
    private String userName;
    @SerializedName("brand")
    private String brand;
    @SerializedName("truckType")
    private int truckType;
    @SerializedName("truckLength")
    private double truckLength;
    @SerializedName("truckLoad")
    private double truckLoad;
    @SerializedName("truckBirth")
    private int truckBirth;
    @SerializedName("picParams")
    private List<VerifyPicture> picParams = new ArrayList<VerifyPicture>();

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public int getTruckType() {
        return truckType;
    }


    public double getTruckLength() {
        return truckLength;
    }

    public double getTruckLoad() {
        return truckLoad;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public List<VerifyPicture> getPicParams() {
        return picParams;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckLoad(double truckLoad) {
        this.truckLoad = truckLoad;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
    }

    public void setPicParams(List<VerifyPicture> picParams) {
        this.picParams = picParams;
    }

    /**
     * Copies the raw picUrl, the picId and the url from each list entry of the same type into the
     * given picture, changing it in place. If several entries match, the last one wins; if none
     * match, the picture is left as it was. A null list is skipped, but a null argument throws as
     * soon as an entry is compared.
     */
    public void getPicture(VerifyPicture picture) {
        if (picParams != null) {
            for (VerifyPicture pic : picParams) {
                if (pic.getPicType() == picture.getPicType()) {
                    picture.setPicUrl(pic.getRawPicUrl());
                    picture.setPicId(pic.getPicId());
                    picture.setUrl(pic.getUrl());
                }
            }
        }
    }

    public void setPicture(VerifyPicture picture) {
        // The list can be null after setPicParams(null), so it is replaced with an empty one
        // before merging.
        if (picParams == null) {
            picParams = new ArrayList<VerifyPicture>();
        }
        if (picture != null) {
            boolean exist = false;
            for (VerifyPicture pic : picParams) {
                // A matching entry has the new values copied into it instead of being replaced, so
                // the list keeps its original object; a null picture is ignored.
                if (pic.getPicType() == picture.getPicType()) {
                    exist = true;
                    pic.setPicUrl(picture.getRawPicUrl());
                    pic.setPicId(picture.getPicId());
                    pic.setUrl(picture.getUrl());
                    break;
                }
            }
            if (!exist) {
                picParams.add(picture);
            }
        }
    }

    public List<PictureDisplayItem> getTruckPictures() {
        List<PictureDisplayItem> list = new ArrayList<PictureDisplayItem>();
        // This loop does not check picParams for null, so it must be non-null when this method is
        // called.
        for (VerifyPicture pic : picParams) {
            // truck-related picture types
            if (pic.getPicType() == 101
                    || pic.getPicType() == 199
                    || pic.getPicType() == 201
                    || pic.getPicType() == 202) {
                list.add(pic);
            }
        }

        return list;
    }
}
