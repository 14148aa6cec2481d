/*
 * Read-only view of a freight listing: cargo, truck needs, contact details, route and status
 * values, with only the read flag open to change.
 */
package com.fentadex.logistics.model;

public interface FreightSource {
    String getCargoName();
    double getVolume();
    double getWeight();
    int getDensityLevel();
    int getTruckType();
    String getTruckLengthSet();
    String getLandlines();
    String getContactName();
    String getContactNumber();
    String getRequestId();
    long getId();
    int getDepositStatus();
    int getConveyFee();
    String getGoods_picture();
    int getStart();
    int getEnd();
    int getDealCount();
    int getAuthFlag();
    boolean isRead();
    /**
     * The only mutator here; implementations decide how a read mark is kept.
     */
    void setRead(boolean read);
    int getMessageCount();
    int getConsignorTag();
    long getUpdateTime();
}
