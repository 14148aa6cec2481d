/*
 * Holds one deal record tied to a carrier and converts it between a server JSON object, a row of
 * the CarrierDealInfo table, and ContentValues for writing that row. The carrier id does not come
 * from the JSON; the caller passes it to the JSON constructor, so every deal built by one call
 * gets the id the caller supplies. toContentValues writes the same twelve columns the Cursor
 * constructor reads, so a stored deal reads back field for field.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class CarrierDeal {
	public static final String TABLE_NAME = "CarrierDealInfo";
	private static final String ID_COLUMN = "_id";
	public static final String CARRIER_ID_COLUMN = "_carrier_id";
	public static final String UPDATE_TIME_COLUMN = "_update_time";
	private static final String START_COLUMN = "_start";
	private static final String END_COLUMN = "_end";
	private static final String TYPE_COLUMN = "_type";
	private static final String PICTURE_COLUMN = "_picture";
	private static final String USER_NAME_COLUMN = "_user_name";
	public static final String CARGO_WEIGHT_COLUMN = "_cargo_weight";
	public static final String CARGO_LENGTH_COLUMN = "_cargo_length";
	public static final String SCORE_COLUMN = "_score";
	public static final String COMMENT_COLUMN = "_comment";
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/" + TABLE_NAME);
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + CarrierDeal.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + CarrierDeal.class.getName();
	/**
	 * The statement is built from the column constants, so renaming a constant also renames the
	 * column in newly created tables. IF NOT EXISTS leaves a table that already exists untouched.
	 */
	public static final String CREATE_TABLE_SQL =
						"CREATE TABLE IF NOT EXISTS " + TABLE_NAME
						+ " ( " + ID_COLUMN
						+ " INTEGER PRIMARY KEY"
						+ ", " + USER_NAME_COLUMN + " TEXT"
						+ "," + PICTURE_COLUMN + " TEXT"
						+ ", " + START_COLUMN + " INTEGER"
						+ "," + END_COLUMN + " INTEGER"
						+ "," + TYPE_COLUMN + " INTEGER"
						+ "," + UPDATE_TIME_COLUMN + " INTEGER"
						+ "," + CARGO_LENGTH_COLUMN + " REAL"
						+ "," + CARGO_WEIGHT_COLUMN + " REAL"
						+ "," + SCORE_COLUMN + " INTEGER"
						+ "," + COMMENT_COLUMN + " TEXT"
						+ "," + CARRIER_ID_COLUMN + " INTEGER);";
	private long id;
	/**
	 * cargoName is kept in the _user_name column and cargoPicture in _picture. The Cursor
	 * constructor and toContentValues must keep this same field-to-column pairing.
	 */
	private String cargoName;
	private String cargoPicture;
	private int start;
	private int end;
	private int type;
	private long updateTime;
	private long carrierId;
	private String comment;
	private int score;
	private double cargoLength;
	private double cargoWeight;
	/**
	 * Builds a deal from JSON plus the caller's carrier id. The id is read as text and parsed, so
	 * "42" and 42 both give 42. If the key is absent or not a decimal integer, Long.parseLong
	 * throws NumberFormatException. The other keys fall back to 0, NaN or empty text.
	 */
	public CarrierDeal(JSONObject object, long carrierId) {
		this.id = Long.parseLong(object.optString("id"));
		this.cargoName = object.optString("cargoName");
		this.cargoPicture = object.optString("cargoPicture");
		this.start = object.optInt("start");
		this.end = object.optInt("end");
		this.type = object.optInt("type");
		this.updateTime = object.optLong("updateTime");
		this.carrierId = carrierId;
		this.comment = object.optString("comment");
		// The JSON key capacity fills cargoLength, and weight fills cargoWeight on the next line;
		// both give NaN when absent.
		this.cargoLength = object.optDouble("capacity");
		this.cargoWeight = object.optDouble("weight");
		this.score = object.optInt("score");
	}

	/**
	 * Reads the deal from the cursor's current row. The projection must include each of the twelve
	 * columns, since a missing one makes getColumnIndex return -1 and the following get fail.
	 */
	public CarrierDeal(Cursor cursor) {
		this.id = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
		this.cargoName = cursor.getString(cursor.getColumnIndex(USER_NAME_COLUMN));
		this.cargoPicture = cursor.getString(cursor.getColumnIndex(PICTURE_COLUMN));
		this.start = cursor.getInt(cursor.getColumnIndex(START_COLUMN));
		this.end = cursor.getInt(cursor.getColumnIndex(END_COLUMN));
		this.type = cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN));
		this.updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME_COLUMN));
		this.carrierId = cursor.getLong(cursor.getColumnIndex(CARRIER_ID_COLUMN));
		this.comment = cursor.getString(cursor.getColumnIndex(COMMENT_COLUMN));
        this.score = cursor.getInt(cursor.getColumnIndex(SCORE_COLUMN));
        this.cargoWeight = cursor.getDouble(cursor.getColumnIndex(CARGO_WEIGHT_COLUMN));
        this.cargoLength = cursor.getDouble(cursor.getColumnIndex(CARGO_LENGTH_COLUMN));
	}
	
	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public String getCargoPicture() {
		return cargoPicture;
	}

	public void setCargoPicture(String cargoPicture) {
		this.cargoPicture = cargoPicture;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCarrierId(long carrierId) {
		this.carrierId = carrierId;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public double getCargoLength() {
		return cargoLength;
	}

	public void setCargoLength(double cargoLength) {
		this.cargoLength = cargoLength;
	}

	public double getCargoWeight() {
		return cargoWeight;
	}

	public void setCargoWeight(double cargoWeight) {
		this.cargoWeight = cargoWeight;
	}

	/**
	 * Includes _id, so the server's deal id becomes the row's primary key, and inserting the same
	 * deal twice conflicts with the first row.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(CarrierDeal.ID_COLUMN, id);
		cv.put(CarrierDeal.USER_NAME_COLUMN, cargoName);    
		cv.put(CarrierDeal.START_COLUMN, start);    
		cv.put(CarrierDeal.END_COLUMN, end);    
		cv.put(CarrierDeal.PICTURE_COLUMN, cargoPicture);    
		cv.put(CarrierDeal.UPDATE_TIME_COLUMN, updateTime);    
		cv.put(CarrierDeal.TYPE_COLUMN, type);    
        cv.put(CarrierDeal.CARRIER_ID_COLUMN, carrierId);
        cv.put(CarrierDeal.CARGO_LENGTH_COLUMN, cargoLength);
        cv.put(CarrierDeal.CARGO_WEIGHT_COLUMN, cargoWeight);
        cv.put(CarrierDeal.SCORE_COLUMN, score);
        cv.put(CarrierDeal.COMMENT_COLUMN, comment);
		return cv;
	}

}
