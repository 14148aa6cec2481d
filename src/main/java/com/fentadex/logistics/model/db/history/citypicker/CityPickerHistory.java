/*
 * Bean mapped by the city-picker history DAO. The no-argument constructor and per-field setters
 * let the DAO fill instances from rows, and the full constructor builds new ones. Nothing here
 * keeps positionCity consistent with position and city; whoever sets them must build it.
 */
package com.fentadex.logistics.model.db.history.citypicker;

import java.util.Date;

/**
 * One city picked in a city picker: the picker position ("from", "to" ...), the city code, and
 * when it was picked. positionCity ("position:city") is the key, so picking the same city again
 * in the same position replaces the row.
 */
public class CityPickerHistory {
    private Date time;
    /**
     * Boxed, so a row can carry no city (null).
     */
    private Integer city;
    private String position;
    /**
     * Built from position and city, e.g. position "to" and city 100 give "to:100".
     */
    private String positionCity;

    public CityPickerHistory() {
    }

    public CityPickerHistory(Date time, Integer city, String position, String positionCity) {
        this.time = time;
        this.city = city;
        this.position = position;
        this.positionCity = positionCity;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionCity() {
        return positionCity;
    }

    public void setPositionCity(String positionCity) {
        this.positionCity = positionCity;
    }
}
