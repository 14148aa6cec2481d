/*
 * Holds one freight message and converts it between three forms: a server JSON object, a row of
 * the SubsccribeMessages table described by SQL_CREATE_TABLE, and the FreightSource view given by
 * the overridden getters. JSON is turned into an instance, either by the JSONObject constructor or
 * through the SerializedName keys. getContentValues writes the instance as a row, and the Cursor
 * constructor rebuilds it from a query whose projection includes every column that constructor
 * reads. The table is keyed on the message ID together with the subscribe ID, so one message can
 * be stored once per subscribe ID. consignorTag, complainCount and requestId have no column, so
 * they come back as defaults after a trip through the table.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMessage implements FreightSource,Serializable {

	/**
	 * Filled only from JSON. It has no column, so a message rebuilt from a cursor reports 0.
	 */
	@SerializedName("consignorTag")
	private int consignorTag;


	@Override
	public int getConsignorTag() {
		return consignorTag;
	}

	/**
	 * The JSON key licenseAuthenticate lands here and is stored in the _online_warrant_ column.
	 */
	@SerializedName("licenseAuthenticate")
	private int onlineWarrantSupport;

	/**
	 * Not part of the payload. The JSON constructor sets it from AppPreferences.getUserId(), and
	 * getContentValues stores it in _owner_id.
	 */
	private long ownerId;

	/**
	 * First half of the table's composite primary key, and also the value getId() returns.
	 */
	@SerializedName("messageId")
	private long messageId;// 消息ID

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	@SerializedName("userId")
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * The URI path and TABLE_NAME are the same string.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.fentadex.logistics/SubsccribeMessages");
	/**
	 * Evaluates to vnd.android.cursor.dir/com.fentadex.logistics.model.SubscribeMessage, the MIME
	 * type for a set of rows. CONTENT_ITEM_TYPE below is the single-row form, built on
	 * vnd.android.cursor.item.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + SubscribeMessage.class.getName();
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + SubscribeMessage.class.getName();

	public static final String TABLE_NAME = "SubsccribeMessages";

	/**
	 * These literals are the real column names in the table, so renaming one stops existing rows
	 * from being read. The private ones are used only inside this class.
	 */
	public static final String COLUMN_MESSAGE_ID = "_id";
	public static final String COLUMN_SUBSCRIBE_ID = "_subscribe_id";
	public static final String COLUMN_READ_FLAG = "_read_flag";
	public static final String COLUMN_START_CITY = "_start";
	public static final String COLUMN_END_CITY = "_end";
	private static final String COLUMN_TRUCK_TYPE = "_truck_type";
	private static final String COLUMN_TYPE = "_type";
	public static final String COLUMN_WEIGHT = "_weight";
	private static final String COLUMN_VOLUME = "_volume";
	private static final String COLUMN_TRUCK_LENGTH = "_truck_length";
	private static final String COLUMN_DESCRIPTION = "_description";
	private static final String COLUMN_USER_ID = "_user_id";
	private static final String COLUMN_COMPANY_ADDRESS = "_company_address";
	public static final String COLUMN_COMPANY_NAME = "_company_name";
	private static final String COLUMN_LAND_LINES = "_land_lines";
	public static final String COLUMN_UPDATE_TIME = "_update_time";
	public static final String COLUMN_CONTACT_NAME = "_contact_name";
	public static final String COLUMN_CONTACT_NUMBER = "_contact_number";
	public static final String COLUMN_GOODS_PICTURE = "_goods_pictures";
	public static final String COLUMN_AUTH_FLAG = "_auth_flag";
	/**
	 * Holds nearbyFlag. The JSON constructor never sets it, so rows written from a JSON-built
	 * message store 0.
	 */
	public static final String COLUMN_NEARBY_FLAG = "_is_nearby_subscribe";

	private static final String COLUMN_ONLINE_WARRANT_SUPPORT = "_online_warrant_";
	private static final String COLUMN_OWNER_ID = "_owner_id";
	public static final String COLUMN_DENSITY_LEVEL = "_density_level";
	public static final String COLUMN_CONVEY_FEE = "_convey_fee";
	public static final String COLUMN_DEAL_COUNT = "_deal_count";
	public static final String COLUMN_MESSAGE_COUNT = "_message_count";
    public static final String COLUMN_TRUCK_LENGTH_SET = "_truck_length_set";
	public static final String COLUMN_DEPOSIT_STATUS = "_deposit_status";
	public static final String COLUMN_CARGO_NAME = "_cargo_name";

	/**
	 * PRIMARY KEY(_id, _subscribe_id) lets the same message ID appear once for each subscribe ID,
	 * and a second row with the same pair violates the key. IF NOT EXISTS makes a repeated run
	 * leave an existing table alone. The column order here does not have to match
	 * getContentValues, which matches by name.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + " IF NOT EXISTS "
			+ TABLE_NAME + "( " + COLUMN_MESSAGE_ID + " INTEGER"
			+ "," + COLUMN_SUBSCRIBE_ID + " TEXT" + "," + COLUMN_USER_ID
			+ " INTEGER" + "," + COLUMN_READ_FLAG + " INTEGER" + ","
			+ COLUMN_START_CITY + " INTEGER" + "," + COLUMN_END_CITY
			+ " INTEGER, " + COLUMN_TYPE + " INTEGER, " + COLUMN_CONTACT_NAME
			+ " TEXT" + "," + COLUMN_CONTACT_NUMBER + " TEXT" + ", "
			+ COLUMN_WEIGHT + " REAL" + "," + COLUMN_VOLUME + " REAL" + ","
			+ COLUMN_TRUCK_LENGTH + " REAL" + "," + COLUMN_TRUCK_TYPE
			+ " INTEGER" + "," + COLUMN_DESCRIPTION + " TEXT" + ","
			+ COLUMN_COMPANY_ADDRESS + " TEXT" + "," + COLUMN_COMPANY_NAME
			+ " TEXT" + "," + COLUMN_UPDATE_TIME + " INTEGER" + ","
			+ COLUMN_GOODS_PICTURE + " TEXT" + "," + COLUMN_AUTH_FLAG + " INTEGER"
			+ "," + COLUMN_DEAL_COUNT + " INTEGER" + "," + COLUMN_MESSAGE_COUNT + " INTEGER"
			+ "," + COLUMN_NEARBY_FLAG + " INTEGER"
			+ "," + COLUMN_DENSITY_LEVEL + " INTEGER"
			+ "," + COLUMN_CONVEY_FEE + " INTEGER"
			+ "," + COLUMN_ONLINE_WARRANT_SUPPORT + " INTEGER"
			+ "," + COLUMN_OWNER_ID + " INTEGER"
			+ "," + COLUMN_TRUCK_LENGTH_SET + " TEXT"
			+ "," + COLUMN_DEPOSIT_STATUS + " INTEGER"
			+ "," + COLUMN_LAND_LINES + " TEXT"
			+ "," + COLUMN_CARGO_NAME + " TEXT"
			+", PRIMARY KEY("+COLUMN_MESSAGE_ID +"," +COLUMN_SUBSCRIBE_ID+"))";

	@SerializedName("start")
	private int start;// 起始地
	@SerializedName("end")
	private int end;// 终点

	/**
	 * Stored as INTEGER in the _type column.
	 */
	@SerializedName("type")
	private int type;// 订单类型

	/** 联系人名字 **/
	@SerializedName("contact")
	private String contactName;
	/** 电话号码 **/
	@SerializedName("telephone")
	private String contactNumber;
	/** 重量 **/
	@SerializedName("weight")
	private double weight;// 货物重量
	/** 体积 **/
	@SerializedName("capacity")
	private double volume;// 货物体积
	/** 车长 **/
	@SerializedName("truckLength")
	private double truckLength;// 需要的车长
	/** 所需车型 **/
	@SerializedName("truckType")
	private int truckType;// 车型要求
	/** 备注 **/
	@SerializedName("description")
	private String description;
	/** 要求认证 **/
	@SerializedName("avatarAuthenticate")
	private int authFlag;
	/**
	 * 更新时间
	 */
	@SerializedName("updateTime")
	private long updateTime;
	/**
	 * 是否已读
	 */
	private int readFlag;// 0未读 1 已读

	/**
	 * Both company fields go into TEXT columns unchanged.
	 */
	@SerializedName("companyAddress")
	private String companyAddress;
	@SerializedName("companyName")
	private String companyName;

	/**
	 * The JSON key cargoType feeds densityLevel and the _density_level column.
	 */
	@SerializedName("cargoType")
	private int densityLevel;

	/**
	 * The JSON key charges is kept as a whole int, in the INTEGER column _convey_fee.
	 */
	@SerializedName("charges")
	private int conveyFee;
	/**
	 * orderCount in JSON becomes _deal_count in the table. messageCount keeps its name in both.
	 */
	@SerializedName("orderCount")
	private int dealCount;
	@SerializedName("messageCount")
	private int messageCount;

	/**
	 * Neither constructor sets it and it is never stored. It holds whatever setRequestId last gave
	 * it, or null.
	 */
	private String requestId;

	@SerializedName("landlines")
	private String landlines;

	/**
	 * Filled only by the Cursor constructor. getContentValues writes it back, so it survives a
	 * round trip through the table.
	 */
	@Deprecated
	private int nearbyFlag;

	/**
	 * Second half of the primary key. Only the Cursor constructor sets it, so an instance built
	 * from JSON puts null into _subscribe_id.
	 */
	@Deprecated
	private String subscribeId;

	/**
	 * The JSON key picture is stored as a single text value in _goods_pictures.
	 */
	@SerializedName("picture")
	private String goods_picture;

	@Override
	public String getLandlines() {
		return landlines;
	}

	public void setLandlines(String landlines) {
		this.landlines = landlines;
	}

	@Override
	public String getGoods_picture() {
		return goods_picture;
	}

	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}

	/**
	 * Kept as one string both in JSON and in its TEXT column; this class does not split it.
	 */
	@SerializedName("truckLengthSet")
	private String truckLengthSet;


	@Override
	public String getTruckLengthSet() {
		return truckLengthSet;
	}

	public void setTruckLengthSet(String truckLengthSet) {
		this.truckLengthSet = truckLengthSet;
	}
	/**
	 * Read from JSON only. There is no column for it, so a message rebuilt from a cursor gives 0.
	 */
	@SerializedName("complaintsCount")
	private int complainCount ;
	@SerializedName("depositStatus")
	private int depositStatus;
	@SerializedName("cargoName")
	private String cargoName ;

	@Override
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * The FreightSource identity of a message is its message ID.
	 */
	@Override
	public long getId() {
		return messageId;
	}

	/**
	 * Leaves every field at its Java default, such as 0, 0.0 and null, until setters or Gson fill
	 * them.
	 */
	public SubscribeMessage() {
	}

	/**
	 * Reads the cursor's current row, so the caller must first move the cursor onto a row and
	 * project every column read here, since getColumnIndex returns -1 for a missing name.
	 * consignorTag, complainCount and requestId are not read and keep their defaults.
	 */
	public SubscribeMessage(Cursor cursor) {
		messageId = cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID));

		start = cursor.getInt(cursor.getColumnIndex(COLUMN_START_CITY));
		end = cursor.getInt(cursor.getColumnIndex(COLUMN_END_CITY));
		type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
		contactName = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NAME));
		contactNumber = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NUMBER));
		weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
		volume = cursor.getDouble(cursor.getColumnIndex(COLUMN_VOLUME));
		truckLength = cursor.getDouble(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH));
		truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
		description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
		updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
		companyAddress = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_ADDRESS));
		companyName = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_NAME));
		landlines = cursor.getString(cursor.getColumnIndex(COLUMN_LAND_LINES));
		goods_picture = cursor.getString(cursor.getColumnIndex(COLUMN_GOODS_PICTURE));
		authFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTH_FLAG));
		userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
		// The only place subscribeId gets a value.
		subscribeId = cursor.getString(cursor.getColumnIndex(COLUMN_SUBSCRIBE_ID));

		readFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_READ_FLAG));
		nearbyFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_NEARBY_FLAG));
		onlineWarrantSupport = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE_WARRANT_SUPPORT));
		ownerId = cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
		densityLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_DENSITY_LEVEL));
		conveyFee = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVEY_FEE));
		dealCount = cursor.getInt(cursor.getColumnIndex(COLUMN_DEAL_COUNT));
		messageCount = cursor.getInt(cursor.getColumnIndex(COLUMN_MESSAGE_COUNT));
		truckLengthSet = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH_SET));
		depositStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_DEPOSIT_STATUS));
		cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
	}


	/**
	 * Uses opt getters, so a missing key gives a default instead of an exception: 0 from optInt
	 * and optLong, an empty string from optString, and NaN from optDouble. For example,
	 * {"messageId":5} gives messageId 5, weight NaN and contactName "". readFlag, nearbyFlag,
	 * subscribeId and requestId are not touched, so readFlag starts at 0, which means unread.
	 */
	public SubscribeMessage(JSONObject json) throws JSONException {

		messageId = json.optLong("messageId");
		weight = json.optDouble("weight");
		volume = json.optDouble("capacity");
		truckType = json.optInt("truckType");
		contactName = json.optString("contact");
		contactNumber = json.optString("telephone");
		type = json.optInt("type");
		start = json.optInt("start");
		end = json.optInt("end");
		updateTime = json.optLong("updateTime");
		description = json.optString("description");
		truckLength = json.optDouble("truckLength");
		companyAddress = json.optString("companyAddress");
		companyName = json.optString("companyName");

		dealCount = json.optInt("orderCount");
		messageCount = json.optInt("messageCount");

		landlines = json.optString("landlines");

		goods_picture = json.optString("picture");
		authFlag = json.optInt("avatarAuthenticate");
		userId = json.optLong("userId");
		onlineWarrantSupport = json.optInt("licenseAuthenticate");
		densityLevel = json.optInt("cargoType");
		conveyFee = json.optInt("charges");
		// ownerId does not come from the message. It is whatever user ID AppPreferences holds at
		// the moment the object is built.
		ownerId = AppPreferences.getUserId();
		truckLengthSet = json.optString("truckLengthSet");
		complainCount = json.optInt("complaintsCount");
		depositStatus = json.optInt("depositStatus");
		cargoName = json.optString("cargoName");
		// Read here even though there is no column to keep it in.
		consignorTag = json.optInt("consignorTag");
	}


	/**
	 * The raw stored flag: 0 means unread and 1 means read.
	 */
	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	@Override
	public void setRead(boolean read) {
		// Maps the boolean onto the 0/1 convention of the _read_flag column.
		this.readFlag = read ? 1 : 0;
	}

	@Override
	public boolean isRead() {
		// Only exactly 1 counts as read. Any other value, for example 2 set through setReadFlag,
		// returns false.
		return readFlag == 1;
	}

	@Override
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	@Override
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

	@Override
	public int getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(int authFlag) {
		this.authFlag = authFlag;
	}

	@Override
	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	@Override
	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	@Override
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getTruckLength() {
		return truckLength;
	}

	public void setTruckLength(double truckLength) {
		this.truckLength = truckLength;
	}

	@Override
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

	@Override
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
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

	public int getOnlineWarrantSupport() {
		return onlineWarrantSupport;
	}

	public void setOnlineWarrantSupport(int onlineWarrantSupport) {
		this.onlineWarrantSupport = onlineWarrantSupport;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public int getDensityLevel() {
		return densityLevel;
	}

	public void setDensityLevel(int densityLevel) {
		this.densityLevel = densityLevel;
	}

	@Override
	public int getConveyFee() {
		return conveyFee;
	}

	public void setConveyFee(int conveyFee) {
		this.conveyFee = conveyFee;
	}

	@Override
	public int getDealCount() {
		return dealCount;
	}

	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}

	@Override
	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	@Override
	public int getDepositStatus() {
		return depositStatus;
	}

	public void setDepositStatus(int depositStatus) {
		this.depositStatus = depositStatus;
	}


	/**
	 * Builds one row whose values are matched to columns by name, so the order of the puts does
	 * not matter. consignorTag, complainCount and requestId are left out because the table has no
	 * column for them.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_MESSAGE_ID, messageId);
		values.put(COLUMN_USER_ID, userId);
		values.put(COLUMN_READ_FLAG, readFlag);
		// With messageId, this value forms the pair the table is keyed on.
		values.put(COLUMN_SUBSCRIBE_ID, subscribeId);

		values.put(COLUMN_START_CITY, start);
		values.put(COLUMN_END_CITY, end);
		values.put(COLUMN_CONTACT_NAME, contactName);
		values.put(COLUMN_CONTACT_NUMBER, contactNumber);
		values.put(COLUMN_WEIGHT, weight);
		values.put(COLUMN_VOLUME, volume);
		values.put(COLUMN_TRUCK_LENGTH, truckLength);
		values.put(COLUMN_TYPE, type);
		values.put(COLUMN_TRUCK_TYPE, truckType);
		values.put(COLUMN_DESCRIPTION, description);
		values.put(COLUMN_UPDATE_TIME, updateTime);
		values.put(COLUMN_COMPANY_ADDRESS, companyAddress);
		values.put(COLUMN_COMPANY_NAME, companyName);

		values.put(COLUMN_LAND_LINES, landlines);

		values.put(COLUMN_GOODS_PICTURE, goods_picture);
		values.put(COLUMN_AUTH_FLAG, authFlag);
		values.put(COLUMN_USER_ID, userId);
		values.put(COLUMN_NEARBY_FLAG, nearbyFlag);
		values.put(COLUMN_ONLINE_WARRANT_SUPPORT, onlineWarrantSupport);
		// Keeps the owner captured when the message was built from JSON, or the value read from
		// the cursor.
		values.put(COLUMN_OWNER_ID, ownerId);

		values.put(COLUMN_CONVEY_FEE, conveyFee);
		values.put(COLUMN_DENSITY_LEVEL, densityLevel);

		values.put(COLUMN_DEAL_COUNT, dealCount);
		values.put(COLUMN_MESSAGE_COUNT, messageCount);
		values.put(COLUMN_TRUCK_LENGTH_SET, truckLengthSet);
		values.put(COLUMN_DEPOSIT_STATUS, depositStatus);
		values.put(COLUMN_CARGO_NAME, cargoName);
		return values;
	}

	/**
	 * Set from JSON or through the setter only. A message rebuilt from a cursor returns 0.
	 */
	public int getComplainCount() {
		return complainCount;
	}

	public void setComplainCount(int complainCount) {
		this.complainCount = complainCount;
	}

	@Override
	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}
}
