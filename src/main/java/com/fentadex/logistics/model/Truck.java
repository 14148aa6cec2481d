/*
 * Holds one truck listing and converts it between a server JSONObject, a row of the MyTrucks
 * SQLite table, and ContentValues for writing that row. The Cursor constructor and
 * getContentValues use the same column constants, so a stored row reads back field for field. The
 * JSON constructor fills every field except ownerId, which stays 0 until setOwnerId is called.
 * CONTENT_URI and the MIME types expose the table through the com.fentadex.logistics content
 * provider, and SORT_ORDER_UPDATE_TIME_DESC orders queries newest first.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseColumns supplies _ID, which equals the literal _id used as COLUMN_ID and as the table's
 * primary key.
 */
public class Truck implements BaseColumns{
	public static final String TABLE_NAME="MyTrucks";
	/**
	 * Apart from update time, owner id and _id, the column names are private, so only those three
	 * are available to other classes for selections and sort orders.
	 */
	private static final String COLUMN_TRANSFER="_transfer";
	private static final String COLUMN_DESCRIPTION="_description";
	private static final String COLUMN_TRAVEL_TYPE="_travel_type";
	private static final String COLUMN_TRUCK_NUMBER="_truck_number";
	private static final String COLUMN_WEIGHT="_weight";
	private static final String COLUMN_LENGTH="_length";
	private static final String COLUMN_TRUCK_TYPE="_truck_type";
	private static final String COLUMN_CONTACT="_contact";
	private static final String COLUMN_TELEPHONE="_telephone";
	private static final String COLUMN_FLAG="_flag";
	private static final String COLUMN_START="_start";
	private static final String COLUMN_END="_end";
	public static final String COLUMN_UPDATE_TIME="_update_time";
	public static final String COLUMN_OWNER_ID="_owner_id";
	public static final String COLUMN_ID="_id";
	private static final String COLUMN_ROUTINE_LINES="_routine_lines";
	private static final String COLUMN_PICTURE="_picture";
	private long id;
	private int truckType;
	private int start;
	private int end;
	private double weight;
	private String contact;
	private String telephone;
	private int travelType;
	private String description;
	private double length;
	private String truckNumber;
	private int flag;
	private long updateTime;
	private String transfer;
	private String routineLines;
	private String picture;
	private long ownerId;
	/**
	 * Passed as a sortOrder, this gives ORDER BY _update_time DESC, which puts the newest listings
	 * first. The trailing space does no harm.
	 */
	public static final String SORT_ORDER_UPDATE_TIME_DESC=COLUMN_UPDATE_TIME+" DESC ";
	/**
	 * IF NOT EXISTS leaves an existing table untouched, so a column added here will not reach a
	 * table that was already created. SQLite ignores the (1) size on INTEGER(1), so those columns
	 * can hold any integer.
	 */
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS "
			+TABLE_NAME+" (_id INTEGER primary key, "
			+COLUMN_DESCRIPTION+" TEXT,"
			+COLUMN_TRANSFER+" TEXT,"
			+COLUMN_TRUCK_NUMBER+" TEXT,"
			+COLUMN_TRAVEL_TYPE+" INTEGER(1),"
			+COLUMN_LENGTH+" REAL,"
			+COLUMN_WEIGHT+" REAL, "
			+COLUMN_TRUCK_TYPE+" INTEGER(1),"
			+COLUMN_CONTACT+" TEXT, "
			+COLUMN_TELEPHONE+" TEXT,"
			+COLUMN_FLAG+" INTEGER(1),"
			+COLUMN_START+" INTEGER,"
			+COLUMN_END+" INTEGER,"
			+COLUMN_UPDATE_TIME+" INTEGET,"
			+COLUMN_PICTURE+" TEXT,"
			+COLUMN_ROUTINE_LINES+" TEXT,"
			+COLUMN_OWNER_ID + " INTEGER);";
	public static final Uri CONTENT_URI=Uri.parse("content://com.fentadex.logistics/"+TABLE_NAME);
	public static final String CONTENT_TYPE=ContentResolver.CURSOR_DIR_BASE_TYPE+"/"+Truck.class.getName();
	public static final String CONTENT_ITEM_TYPE=ContentResolver.CURSOR_ITEM_BASE_TYPE+"/"+Truck.class.getName();
	/**
	 * Private, so other classes must build a Truck from a Cursor or a JSONObject.
	 */
	private Truck(){

	}
	/**
	 * Reads the current row by column name, so the cursor must be on a row whose projection
	 * includes all seventeen columns. NULL numeric columns read as 0, and NULL text reads as null.
	 */
	public Truck(Cursor cursor){
		id=cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
		start=cursor.getInt(cursor.getColumnIndex(COLUMN_START));
		end=cursor.getInt(cursor.getColumnIndex(COLUMN_END));
		updateTime=cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
		truckType=cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
		flag=cursor.getInt(cursor.getColumnIndex(COLUMN_FLAG));
		transfer=cursor.getString(cursor.getColumnIndex(COLUMN_TRANSFER));
		travelType=cursor.getInt(cursor.getColumnIndex(COLUMN_TRAVEL_TYPE));
		weight=cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
		length=cursor.getDouble(cursor.getColumnIndex(COLUMN_LENGTH));
		contact=cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT));
		telephone=cursor.getString(cursor.getColumnIndex(COLUMN_TELEPHONE));
		description=cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
		truckNumber=cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_NUMBER));
		picture=cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE));
		routineLines=cursor.getString(cursor.getColumnIndex(COLUMN_ROUTINE_LINES));
		ownerId=cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
	}
	/**
	 * Maps server keys onto fields: messageId to id, truckLoad to weight, truckLength to length,
	 * type to flag, number to truckNumber, and commonLines to routineLines; the rest share their
	 * field names. Every key is read with a get call, so any missing or unconvertible key throws
	 * JSONException and no Truck is built.
	 */
	public Truck(JSONObject jtru)throws JSONException{
		this.id=jtru.getLong("messageId");
		this.weight=jtru.getDouble("truckLoad");
		truckType=jtru.getInt("truckType");
		this.length=jtru.getDouble("truckLength");
		this.contact=jtru.getString("contact");
		this.telephone=jtru.getString("telephone");
		this.start=jtru.getInt("start");
		this.end=jtru.getInt("end");
		this.updateTime=jtru.getLong("updateTime");
		this.flag=jtru.getInt("type");
		this.description=jtru.getString("description");
		this.truckNumber=jtru.getString("number");
		this.travelType=jtru.getInt("travelType");
		this.transfer=jtru.getString("transfer");
		this.picture=jtru.getString("picture");
		this.routineLines=jtru.getString("commonLines");
	}
	/**
	 * Writes all seventeen fields, including _id, so an insert keeps the server id as the primary
	 * key. A second insert of the same id hits that key's constraint.
	 */
	public ContentValues getContentValues(){
		ContentValues cv=new ContentValues();
		cv.put(COLUMN_ID, id);
		cv.put(COLUMN_CONTACT, contact);
		cv.put(COLUMN_DESCRIPTION, description);
		cv.put(COLUMN_END, end);
		cv.put(COLUMN_LENGTH, length);
		cv.put(COLUMN_START, start);
		cv.put(COLUMN_TELEPHONE, telephone);
		cv.put(COLUMN_TRAVEL_TYPE, travelType);
		cv.put(COLUMN_TRANSFER, transfer);
		cv.put(COLUMN_TRUCK_NUMBER, truckNumber);
		cv.put(COLUMN_FLAG, flag);
		cv.put(COLUMN_WEIGHT, weight);
		cv.put(COLUMN_UPDATE_TIME, updateTime);
		cv.put(COLUMN_TRUCK_TYPE, truckType);
		cv.put(COLUMN_PICTURE, picture);
		cv.put(COLUMN_ROUTINE_LINES, routineLines);
		cv.put(COLUMN_OWNER_ID, ownerId);
		return cv;
	}
	/**
	 * This is the value that SORT_ORDER_UPDATE_TIME_DESC sorts on.
	 */
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public int getTruckType() {
		return truckType;
	}
	public void setTruckType(int truckType) {
		this.truckType = truckType;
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
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getTravelType() {
		return travelType;
	}
	public void setTravelType(int travelType) {
		this.travelType = travelType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getLength() {
		return length;
	}
	public void setLength(double length) {
		this.length = length;
	}
	/**
	 * Filled from the JSON key number.
	 */
	public String getTruckNumber() {
		return truckNumber;
	}
	public void setTruckNumber(String truckNumber) {
		this.truckNumber = truckNumber;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getTransfer() {
		return transfer;
	}
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	/**
	 * Filled from the JSON key commonLines and kept as raw text.
	 */
	public String getRoutineLines() {
		return routineLines;
	}
	public void setRoutineLines(String routineLines) {
		this.routineLines = routineLines;
	}
	/**
	 * Returns 0 for a Truck built from JSON unless setOwnerId was called; for a Truck built from a
	 * Cursor, it returns the stored _owner_id.
	 */
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}


}
