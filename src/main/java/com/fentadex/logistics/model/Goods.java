/*
 * Holds one goods listing and converts it between three forms: a server JSONObject, a row of the
 * MyGoods SQLite table, and ContentValues for writing that row. The JSON and Cursor constructors
 * fill the same fields. getContentValues writes those fields under the column names that
 * SQL_CREATE_TABLE declares. A listing can therefore go from JSON to object, to ContentValues, to
 * the table, to a Cursor and back to an object. CONTENT_URI and the two MIME types tie the table
 * to a content provider under the com.fentadex.logistics authority. No field is checked or
 * normalized on the way in.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Serializable lets a whole Goods be put into an Intent or Bundle extra. BaseColumns
 * only brings in the _ID and _COUNT names; the table's key is COLUMN_ID.
 */
public class Goods implements BaseColumns,Serializable{
	/**
	 * Used both in the CREATE TABLE statement and as the last path segment of CONTENT_URI, so
	 * renaming it changes the table and the URI together.
	 */
	public static final String TABLE_NAME="MyGoods";
	/**
	 * Primary key column holding the server's messageId, so a second insert of the same listing
	 * hits the primary key constraint.
	 */
	public static final String COLUMN_ID="_goods_id";
	public static final String COLUMN_CONVEY_FEE = "_convey_fee";
	/**
	 * Only the public column constants are available to other classes for selections and sort
	 * orders; the private ones are used only inside this class.
	 */
	private static final String COLUMN_START_CITY="_start";
	private static final String COLUMN_END_CITY="_end";
	private static final String COLUMN_CONTACT_NAME="_contact_name";
	private static final String COLUMN_CONTACT_NUMBER="_contact_number";
	private static final String COLUMN_WEIGHT="_weight";
	private static final String COLUMN_VOLUME="_volume";
	private static final String COLUMN_LENGTH="_length";
	private static final String COLUMN_TRUCK_TYPE="_truck_type";
	private static final String COLUMN_DESCRIPTION="_description";
	public static final String COLUMN_UPDATE_TIME="_update_time";
	private static final String COLUMN_AVAIBLE_FLAG="_flag";
	private static final String COLUMN_COMPANY_NAME="_company_name";
	private static final String COLUMN_COMPANY_ADDRESS="_company_address";
	private static final String COLUMN_VALID_TIME_LENGTH="_valid_time_length";
	public static final String COLUMN_DENSITY_LEVEL = "_density_level";
	public static final String COLUMN_OWNER_ID="_owner_id";
	private static final String COLUMN_GOODS_PICTURE="_goods_pictures";
	private static final String COLUMN_LAND_LINES="_land_lines";
	public static final String COLUMN_TRUCK_LENGTH_SET="_truck_length_set";
	private long id;
	private int start;
	private int end;
	private String contactName;
	private String contactNumber;
	private double weight;
	private double volume;
	private double length;
	private int truckType;
	private String description;
	private long updateTime;
	private int flag;
	private String companyName;
	private String companyAddress;
	private String landlines;
	private long ownerId;
	private String goodsPicture;
	/**
	 * Filled from the JSON key cargoType and returned by getCargoType.
	 */
	private int densityLevel;
	/**
	 * Filled from the JSON key charges.
	 */
	private int conveyFee;
	private String truckLengthSet;
	/**
	 * IF NOT EXISTS makes this harmless to run on every open, but it never alters an existing
	 * table, so a column added here will not appear in a MyGoods table that was already created.
	 */
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ( "+
			Goods.COLUMN_ID+" INTEGER primary key, "+Goods.COLUMN_START_CITY+ " INTEGER," +
			Goods.COLUMN_END_CITY+" INTEGER, "+
			Goods.COLUMN_CONTACT_NAME+" TEXT,"+
			Goods.COLUMN_CONTACT_NUMBER+" TEXT, "+
			Goods.COLUMN_WEIGHT+" REAL,"+
			Goods.COLUMN_VOLUME+" REAL,"+
			Goods.COLUMN_LENGTH+" REAL,"+
			Goods.COLUMN_TRUCK_TYPE+" INTEGER,"+
			Goods.COLUMN_DESCRIPTION+" TEXT,"+
			Goods.COLUMN_UPDATE_TIME+" INTEGER,"+
			Goods.COLUMN_AVAIBLE_FLAG+" INTEGER,"+
			Goods.COLUMN_COMPANY_NAME+" TEXT,"+
			Goods.COLUMN_COMPANY_ADDRESS+" TEXT,"+
			Goods.COLUMN_VALID_TIME_LENGTH+" INTEGER,"+
			COLUMN_DENSITY_LEVEL+" INTEGER,"+
			COLUMN_CONVEY_FEE+" INTEGER,"+
			COLUMN_OWNER_ID+" INTEGER,"+
			COLUMN_GOODS_PICTURE+" TEXT,"+
			Goods.COLUMN_TRUCK_LENGTH_SET+" TEXT,"+
			COLUMN_LAND_LINES+" TEXT);";
	public static final Uri CONTENT_URI=Uri.parse("content://com.fentadex.logistics/"+TABLE_NAME);
	/**
	 * The directory type is vnd.android.cursor.dir/ followed by the full class name;
	 * CONTENT_ITEM_TYPE uses vnd.android.cursor.item/ for a single row.
	 */
	public static final String CONTENT_TYPE=ContentResolver.CURSOR_DIR_BASE_TYPE+"/"+Goods.class.getName();
	public static final String CONTENT_ITEM_TYPE=ContentResolver.CURSOR_ITEM_BASE_TYPE+"/"+Goods.class.getName();
	/**
	 * Private, so other classes must build a Goods from a Cursor or a JSONObject.
	 */
	private Goods(){

	}
	/**
	 * Reads the row the cursor is on, so the cursor must be positioned on a row whose projection
	 * includes every column read here. Columns are found by name, so projection order does not
	 * matter. NULL text columns come back as null, and NULL numeric columns read as 0.
	 */
	public Goods(Cursor cursor){
		id=cursor.getLong(cursor.getColumnIndex(Goods.COLUMN_ID));
		start=cursor.getInt(cursor.getColumnIndex(Goods.COLUMN_START_CITY));
		end=cursor.getInt(cursor.getColumnIndex(Goods.COLUMN_END_CITY));
		contactName=cursor.getString(cursor.getColumnIndex(Goods.COLUMN_CONTACT_NAME));
		contactNumber=cursor.getString(cursor.getColumnIndex(Goods.COLUMN_CONTACT_NUMBER));
		weight=cursor.getDouble(cursor.getColumnIndex(Goods.COLUMN_WEIGHT));
		volume=cursor.getDouble(cursor.getColumnIndex(Goods.COLUMN_VOLUME));
		length=cursor.getDouble(cursor.getColumnIndex(Goods.COLUMN_LENGTH));
		truckType=cursor.getInt(cursor.getColumnIndex(Goods.COLUMN_TRUCK_TYPE));
		description=cursor.getString(cursor.getColumnIndex(Goods.COLUMN_DESCRIPTION));
		updateTime=cursor.getLong(cursor.getColumnIndex(Goods.COLUMN_UPDATE_TIME));
		flag=cursor.getInt(cursor.getColumnIndex(COLUMN_AVAIBLE_FLAG));
		companyAddress=cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_ADDRESS));
		companyName=cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_NAME));
		landlines=cursor.getString(cursor.getColumnIndex(COLUMN_LAND_LINES));
		ownerId=cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
		goodsPicture=cursor.getString(cursor.getColumnIndex(COLUMN_GOODS_PICTURE));
		densityLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_DENSITY_LEVEL));
		conveyFee = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVEY_FEE));
		truckLengthSet=cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH_SET));
	}
	/**
	 * Maps server keys onto fields: messageId to id, contact to contactName, telephone to
	 * contactNumber, truckLength to length, capacity to volume, type to flag, cargoType to
	 * densityLevel, charges to conveyFee, and picture to goodsPicture. Each get call throws
	 * JSONException when its key is missing or cannot be converted, so one absent key rejects the
	 * whole object. ownerId is not read here and stays 0 until setOwnerId is called.
	 */
	public Goods(JSONObject jsonGoods) throws JSONException{
		id=jsonGoods.getLong("messageId");
		start=jsonGoods.getInt("start");
		end=jsonGoods.getInt("end");
		contactName=jsonGoods.getString("contact");
		contactNumber=jsonGoods.getString("telephone");
		weight=jsonGoods.getDouble("weight");

		length=jsonGoods.getDouble("truckLength");
		// optString returns an empty string instead of throwing when the key is absent, which
		// makes truckLengthSet the only optional key.
		truckLengthSet=jsonGoods.optString("truckLengthSet");
		truckType=jsonGoods.getInt("truckType");
		volume=jsonGoods.getDouble("capacity");
		description=jsonGoods.getString("description");
		updateTime=jsonGoods.getLong("updateTime");
		flag=jsonGoods.getInt("type");
		companyAddress=jsonGoods.getString("companyAddress");
		companyName=jsonGoods.getString("companyName");
		landlines=jsonGoods.getString("landlines");
		goodsPicture=jsonGoods.getString("picture");
		densityLevel=jsonGoods.getInt("cargoType");
		conveyFee=jsonGoods.getInt("charges");
	}
	/**
	 * Includes COLUMN_ID, so an insert keeps the server id as the primary key instead of letting
	 * SQLite assign one. Null strings are stored as SQL NULL.
	 */
	public ContentValues getContentValues(){
		ContentValues cv=new ContentValues();
		cv.put(Goods.COLUMN_ID, id);
		cv.put(Goods.COLUMN_START_CITY, start);
		cv.put(Goods.COLUMN_END_CITY, end);
		cv.put(Goods.COLUMN_CONTACT_NAME, contactName);
		cv.put(Goods.COLUMN_CONTACT_NUMBER, contactNumber);
		cv.put(Goods.COLUMN_WEIGHT, weight);
		cv.put(Goods.COLUMN_VOLUME, volume);
		cv.put(Goods.COLUMN_LENGTH, length);
		cv.put(Goods.COLUMN_TRUCK_TYPE, truckType);
		cv.put(Goods.COLUMN_DESCRIPTION, description);
		cv.put(Goods.COLUMN_UPDATE_TIME, updateTime);
		cv.put(Goods.COLUMN_AVAIBLE_FLAG,flag);
		cv.put(Goods.COLUMN_COMPANY_ADDRESS,companyAddress);
		cv.put(Goods.COLUMN_COMPANY_NAME, companyName);
		cv.put(Goods.COLUMN_LAND_LINES, landlines);
		cv.put(Goods.COLUMN_OWNER_ID, ownerId);
		cv.put(Goods.COLUMN_GOODS_PICTURE, goodsPicture);
		cv.put(Goods.COLUMN_CONVEY_FEE, conveyFee);
		cv.put(Goods.COLUMN_DENSITY_LEVEL, densityLevel);
		cv.put(Goods.COLUMN_TRUCK_LENGTH_SET, truckLengthSet);
		return cv;
	}
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public int getTruckType() {
		return truckType;
	}

	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getLandlines() {
		return landlines;
	}
	public void setLandlines(String landlines) {
		this.landlines = landlines;
	}
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public String getGoodsPicture() {
		return goodsPicture;
	}
	public void setGoodsPicture(String goodsPicture) {
		this.goodsPicture = goodsPicture;
	}
	/**
	 * Returns densityLevel; the matching setter is setDensityLevel.
	 */
	public int getCargoType() {
		return densityLevel;
	}

	public void setDensityLevel(int densityLevel) {
		this.densityLevel = densityLevel;
	}
	public int getConveyFee() {
		return conveyFee;
	}
	public void setConveyFee(int conveyFee) {
		this.conveyFee = conveyFee;
	}
	/**
	 * Returns the truckLengthSet text exactly as stored, which is an empty string when the source
	 * JSON lacked the key.
	 */
	public String getLengths() {
		return truckLengthSet;
	}
	/**
	 * Sets truckLengthSet, which getContentValues writes to _truck_length_set.
	 */
	public void setLengths(String str) {
		this.truckLengthSet=str;
	}
}
