/*
 * Holds one customer's identity, contact and vehicle details as a serializable value and renders
 * them two ways: as an '&'-joined key=value string or as an org.json object. The single
 * constructor sets every field, and setters can change any of them later. Both renderers read the
 * current field values, so their output reflects setter calls made before them. toString and
 * toJsonObject write the same sixteen keys in the same order, so a new field must be added to the
 * constructor and both renderers together to keep them in step.
 */
package app.etc.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfo implements Serializable {

    /**
     * Fixed Java serialization version id. Changing it makes streams written with the old value
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2813179220501418715L;

    private String name;
    /**
     * Stored as an int, like modelAttr, and written as a number by both renderers; every other
     * field is a String.
     */
    private int customerType;
    private String identificationCardId;
    private String identificationCardPic;
    private String identificationCardPicBack;
    private String certificate;
    /**
     * The mixed-case spelling vehicleHeadPIc is used as the key in both renderers, so any receiver
     * must match it exactly.
     */
    private String vehicleHeadPIc;
    private String businessLicence;
    private String phone;
    private String plateNum;
    private String plateColor;
    private String carColor;
    private String brand;
    private String carModel;
    private int modelAttr;
    private String carBusiType;

    /**
     * Takes all sixteen values in field-declaration order, and there is no no-argument
     * constructor. Arguments are stored as given, so nulls are accepted and surface later in the
     * renderers. Callers pass many adjacent Strings, so a swapped pair (for example plateColor and
     * carColor) compiles without error.
     */
    public CustomerInfo(String name, int customerType,
                        String identificationCardId,
                        String identificationCardPic,
                        String identificationCardPicBack,
                        String certificate, String vehicleHeadPIc,
                        String businessLicence,
                        String phone, String plateNum,
                        String plateColor, String carColor,
                        String brand, String carModel,
                        int modelAttr, String carBusiType) {
        this.name = name;
        this.customerType = customerType;
        this.identificationCardId = identificationCardId;
        this.identificationCardPic = identificationCardPic;
        this.identificationCardPicBack = identificationCardPicBack;
        this.certificate = certificate;
        this.vehicleHeadPIc = vehicleHeadPIc;
        this.businessLicence = businessLicence;
        this.phone = phone;
        this.plateNum = plateNum;
        this.plateColor = plateColor;
        this.carColor = carColor;
        this.brand = brand;
        this.carModel = carModel;
        this.modelAttr = modelAttr;
        this.carBusiType = carBusiType;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentificationCardId() {
        return identificationCardId;
    }

    public void setIdentificationCardId(String identificationCardId) {
        this.identificationCardId = identificationCardId;
    }

    public String getIdentificationCardPic() {
        return identificationCardPic;
    }

    public void setIdentificationCardPic(String identificationCardPic) {
        this.identificationCardPic = identificationCardPic;
    }

    /**
     * @return the vehicleHeadPIc
     */
    public String getVehicleHeadPIc() {
        return vehicleHeadPIc;
    }

    public void setVehicleHeadPIc(String vehicleHeadPIc) {
        this.vehicleHeadPIc = vehicleHeadPIc;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public int getModelAttr() {
        return modelAttr;
    }

    public void setModelAttr(int modelAttr) {
        this.modelAttr = modelAttr;
    }

    public String getCarBusiType() {
        return carBusiType;
    }

    public void setCarBusiType(String carBusiType) {
        this.carBusiType = carBusiType;
    }

    public String getIdentificationCardPicBack() {
        return identificationCardPicBack;
    }

    public void setIdentificationCardPicBack(String identificationCardPicBack) {
        this.identificationCardPicBack = identificationCardPicBack;
    }

    @Override
    public String toString() {
        // Builds a query-string-like text in field order, for example
        // name=A&customerType=2&identificationCardId=... Values are appended as-is without
        // encoding, and a null String field is written as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append("name=");
        builder.append(name);

        builder.append("&customerType=");
        builder.append(customerType);

        builder.append("&identificationCardId=");
        builder.append(identificationCardId);

        builder.append("&identificationCardPic=");
        builder.append(identificationCardPic);

        builder.append("&identificationCardPicBack=");
        builder.append(identificationCardPicBack);

        builder.append("&certificate=");
        builder.append(certificate);

        builder.append("&vehicleHeadPIc=");
        builder.append(vehicleHeadPIc);

        builder.append("&businessLicence=");
        builder.append(businessLicence);

        builder.append("&phone=");
        builder.append(phone);

        builder.append("&plateNum=");
        builder.append(plateNum);

        builder.append("&plateColor=");
        builder.append(plateColor);

        builder.append("&carColor=");
        builder.append(carColor);

        builder.append("&brand=");
        builder.append(brand);

        builder.append("&carModel=");
        builder.append(carModel);

        builder.append("&modelAttr=");
        builder.append(modelAttr);

        builder.append("&carBusiType=");
        builder.append(carBusiType);
        return builder.toString();
    }

    public JSONObject toJsonObject() {
        // With org.json, put with a null value removes the key. Null String fields are therefore
        // absent from the result rather than present as JSON null, while the two int fields are
        // always present.
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("customerType", customerType);
            object.put("identificationCardId", identificationCardId);
            object.put("identificationCardPic", identificationCardPic);
            object.put("identificationCardPicBack", identificationCardPicBack);
            object.put("certificate", certificate);
            object.put("vehicleHeadPIc", vehicleHeadPIc);
            object.put("businessLicence", businessLicence);
            object.put("phone", phone);
            object.put("plateNum", plateNum);
            object.put("plateColor", plateColor);
            object.put("carColor", carColor);
            object.put("brand", brand);
            object.put("carModel", carModel);
            object.put("modelAttr", modelAttr);
            object.put("carBusiType", carBusiType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
