/*
 * Describes one truck listing and its local table Trucks. The JSON constructor turns a server
 * object into an instance, getContentValues turns an instance into a row, and the private Cursor
 * constructor reads a row back. Column names, the create and delete statements, the default sort
 * order and the content URI and MIME types are kept here as constants, so the row code and the
 * schema share one set of names. Outside code can build an instance only from JSON, because the
 * other two constructors are private.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <P>Table Trucks and field constants</P>
 * @see BaseColumns
 */
public  class TruckRecord implements BaseColumns,Serializable{

	/**
	 * Private, so code outside this class cannot create an empty record.
	 */
	private TruckRecord() {
		
	}
	
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getTravelType() {
		return travelType;
	}
	public void setTravelType(int travelType) {
		this.travelType = travelType;
	}
	public int getTruckType() {
		return truckType;
	}
	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getTransfer() {
		return transfer;
	}
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	public double getTruckLoad() {
		return truckLoad;
	}
	public void setTruckLoad(double truckLoad) {
		this.truckLoad = truckLoad;
	}
	public double getTruckLength() {
		return truckLength;
	}
	public void setTruckLength(double truckLength) {
		this.truckLength = truckLength;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	
	public String getRoutines() {
		return routines;
	}
	public void setRoutines(String routines) {
		this.routines = routines;
	}

	/**
	 * A strict parse: every key read with getLong, getInt, getDouble or getString must be present
	 * and convertible, or a JSONException leaves the constructor. Only avatarAuthenticate and
	 * userId use opt getters and fall back to 0. For example, an object without truckLoad throws,
	 * while one without userId gives userId 0.
	 */
	public TruckRecord(JSONObject jsonObject) throws Exception {
		messageId = Long.valueOf(jsonObject.getLong("messageId"));
		updateTime = Long.valueOf(jsonObject.getLong("updateTime"));
		travelType = jsonObject.getInt("travelType");
		truckType = jsonObject.getInt("truckType");
		type = jsonObject.getInt("type");
		start = jsonObject.getInt("start");
		end = jsonObject.getInt("end");
		truckLoad = jsonObject.getDouble("truckLoad");
		truckLength = jsonObject.getDouble("truckLength");
		contact = jsonObject.getString("contact");
		telephone = jsonObject.getString("telephone");
		number = jsonObject.getString("number");
		transfer = jsonObject.getString("transfer");
		description = jsonObject.getString("description");
		picture = jsonObject.getString("picture");
		// The server key commonLines feeds routines and the _routine_lines column.
		routines = jsonObject.getString("commonLines");
		authFlag = jsonObject.optInt("avatarAuthenticate");
		userId =jsonObject.optLong("userId");
	}
	/**
	 * Reads the cursor's current row. The cursor must be on a row and include every column named
	 * below, since getColumnIndex returns -1 for a missing name.
	 */
	private TruckRecord(Cursor cursor) {
		messageId = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_MSG_ID));
		
