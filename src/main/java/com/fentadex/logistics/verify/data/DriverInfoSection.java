/*
 * Holds the driver's userName, idCard and three identity pictures, and copies them into and out of
 * a TruckInfo request. exportTo writes the text fields and merges each picture into the request's
 * picture list by type. importFrom reads the text fields back and fills the held picture objects
 * in place from list entries of the same type. Both methods do nothing when given null.
 */
package com.fentadex.logistics.verify.data;

public class DriverInfoSection implements InfoSection<TruckInfo> {


    private String userName;
    private String idCard;
    /**
     * Each picture is created with a fixed type code, and TruckInfo matches pictures by that code;
     * a setter that swaps in a picture of another type changes which entry it matches.
     */
    private VerifyPicture personPicture = new VerifyPicture(106);
    private VerifyPicture idCardPicture = new VerifyPicture(102);
    private VerifyPicture handheldIdPicture = new VerifyPicture(107);

    @Override
    public void exportTo(TruckInfo truckInfo) {
        if (truckInfo != null) {
            truckInfo.setUserName(userName);
            truckInfo.setIdCard(idCard);
            truckInfo.setPicture(personPicture);
            truckInfo.setPicture(idCardPicture);
            truckInfo.setPicture(handheldIdPicture);
        }
    }

    @Override
    public void importFrom(TruckInfo truckInfo) {
        if (truckInfo != null) {
            userName = truckInfo.getUserName();
            idCard = truckInfo.getIdCard();
            truckInfo.getPicture(personPicture);
            truckInfo.getPicture(idCardPicture);
            truckInfo.getPicture(handheldIdPicture);
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPersonPicture(VerifyPicture personPicture) {
        this.personPicture = personPicture;
    }

    public void setIdCardPicture(VerifyPicture idCardPicture) {
        this.idCardPicture = idCardPicture;
    }

    public void setHandheldIdPicture(VerifyPicture handheldIdPicture) {
        this.handheldIdPicture = handheldIdPicture;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public VerifyPicture getPersonPicture() {
        return personPicture;
    }

    public VerifyPicture getIdCardPicture() {
        return idCardPicture;
    }

    public VerifyPicture getHandheldIdPicture() {
        return handheldIdPicture;
    }
}
