/*
 * Holds licenceNo, truckType, truckLength, truckLoad, brand, truckBirth and three pictures, and
 * moves them between itself and a TruckInfo request. exportTo overwrites every one of these
 * request fields, writing zeros or null for values never set, and merges each picture into the
 * request's list by type. importFrom copies the values back and fills the held pictures in place
 * from list entries of the same type. Both methods ignore a null TruckInfo.
 */
package com.fentadex.logistics.verify.data;

public class TruckInfoSection implements InfoSection<TruckInfo> {


    private String licenceNo;
    private int truckType;
    private double truckLength;
    private double truckLoad;
    private String brand;
    private int truckBirth;
    /**
     * The codes 201, 101 and 202 are the keys TruckInfo uses to find these pictures. They are also
     * among the types getTruckPictures keeps, while its type 199 has no field here.
     */
    private VerifyPicture licencePicture = new VerifyPicture(201);
    private VerifyPicture drivingLicensePicture = new VerifyPicture(101);
    private VerifyPicture vehiclePicture = new VerifyPicture(202);

    @Override
    public void exportTo(TruckInfo truckInfo) {
        if (truckInfo != null) {
            truckInfo.setLicenceNo(licenceNo);
            truckInfo.setTruckType(truckType);
            truckInfo.setTruckLength(truckLength);
            truckInfo.setTruckLoad(truckLoad);
            truckInfo.setBrand(brand);
            truckInfo.setTruckBirth(truckBirth);
            truckInfo.setPicture(licencePicture);
            truckInfo.setPicture(drivingLicensePicture);
            truckInfo.setPicture(vehiclePicture);
        }
    }

    @Override
    public void importFrom(TruckInfo truckInfo) {
        if (truckInfo != null) {
            licenceNo = truckInfo.getLicenceNo();
            // TruckInfo stores these numbers as primitives, so importing from a request that never
            // had them set gives 0 for each.
            truckType = truckInfo.getTruckType();
            truckLength = truckInfo.getTruckLength();
            truckLoad = truckInfo.getTruckLoad();
            brand = truckInfo.getBrand();
            truckBirth = truckInfo.getTruckBirth();
            truckInfo.getPicture(licencePicture);
            truckInfo.getPicture(drivingLicensePicture);
            truckInfo.getPicture(vehiclePicture);
        }
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckLoad(double truckLoad) {
        this.truckLoad = truckLoad;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
    }

    /**
     * These setters replace the held picture objects; importFrom later fills whichever object is
     * current at that moment.
     */
    public void setLicencePicture(VerifyPicture licencePicture) {
        this.licencePicture = licencePicture;
    }

    public void setDrivingLicensePicture(VerifyPicture drivingLicensePicture) {
        this.drivingLicensePicture = drivingLicensePicture;
    }

    public void setVehiclePicture(VerifyPicture vehiclePicture) {
        this.vehiclePicture = vehiclePicture;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public int getTruckType() {
        return truckType;
    }


    public double getTruckLength() {
        return truckLength;
    }

    public double getTruckLoad() {
        return truckLoad;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public VerifyPicture getLicencePicture() {
        return licencePicture;
    }

    public VerifyPicture getDrivingLicensePicture() {
        return drivingLicensePicture;
    }

    public VerifyPicture getVehiclePicture() {
        return vehiclePicture;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