		start = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_START));
		end = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_END));
		updateTime =cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_UPDATE_TIME));

		truckType =  cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TRUCK_TYPE));
		type = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TYPE));
		transfer = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TRANSFER));
		travelType = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TRAVEL_TYPE));
		truckLoad = cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_TRUCK_LOAD));
		truckLength = cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_TRUCK_LENGHT));
		contact = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT));
		telephone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TELEPHONE));
		description = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISCRIPTION));
		number=  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NUMBER));
		picture=  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PICTURE));
		routines = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ROUTINES));
		authFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_AUTH_FLAG));
		userId = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_USER_ID));
	}

	
	
	/**
	 * The key of the Trucks table, stored in _id, which is the same name as BaseColumns._ID.
	 */
	private  long messageId;//消息ID
    private  int travelType;  //行车类型
    private  int truckType;//车型要求 
    private String  contact;//联系人
    private String  telephone;//联系电话号码
    private String  number;//车牌号码
    private int  type;//订单类型
    private int start;//起始地
	private int end;//终点
	private long updateTime;//更新时间
	private String transfer;//转载
    private double  truckLoad;//车载
    private double  truckLength;//车长
    /**
     * Optional in JSON, so it is 0 when avatarAuthenticate is absent.
     */
    private int authFlag;//认证状态
    private String description;//备注
    private String picture;//图片路径
    private String routines;//常跑线链接
    
    /**
     * Optional in JSON as well, so it is 0 when absent.
     */
    private long userId;
    
    public int getAuthFlag() {
		return authFlag;
	}
	public void setAuthFlag(int authFlag) {
		this.authFlag = authFlag;
	}
	
    public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	/**
	 * Produces a full row whose values are matched to columns by name, so the order of the puts
	 * does not matter. Because _id is the primary key, inserting a record whose messageId is
	 * already stored conflicts with the existing row.
	 */
	public ContentValues getContentValues()
    {
    	ContentValues values = new ContentValues();
    	values.put(COLUMN_NAME_MSG_ID, messageId);
    	values.put(COLUMN_NAME_TRAVEL_TYPE, travelType);
    	values.put(COLUMN_NAME_TRUCK_LENGHT, truckLength);
    	values.put(COLUMN_NAME_TRUCK_LOAD, truckLoad);
    	values.put(COLUMN_NAME_TRUCK_TYPE,truckType);
    	values.put(COLUMN_NAME_CONTACT,contact);
    	values.put(COLUMN_NAME_NUMBER,number);
    	values.put(COLUMN_NAME_TELEPHONE,telephone);
    	values.put(COLUMN_NAME_AUTH_FLAG,authFlag);
    	values.put(COLUMN_NAME_DISCRIPTION,description);
    	values.put(COLUMN_NAME_END,end);
    	values.put(COLUMN_NAME_START,start);
    	values.put(COLUMN_NAME_PICTURE,picture);
    	values.put(COLUMN_NAME_ROUTINES,routines);
    	values.put(COLUMN_NAME_TRANSFER,transfer);
    	values.put(COLUMN_NAME_TYPE, type);
    	values.put(COLUMN_NAME_UPDATE_TIME, updateTime);
    	values.put(COLUMN_NAME_AUTH_FLAG, authFlag);
    	values.put(COLUMN_NAME_USER_ID, userId);
    	return values;
    }
 // table and columns
    public static final String TABLE_NAME = "Trucks";

	/* Columns */
	private static final String COLUMN_NAME_MSG_ID = "_id";
	private static final String COLUMN_NAME_START = "_start";
	private static final String COLUMN_NAME_END= "_end";
	private static final String COLUMN_NAME_UPDATE_TIME= "_update_time";
	private static final String COLUMN_NAME_TRUCK_TYPE = "_truck_type";
	private static final String COLUMN_NAME_TYPE= "_type";
	/**
	 * These literals are the real column names, shared by the create statement, getContentValues
	 * and the Cursor constructor. Renaming one stops rows created under the old name from being
	 * read.
	 */
	private static final String COLUMN_NAME_TRANSFER= "_tranfer";
	private static final String COLUMN_NAME_NUMBER= "_number";
	/**
	 * SQLite ignores the size in INTEGER(1) and INTEGER(4), so these columns just have integer
	 * affinity and can hold larger values.
	 */
	private static final String COLUMN_NAME_TRAVEL_TYPE = "_travel_type";
	private static final String COLUMN_NAME_TRUCK_LOAD= "_truck_load";
	private static final String COLUMN_NAME_TRUCK_LENGHT= "_truck_length";
	private static final String COLUMN_NAME_CONTACT= "_contact";
	private static final String COLUMN_NAME_TELEPHONE= "_telephone";
	private static final String COLUMN_NAME_DISCRIPTION= "_discription";
	private static final String COLUMN_NAME_PICTURE= "_picture";
	private static final String COLUMN_NAME_ROUTINES= "_routine_lines";
	private static final String COLUMN_NAME_AUTH_FLAG = "_auth_flag";
	/**
	 * The only public column name, so outside code can filter Trucks by user ID.
	 */
	public static final String COLUMN_NAME_USER_ID = "_user_id";
	

	/**
	 * Orders rows newest update first when passed as a query's sort order.
	 */
	public static final String DEFAULT_SORT_ORDER = COLUMN_NAME_UPDATE_TIME
			+ " DESC ";

	// Create and delete table
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ("
			+ COLUMN_NAME_MSG_ID + " INTEGER primary key"
			+ ", " + COLUMN_NAME_TRAVEL_TYPE + " INTEGER(1)"
			+ "," + COLUMN_NAME_TRUCK_LOAD + " REAL"
			+ ", " + COLUMN_NAME_TRUCK_LENGHT + " REAL"
			+ ", " + COLUMN_NAME_TRUCK_TYPE+ " INTEGER(1)"
			+ "," + COLUMN_NAME_CONTACT + " TEXT"
			+ ", " + COLUMN_NAME_TELEPHONE + " TEXT"
			+ ","+ COLUMN_NAME_TYPE + " INTEGER(1)"
			+ "," + COLUMN_NAME_START + " INTEGER(4)"
			+ "," + COLUMN_NAME_END + " INTEGER(4)"
			+ "," + COLUMN_NAME_UPDATE_TIME + " INTEGER"
			+ "," + COLUMN_NAME_NUMBER + " TEXT"
			+ "," + COLUMN_NAME_TRANSFER + " TEXT"
			+ "," + COLUMN_NAME_DISCRIPTION + " TEXT"
			+ "," + COLUMN_NAME_PICTURE + " TEXT"
			+ "," + COLUMN_NAME_ROUTINES + " TEXT"
			+ "," + COLUMN_NAME_AUTH_FLAG + " INTEGER"
			+ "," + COLUMN_NAME_USER_ID + " INTEGER" + ");";

	/**
	 * Takes one bound argument, the message ID. Since _id is the INTEGER primary key, at most one
	 * row matches.
	 */
	public static final String SQL_DELETE_BY_ID = " delete from " + TABLE_NAME
			+ " where " + COLUMN_NAME_MSG_ID + " = ? ";
	/**
	 * The URI path matches TABLE_NAME.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics/Trucks");
	/**
	 * vnd.android.cursor.dir plus the class name is the type for a set of rows, and
	 * CONTENT_ITEM_TYPE is the single-row form.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"+ TruckRecord.class.getName();
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"+ TruckRecord.class.getName();
	
	/**
	 * Has no where clause, so it removes every row but keeps the table itself.
	 */
	public static final String SQL_DELETE_TABLE = " delete from " + TABLE_NAME;
}
