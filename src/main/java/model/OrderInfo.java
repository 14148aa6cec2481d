/*
 * Gson-filled, read-only view of one order. Several JSON keys differ from the field names (start,
 * end and truckLength), so renaming a field is safe, but changing an annotation value breaks
 * parsing. Missing numbers read 0 and missing text null.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * A company order as the server gives it (ViewCompanyOrderInfoActivity): route and load, the
 * company and its contact, the truck and driver, the amount in hundredths of a yuan, times in
 * milliseconds, status 1 on the way, 2 delivered, 3 evaluated, pay status 0 unpaid.
 */
public class OrderInfo {
    /**
     * City id read from the JSON key "start"; endCity likewise comes from "end".
     */
    @SerializedName("start")
    private int startCity;
    @SerializedName("end")
    private int endCity;
    @SerializedName("weight")
    private double weight;
    /**
     * Read from "truckLength"; the getter calls it getLength.
     */
    @SerializedName("truckLength")
    private double length;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("companyContact")
    private String companyContact;
    @SerializedName("truckName")
    private String truckName;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("truckNumber")
    private String truckNumber;
    /**
     * In hundredths of a yuan: 123450 is 1234.50 yuan.
     */
    @SerializedName("money")
    private long money;
    @SerializedName("driverTelephone")
    private String driverTelephone;
    /**
     * Milliseconds, so it can go straight into Date or a time formatter.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    /**
     * 1 means on the way, 2 delivered, 3 evaluated; other values pass through unchanged.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("payStatus")
    private int payStatus;
    @SerializedName("avatar")
    private String avatar;
    /**
     * 0 when the reply carries no score.
     */
    @SerializedName("evaluateScore")
    private int evaluateScore;
    @SerializedName("evaluateContent")
    private String evaluateContent;

    public int getStartCity() {
        return startCity;
    }

    public int getEndCity() {
        return endCity;
    }

    public double getWeight() {
        return weight;
    }

    public double getLength() {
        return length;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyContact() {
        return companyContact;
    }

    public String getTruckName() {
        return truckName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public long getMoney() {
        return money;
    }

    public String getDriverTelephone() {
        return driverTelephone;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }
}
