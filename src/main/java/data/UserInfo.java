package data;

import android.database.Cursor;

/**
 * A driver's stored profile (a row of the UserProfile table) as PersonalBaseInfoActivity shows it:
 * name, phone, avatar, city, truck, routine lines, and the VIP-member and certificate badges.
 */
public class UserInfo {
    private final String name;
    private final String phone;
    private final String avatarUrl;
    private final int cityId;
    private final String truckNumber;
    private final double truckLength;
    private final double truckWeight;
    private final int truckType;
    private final int truckBirth;
    private final String routineLines;
    private final String memberImageUrl;
    private final String certificateImageUrl;

    public UserInfo(Cursor c) {
        name = c.getString(c.getColumnIndexOrThrow("user_name"));
        phone = c.getString(c.getColumnIndexOrThrow("_telephone"));
        avatarUrl = c.getString(c.getColumnIndexOrThrow("user_pic"));
        cityId = c.getInt(c.getColumnIndexOrThrow("_location"));
        truckNumber = c.getString(c.getColumnIndexOrThrow("_truck_number"));
        truckLength = c.getDouble(c.getColumnIndexOrThrow("_truck_length"));
        truckWeight = c.getDouble(c.getColumnIndexOrThrow("_truck_load"));
        truckType = c.getInt(c.getColumnIndexOrThrow("_truck_type"));
        truckBirth = c.getInt(c.getColumnIndexOrThrow("_truck_birth"));
        routineLines = c.getString(c.getColumnIndexOrThrow("_truck_common_lines"));
        memberImageUrl = c.getString(c.getColumnIndexOrThrow("vip_pic"));
        certificateImageUrl = c.getString(c.getColumnIndexOrThrow("auth_pic"));
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public double getTruckLength() {
        return truckLength;
    }

    public double getTruckWeight() {
        return truckWeight;
    }

    public int getTruckType() {
        return truckType;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public String getRoutineLines() {
        return routineLines;
    }

    public String getMemberImageUrl() {
        return memberImageUrl;
    }

    public String getCertificateImageUrl() {
        return certificateImageUrl;
    }
}
