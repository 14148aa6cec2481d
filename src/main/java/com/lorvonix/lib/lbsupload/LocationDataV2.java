package com.lorvonix.lib.lbsupload;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentadex.logistics.lbs.LocationInfo;
import com.lorvonix.lib.lbsupload.http.LocUploadEntry;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.UniqueIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "RedundantIfStatement"})
public class LocationDataV2 implements Parcelable {

    public static final int FLAG_LOGIN = 0;
    public static final int FLAG_AUTO = 1;

    public String userId = "0";//用户的ID
    public String telephone = "";//用户的电话号码
    public String deviceId = "";//设备ID

    public LocationInfo locInfo;//位置信息实体类
    public int flag;//0为登录成功，1为正常上报
    public String errorMsg = "";//定位失败原因
    public long positionTime;//组装数据时的时间戳


    // Instances come only from compose, createFromJson or a Parcel.
    private LocationDataV2() {
        //不允许随意创建
    }


    @SuppressWarnings("SpellCheckingInspection")
    protected LocationDataV2(Parcel in) {
        userId = in.readString();
        telephone = in.readString();
        deviceId = in.readString();
        locInfo = in.readParcelable(LocationInfo.class.getClassLoader());
        flag = in.readInt();
        errorMsg = in.readString();
        positionTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(telephone);
        dest.writeString(deviceId);
        dest.writeParcelable(locInfo, flags);
        dest.writeInt(flag);
        dest.writeString(errorMsg);
        dest.writeLong(positionTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationDataV2> CREATOR = new Creator<LocationDataV2>() {
        @Override
        public LocationDataV2 createFromParcel(Parcel in) {
            return new LocationDataV2(in);
        }

        @Override
        public LocationDataV2[] newArray(int size) {
            return new LocationDataV2[size];
        }
    };

    // Reads account fields from the proxy, so the proxy must be set first.
    public static LocationDataV2 getUserInfoBase(Context context) {
        LocationDataV2 uploadData = new LocationDataV2();
        uploadData.userId = LocUploadMgr.getInstance().getAccountInfoProxy().getUserId();
        uploadData.deviceId = UniqueIdUtil.genDeviceUniqueId(context.getApplicationContext());
        uploadData.telephone = LocUploadMgr.getInstance().getAccountInfoProxy().getTelephone();
        return uploadData;
    }

    // Missing keys take the org.json defaults: empty string, 0, or NaN for doubles. Invalid JSON
    // leaves locInfo null, and toUploadEntry then fails.
    public static LocationDataV2 createFromJson(final String json) {
        LocationDataV2 uploadData = new LocationDataV2();
        try {
            JSONObject jsonObject = new JSONObject(json);
            uploadData.userId = jsonObject.optString("userId");
            uploadData.telephone = jsonObject.optString("telephone");
            uploadData.deviceId = jsonObject.optString("deviceId");
            uploadData.flag = jsonObject.optInt("flag");
            uploadData.errorMsg = jsonObject.optString("errorMsg");
            uploadData.positionTime = jsonObject.optLong("positionTime");

            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLongitude(jsonObject.optDouble("lon"));
            locationInfo.setLatitude(jsonObject.optDouble("lat"));
            locationInfo.setAddress(jsonObject.optString("address"));
            locationInfo.setAccuracy((float) jsonObject.optDouble("accuracy"));
            uploadData.locInfo = locationInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadData;
    }

    // Returns "{}" when there is no location. The keys must match those read in createFromJson,
    // because cached points are read back through it. "中国" is removed from the address only in
    // this JSON.
    @NonNull
    public String toUploadJsonStr() {
        if (locInfo == null) {
            return "{}";
        }
        String json = JsonUtils.newGenerator()
                .put("userId", userId)
                .put("telephone", telephone)
                .put("deviceId", deviceId)
                .put("lon", locInfo.getLongitude())
                .put("lat", locInfo.getLatitude())
                .put("address", locInfo.getAddress().replace("中国", ""))
                .put("accuracy", locInfo.getAccuracy())
                .put("flag", flag)
                .put("errorMsg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg)
                .put("positionTime", positionTime)
                .generate();
        return json;
    }

    @NonNull
    public LocUploadEntry toUploadEntry() {
        LocUploadEntry entry = new LocUploadEntry();
        entry.userId = userId;
        entry.telephone = telephone;
        entry.deviceId = deviceId;
        entry.lon = locInfo.getLongitude();
        entry.lat = locInfo.getLatitude();
        entry.address = locInfo.getAddress();
        entry.accuracy = locInfo.getAccuracy();
        entry.flag = flag;
        entry.errorMsg = errorMsg;
        entry.positionTime = positionTime;


        return entry;
    }

    // positionTime is the time of composing, not of the fix, and it also becomes the cache key.
    public static LocationDataV2 compose(Context context, @NonNull LocationInfo locInfo, int flag) {
        LocationDataV2 uploadData = getUserInfoBase(context);
        uploadData.locInfo = locInfo;
        uploadData.flag = flag;
        // The error message is copied even for a successful fix. It is empty when absent.
        uploadData.errorMsg = TextUtils.isEmpty(locInfo.getErrorMessage()) ? "" : locInfo.getErrorMessage();
        uploadData.positionTime = System.currentTimeMillis();
        return uploadData;
    }

}
