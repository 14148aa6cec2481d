/*
 * Read-only result that Gson fills through the @SerializedName keys. Only title has a setter, so a
 * caller can change the marker text after parsing.
 */
package bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to locating a carrier for an order: status 0 located (at latitude/longitude, with a
 * title for the marker), 1 the carrier's phone cannot be reached, anything else the carrier has not
 * allowed locating yet (an SMS asks for it); the truck number names the truck.
 */
public class LocationResult {
    @SerializedName("status")
    private int status;
    @SerializedName("truckNumber")
    private String truckNumber;
    @SerializedName("title")
    private String title;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the JSON has no truckNumber.
     */
    public String getTruckNumber() {
        return truckNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
