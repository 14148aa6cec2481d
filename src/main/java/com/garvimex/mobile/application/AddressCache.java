/*
 * Keeps four address strings in memory only; each starts as "", so a getter returns null only
 * after a setter is given null. Each save method just forwards to its setDefault setter, so both
 * names change the same field.
 */
package com.garvimex.mobile.application;

/**
 * The user's default mailing address for invoices (name, mobile, address) and area, as the
 * address screens store it and the top-up screen shows it (BaseApplication.cacheHelper /
 * defaultAddress).
 */
public class AddressCache {
    private String name = "";
    private String phone = "";
    private String address = "";
    private String area = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    /**
     * The area has a single setter, unlike the other three fields.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setDefaultName(String name) {
        this.name = name;
    }

    public void setDefaultMobile(String phone) {
        this.phone = phone;
    }

    public void setDefaultAddress(String address) {
        this.address = address;
    }

    public void saveName(String name) {
        setDefaultName(name);
    }

    public void savePhone(String phone) {
        setDefaultMobile(phone);
    }

    public void saveAddress(String address) {
        setDefaultAddress(address);
    }
}
