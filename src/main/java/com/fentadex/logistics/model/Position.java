/*
 * Holds a user's position report and converts it between a server JSONObject, the Position SQLite
 * table and ContentValues. Only the JSON constructor transforms data: it runs the raw lat and lon
 * through CoordinateUtil.convertToBaidu, so coordinates from that path are in the Baidu map frame.
 * The Cursor constructor and the field constructor store exactly what they are given.
 * getContentValues writes the same columns that the Cursor constructor reads, so a saved position
 * reads back unchanged.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.util4.CoordinateUtil;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class Position{
	public static final String TABLE_NAME="Position";
	public static final String COLUMN_USER_ID="_user_id";
	private static final String COLUMN_LON="_lon";
	private static final String COLUMN_LAT="_lat";
	public static final String COLUMN_UPDATE_TIME="_update_time";
	private static final String COLUMN_LOCATION="_location";
	private static final String COLUMN_ID="_id";
	private long id;
	private long userId;
	private long updateTime;
	private double latitude;
	private double longitude;
	private int location;
	/**
	 * _lon and _lat are declared INTEGER, but SQLite's INTEGER affinity keeps a double with a
	 * fractional part as REAL, so getDouble reads the full coordinate back.
	 */
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME
			+" ("+COLUMN_ID+" INTEGER primary key, "
			+COLUMN_USER_ID+" INTEGER,"
			+COLUMN_LON+" INTEGER,"
			+COLUMN_LAT+" INTEGER,"
			+COLUMN_UPDATE_TIME+" INTEGER,"
			+COLUMN_LOCATION+" INTEGER);";
	public static final Uri CONTENT_URI=Uri.parse("content://com.fentadex.logistics/"+TABLE_NAME);
	public static final String CONTENT_TYPE=ContentResolver.CURSOR_DIR_BASE_TYPE+"/"+Position.class.getName();
	public static final String CONTENT_ITEM_TYPE=ContentResolver.CURSOR_ITEM_BASE_TYPE+"/"+Position.class.getName();
	public Position(JSONObject jsonPos) throws JSONException{
		id=jsonPos.getLong("id");
		userId=jsonPos.getLong("userId");
		updateTime=jsonPos.getLong("updateTime");
		// optDouble returns NaN instead of throwing when lat or lon is missing or not numeric, and
		// that NaN is passed on to the conversion. id, userId, updateTime and location use get
		// calls, which throw when their key is absent.
		double lat = jsonPos.optDouble("lat");
		double lng = jsonPos.optDouble("lon");
		LatLng newLatLng = CoordinateUtil.convertToBaidu(new LatLng(lat, lng));
		latitude=newLatLng.latitude;
		longitude=newLatLng.longitude;
		location=jsonPos.getInt("location");
	}
	/**
	 * Stores the arguments as given, with no coordinate conversion.
	 */
	public Position(long id,long userId,long updateTime,double latitude,
			double longitude,int location){
		this.id=id;
		this.userId=userId;
		this.updateTime=updateTime;
		this.latitude=latitude;
		this.longitude=longitude;
		this.location=location;
	}
	/**
	 * The cursor must be positioned on a row that contains all six columns.
	 */
	public Position(Cursor cursor){
		id=cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
		userId=cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
		latitude=cursor.getDouble(cursor.getColumnIndex(COLUMN_LAT));
		longitude=cursor.getDouble(cursor.getColumnIndex(COLUMN_LON));
		updateTime=cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
		location=cursor.getInt(cursor.getColumnIndex(COLUMN_LOCATION));
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * From the JSON constructor this is the converted Baidu-frame latitude, not the raw value.
	 */
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	/**
	 * Includes _id, so a stored row keeps the server's position id as its primary key.
	 */
	public ContentValues getContentValues(){
		ContentValues cv=new ContentValues();
		cv.put(COLUMN_ID, id);
		cv.put(COLUMN_USER_ID,userId);
		cv.put(COLUMN_LAT, latitude);
		cv.put(COLUMN_LON, longitude);
		cv.put(COLUMN_LOCATION, location);
		cv.put(COLUMN_UPDATE_TIME, updateTime);
		return cv;
	}
}
