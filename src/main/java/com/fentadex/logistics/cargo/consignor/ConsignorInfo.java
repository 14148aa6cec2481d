/*
 * Read-only view of a consignor's profile, implemented by ConsignorInfoResponse and read by
 * ConsignorIntroBlock and the click listeners.
 */
package com.fentadex.logistics.cargo.consignor;

public interface ConsignorInfo {
    String getAvatarUrl();

    boolean isAuth();

    int getConsignorTag();

    String getConsignorName();

    int getDepositStatus();

    String getCompanyName();

    String getCompanyAddr();

    int getPublishCount();

    int getDealCount();

    long getRegisterTime();

    boolean isNameAuth();

    boolean isPictureAuth();

    boolean isCompanyAuth();
}
