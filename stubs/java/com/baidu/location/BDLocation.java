// Stand-in for the Baidu location SDK (com.baidu.location): one location fix as the SDK reports it.
// locType follows the SDK's codes: 61 GPS fix, 161 network fix, 62 no fix could be made.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private int operators;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getAddrStr() { return addrStr; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public int getOperators() { return operators; }

    public void setAddress(String addrStr, String province, String city, String district, String street, String streetNumber) {
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
