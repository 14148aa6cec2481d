/*
 * Carries one location result: coordinates, time, type code, success flag with messages, accuracy,
 * and an address split into parts. It converts three ways: to and from JSON for the LocationCache
 * file, to and from a Parcel through LocationInfoCreator, and to a readable string. The JSON and
 * Parcel forms each list every field, so adding a field means updating toJson, fromJson,
 * writeToParcel and the Parcel constructor together.
 */
package com.fentadex.logistics.lbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.JsonBuilder;

/**
 * 位置信息
 *
 */

public class LocationInfo implements Parcelable {

    //经度
    private double longitude;
    //纬度
    private double latitude;
    //定位时间
    private String locationTime;
    //定位状态类型，参考 {@link LocType}
    private int locationType;
    //定位是否成功
    private boolean success;
    //定位失败消息
    private String errorMessage;
    //精度
    private float accuracy;
    //省
    private String province;
    //市
    private String city;
    //区，县
    private String district;
    //街道
    private String street;
    //门牌号
    private String streetNumber;
    //地址详情
    private String address;
    //定位错误SDK提示
    private String sdkMessage;


    /**
     * Leaves the double, float and int fields at 0, success false and every String null; fromJson
     * starts from this state.
     */
    public LocationInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or skipping one read
     * shifts every later value, for example reading a double where a String was written.
     */
    protected LocationInfo(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        locationTime = in.readString();
        locationType = in.readInt();
        // success travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        success = in.readByte() != 0;
        errorMessage = in.readString();
        accuracy = in.readFloat();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        address = in.readString();
        sdkMessage = in.readString();
    }

    /**
     * Builds one JSON key per field through JsonBuilder; the key for success is "isSuccess", which
     * fromJson reads back.
     */
    public String toJson() {

        JsonBuilder jb = new JsonBuilder()
                .put("longitude", longitude)
                .put("latitude", latitude)
                .put("locationTime", locationTime)
                .put("locationType", locationType)
                .put("isSuccess", success)
                .put("errorMessage", errorMessage)
                .put("accuracy", accuracy)
                .put("province", province)
                .put("city", city)
                .put("district", district)
                .put("street", street)
                .put("streetNumber", streetNumber)
                .put("address", address)
                .put("sdkMessage", sdkMessage);
        return jb.build();
    }

    /**
     * Throws JSONException when the text is not a JSON object; otherwise every key is optional. A
     * missing key leaves an int at 0, a boolean false and a String as the empty string rather than
     * null.
     */
    public static LocationInfo fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        LocationInfo locationInfo = new LocationInfo();
        // optDouble returns NaN for a missing or non-numeric value, so coordinates from a damaged
        // record can be NaN rather than 0.
        locationInfo.longitude = jsonObject.optDouble("longitude");
        locationInfo.latitude = jsonObject.optDouble("latitude");
        locationInfo.locationTime = jsonObject.optString("locationTime");
        locationInfo.locationType = jsonObject.optInt("locationType");
        locationInfo.success = jsonObject.optBoolean("isSuccess");
        locationInfo.errorMessage = jsonObject.optString("errorMessage");
        // accuracy is stored as a JSON number and narrowed back to float; a missing key gives NaN,
        // which stays NaN after the cast.
        locationInfo.accuracy = (float) jsonObject.optDouble("accuracy");
        locationInfo.province = jsonObject.optString("province");
        locationInfo.city = jsonObject.optString("city");
        locationInfo.district = jsonObject.optString("district");
        locationInfo.street = jsonObject.optString("street");
        locationInfo.streetNumber = jsonObject.optString("streetNumber");
        locationInfo.address = jsonObject.optString("address");
        locationInfo.sdkMessage = jsonObject.optString("sdkMessage");
        return locationInfo;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<LocationInfo> CREATOR = new LocationInfoCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads, so change both together.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(locationTime);
        dest.writeInt(locationType);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeFloat(accuracy);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(address);
        dest.writeString(sdkMessage);
    }

    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        // Includes every field, with Strings in single quotes and null Strings printed as null.
        return "LocationInfo{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", locationTime='" + locationTime + '\'' +
                ", locationType=" + locationType +
                ", isSuccess=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", accuracy=" + accuracy +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", address='" + address + '\'' +
                ", sdkMessage='" + sdkMessage + '\'' +
                '}';
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocType {

    }
}
