/*
 * Read-only view of a consignor's identity, auth and deposit state, company details and contact
 * number, plus the route, charges and order id of the cargo it relates to.
 */
package com.fentadex.logistics.cargo;

/**
 * Consignor info interface
 */
public interface ConsignorInfo {

    long getCargoId();

    String getAvatarUrl();

    boolean isAuth();

    long getConsignorId();

    String getConsignorName();

    int getConsignorTag();

    long getConsignorTelephone();

    int getDepositStatus();

    String getCompanyAddr();

    String getCompanyName();

    int getStart();

    int getEnd();

    int getCharges();

    long getOrderId();

}
