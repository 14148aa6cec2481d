/*
 * Mutable record of one site: identity and descriptive text, a price and quantity, a status code,
 * and a location made of province, city, district, street, longitude and latitude. The
 * six-argument constructor fills only the location fields and leaves the rest at null or zero
 * until setters run. The no-argument constructor leaves every field at its default.
 */
package app.city;

public class ServiceSite {
	private String id;

	private String title;

	private String address;
	private String region;

	private String code;

	private double price;
	private int quantity;

	/**
	 * Status is a bare int with no range enforced here, and it stays 0 unless setStatus is called.
	 */
	private int status;
	
	private String remark;

	private String contact;
	
	private String province;

	private String city;

	private String district;

	private String street;
	
	/**
	 * Coordinates stay 0.0 when the location constructor is not used, which reads the same as a
	 * real zero coordinate.
	 */
	private double longitude;

	private double latitude;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setPrice(double price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public ServiceSite(String province, String city, String district,
			String street, double longitude, double latitude) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Replaces the location in one call but leaves street unchanged, so a caller moving a site to
	 * a new street must also call setStreet.
	 */
	public void updateLocation(String province, String city, String district,
							   double longitude, double latitude) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public ServiceSite() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}



}
