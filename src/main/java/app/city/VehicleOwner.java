/*
 * Serializable record of a vehicle owner with identity, contact, document-picture and vehicle
 * fields, set through the sixteen-argument constructor or individual setters. It offers two flat
 * encodings of the same sixteen fields. toString joins them as key=value pairs separated by '&',
 * and toJsonObject puts them into an org.json object under the same keys. The two int fields start
 * at -1, so an owner built with the empty constructor shows -1 for them in both encodings, while
 * its string fields stay null.
 */
package app.city;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleOwner implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 2813179220501418715L;

	/**
	 * 构造
	 */
	public VehicleOwner() {
	}

	/**
	 * 构造
	 */
	public VehicleOwner(String name, int customerType,
			String identificationCardId, String identificationCardPic,String identificationCardPicBack,
			String certificate, String vehicleHeadPIc,
			String businessLicence, String phone, String plateNum,
			String plateColor, String carColor, String brand, String carModel,
			int modelAttr, String carBusiType) {
		// Every field is assigned here, including the two ints, so the -1 defaults survive only
		// when the empty constructor is used.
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

	// 客户类型
	private int customerType = -1;

	private String name;

	private String identificationCardId;

	private String identificationCardPic;
	private String identificationCardPicBack;
	private String certificate;
	private String vehicleHeadPIc;
	private String businessLicence;
	private String phone;
	private String plateNum;
	private String plateColor;
	private String carColor;
	private String brand;
	private String carModel;
	/**
	 * -1 is the value left when no attribute is supplied, and it is what both encodings output in
	 * that case.
	 */
	private int modelAttr = -1;
	// 车辆业务类型
	private String carBusiType;

	public int getCustomerType() {
		return customerType;
	}

	/**
	 * Accepts any int without checks; -1 is the only value the class itself assigns.
	 */
	public void setCustomerType(int i) {
		this.customerType = i;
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
		// Values are inserted as they are, without URL encoding, and a null field appears as the
		// text null. For example, an empty owner after setName("A") gives
		// "name=A&customerType=-1&identificationCardId=null..." and so on for every field.
		return "name=" + name + "&customerType=" + customerType
				+ "&identificationCardId=" + identificationCardId
				+ "&identificationCardPic=" + identificationCardPic
				+ "&identificationCardPicBack=" + identificationCardPicBack
				+ "&certificate=" + certificate + "&vehicleHeadPIc="
				+ vehicleHeadPIc + "&businessLicence=" + businessLicence
				+ "&phone=" + phone + "&plateNum=" + plateNum + "&plateColor="
				+ plateColor + "&carColor=" + carColor + "&brand=" + brand
				+ "&carModel=" + carModel + "&modelAttr=" + modelAttr
				+ "&carBusiType=" + carBusiType;
	}

	/**
	 * Builds a new object on each call, so changes to the result do not affect this owner.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json's put with a null value removes the key rather than storing it, so null
			// string fields are absent from the result, unlike toString, which writes null.
			jsonObject.put("name", name);
			jsonObject.put("customerType", customerType);
			jsonObject.put("identificationCardId", identificationCardId);
			jsonObject.put("identificationCardPic", identificationCardPic);
			jsonObject.put("identificationCardPicBack", identificationCardPicBack);
			jsonObject.put("certificate", certificate);
			jsonObject.put("vehicleHeadPIc", vehicleHeadPIc);
			jsonObject.put("businessLicence", businessLicence);
			jsonObject.put("phone", phone);
			jsonObject.put("plateNum", plateNum);
			jsonObject.put("plateColor", plateColor);
			jsonObject.put("carColor", carColor);
			jsonObject.put("brand", brand);
			jsonObject.put("carModel", carModel);
			jsonObject.put("modelAttr", modelAttr);
			jsonObject.put("carBusiType", carBusiType);
		} catch (JSONException e) {
			// A JSONException is only printed, and the object is still returned with whatever keys
			// were put before the failure.
			e.printStackTrace();
		}
		return jsonObject;
	}

}
