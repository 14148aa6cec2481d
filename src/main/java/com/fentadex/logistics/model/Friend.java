/*
 * Holds one contact of the current user and moves it between three forms: server JSON, a row of
 * the local Friend table, and a ContentValues map or positional REPLACE statement for writing that
 * row. The JSON constructor requires a core set of keys and reads every other key only when it is
 * present. Along the way it converts positive coordinates to the Baidu map coordinate system and
 * rewrites the "city" string into a comma-separated list. The Cursor constructor and
 * toContentValues use the same column constants. Rows are keyed by the pair of user id and owner
 * id.
 */
package com.fentadex.logistics.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import org.json.JSONObject;

/**
 * Mutable holder whose fields are declared after the accessors; the owner id is never set by the
 * JSON constructor, so it stays 0 until setOwnerId is called.
 */
public class Friend {

    /**
     * Throws on any malformed or missing required key, because the first eight reads use the
     * strict get* methods. Callers must handle the exception for each entry they parse.
     */
    public Friend(JSONObject result) throws Exception {
        // userId, userType, userName, picture, telephone, gender, birthday and updateTime are
        // mandatory; if any is missing or has the wrong type, getX throws JSONException and no
        // object is built.
        this.userId = result.getLong("userId");
        this.type = result.getInt("userType");
        this.name = result.getString("userName");
        this.pic = result.getString("picture");
        this.telephone = result.getString("telephone");
        this.gender = result.getInt("gender");
        this.birthday = result.getLong("birthday");
        this.updateTime = result.getLong("updateTime");
        // requestType is optional; when the key is absent the field keeps its default of 0.
        if (result.has("requestType")) {
            this.requestType = result.getInt("requestType");
        }
        // has() guards the key, but optDouble still yields NaN if the value is not numeric.
        if (result.has("lon")) {
            this.lon = result.optDouble("lon");
        }
        if (result.has("lat")) {
            this.lat = result.optDouble("lat");
        }
        // Converts only when both coordinates are strictly positive. Zero or missing values, NaN,
        // and any negative latitude or longitude are left untouched, so a missing position stays
        // at 0,0 instead of being shifted.
        if (this.lat > 0 && this.lon > 0) {

            LatLng sourceLatLng = new LatLng(this.lat, this.lon);
            CoordinateConverter converter = new CoordinateConverter();
            // The source type is COMMON and no target type is set, so the converter returns Baidu
            // map coordinates; after this step lat and lon hold the converted values, not the raw
            // server ones.
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            this.lon = desLatLng.longitude;
            this.lat = desLatLng.latitude;
        }

        // The optional fields below use getX after has(), so a key that is present but holds a
        // value of the wrong type still throws.
        if (result.has("positionTime")) {
            this.positionTime = result.getLong("positionTime");
        }
        if (result.has("cityId")) {
            this.addressCity = result.getInt("cityId");
        }
        if (result.has("truckLoad")) {
            this.truckLoad = result.getDouble("truckLoad");
        }
        if (result.has("truckLength")) {
            this.truckLength = result.getDouble("truckLength");
        }
        if (result.has("truckType")) {
            this.truckType = result.getInt("truckType");
        }
        if (result.has("number")) {
            this.truckNumber = result.getString("number");
        }
        if (result.has("nickName")) {
            this.nickName = result.getString("nickName");
        }
        if (result.has("commonLines")) {
            this.commonLines = result.getString("commonLines");
        }

        // isAuthenticate is the only authentication key checked with has(); the three optInt reads
        // that follow default to 0 when absent.
        if (result.has("isAuthenticate")) {
            this.authenticateFlag = result.optInt("isAuthenticate");
        }
        this.avatarAuthenticate = result.optInt("avatarAuthenticate");
        this.numberAuthenticate = result.optInt("numberAuthenticate");
        this.truckBirth = result.optInt("truckBirth");
        this.orderCount = result.optInt("orderCount");

        // optString returns "" when "city" is absent, which falls through to the last branch and
        // stores "".
        String str = result.optString("city");
        // A string that already contains a comma is taken as the final list and kept unchanged.
        if (str.contains(",")){
            this.directionCity = str;
        } else if(str.contains("#") || str.contains("-")){
            // "a-b#c-d" becomes "b,d"
            StringBuilder sb = new StringBuilder();
            // Each "#" segment contributes its part after the first "-". For example, "p#q-r"
            // gives "", then "r", so the builder holds ",r," and the result is ",r".
            String[] cities = str.split("#");
            for (String tmp : cities) {
                String[] split = tmp.split("-");
                // A segment without "-" adds nothing but is still followed by a comma, so the
                // number of commas always matches the number of segments.
                if (split.length >= 2) {
                    sb.append(split[1]);
                }
                sb.append(",");
            }
            // Removes the trailing comma that the loop always appends after the last segment.
            this.directionCity = sb.substring(0, sb.length() - 1);
        } else {
            this.directionCity = str;
        }
    }

    /**
     * Reads each column by name, so the projection must include all of them and the cursor must
     * already sit on a row. userId is read back from the _id column.
     */
    public Friend(Cursor cursor) {
        this.userId = cursor.getLong(cursor.getColumnIndex(idColumn));
        this.updateTime = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
        this.positionTime = cursor.getLong(cursor.getColumnIndex(positionTimeColumn));
        this.birthday = cursor.getLong(cursor.getColumnIndex(birthdayColumn));
        // Unlike the JSON constructor, this one restores ownerId, so a Friend loaded from the
        // table knows which local user it belongs to.
        this.ownerId = cursor.getLong(cursor.getColumnIndex(ownerIdColumn));
        this.lon = cursor.getDouble(cursor.getColumnIndex(lonColumn));
        this.lat = cursor.getDouble(cursor.getColumnIndex(latColumn));
        this.truckLength = cursor.getDouble(cursor.getColumnIndex(truckLengthColumn));
        this.truckLoad = cursor.getDouble(cursor.getColumnIndex(truckLoadColumn));
        this.name = cursor.getString(cursor.getColumnIndex(nameColumn));
        this.pic = cursor.getString(cursor.getColumnIndex(picColumn));
        this.addressCity = cursor.getInt(cursor.getColumnIndex(addressCityColumn));
        this.gender = cursor.getInt(cursor.getColumnIndex(genderColumn));
        this.requestType = cursor.getInt(cursor.getColumnIndex(requestTypeColumn));
        this.truckNumber = cursor.getString(cursor.getColumnIndex(truckNumberColumn));
        this.truckType = cursor.getInt(cursor.getColumnIndex(truckTypeColumn));
        this.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
        this.nickName = cursor.getString(cursor.getColumnIndex(nickNameColumn));
        this.commonLines = cursor.getString(cursor.getColumnIndex(commonLinesColumn));
        this.telephone = cursor.getString(cursor.getColumnIndex(telephoneColumn));
        this.authenticateFlag = cursor.getInt(cursor.getColumnIndex(authenticateFlagColumn));
        this.numberAuthenticate = cursor.getInt(cursor.getColumnIndex(numberAuthenticateFlagColumn));
        this.avatarAuthenticate = cursor.getInt(cursor.getColumnIndex(avatarAuthenticateFlagColumn));
        this.truckBirth = cursor.getInt(cursor.getColumnIndex(truckBirthColumn));
        this.orderCount = cursor.getInt(cursor.getColumnIndex(orderCountColumn));
        // directionCity is read as stored, already in its converted comma-separated form; no
        // parsing happens here.
        this.directionCity = cursor.getString(cursor.getColumnIndex(directionCityColumn));
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long value) {
        this.userId = value;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long value) {
        this.updateTime = value;
    }

    public long getPositionTime() {
        return this.positionTime;
    }

    public void setPositionTime(long value) {
        this.positionTime = value;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(long value) {
        this.birthday = value;
    }

    public double getLon() {
        return this.lon;
    }

    public void setLon(double value) {
        this.lon = value;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double value) {
        this.lat = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setTelephone(String value) {
        this.telephone = value;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String value) {
        this.pic = value;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public void setRequestType(int value) {
        this.requestType = value;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public int getAddressCity() {
        return this.addressCity;
    }

    public void setAddressCity(int value) {
        this.addressCity = value;
    }

    public double getTruckLoad() {
        return this.truckLoad;
    }

    public void setTruckLoad(double value) {
        this.truckLoad = value;
    }

    public double getTruckLength() {
        return this.truckLength;
    }

    public void setTruckLength(double value) {
        this.truckLength = value;
    }

    public String getTruckNumber() {
        return this.truckNumber;
    }

    public void setTruckNumber(String value) {
        this.truckNumber = value;
    }

    public int getTruckType() {
        return this.truckType;
    }

    public void setTruckType(int value) {
        this.truckType = value;
    }

    public String getDirectionCity() {
        return directionCity;
    }

    public void setDirectionCity(String directionCity) {
        this.directionCity = directionCity;
    }

    /**
     * Fields shared by both constructors and toContentValues; commonLines and nickName have no
     * accessors before the ones declared after toContentValues.
     */
    private String name;
    private String pic;
    private int type;
    private int requestType;
    private int gender;
    private int addressCity;
    private double truckLoad;
    private double truckLength;
    private String truckNumber;
    private int truckType;
    private String commonLines;
    private String nickName;
    private String telephone;
    private long updateTime;
    private long positionTime;
    private long birthday;
    private long userId;
    /**
     * Half of the table's composite key, together with userId; it is set only from a cursor or
     * through setOwnerId.
     */
    private long ownerId;
    /**
     * lon and lat are in Baidu map coordinates whenever the JSON constructor converted them.
     */
    private double lon;
    private double lat;
    private int numberAuthenticate;
    private int avatarAuthenticate;
    private int authenticateFlag;
    private int truckBirth;
    private int orderCount;
    private String directionCity;

    public static final String tableName = "Friend";
    /**
     * _id holds the contact's userId, not a local row id.
     */
    public static final String idColumn = "_id";
    public static final String typeColumn = "_type";
    public static final String requestTypeColumn = "_request_type";
    public static final String nameColumn = "_name";
    public static final String picColumn = "_pic";
    public static final String telephoneColumn = "_telephone";
    public static final String lonColumn = "_lon";
    public static final String latColumn = "_lat";
    public static final String birthdayColumn = "_birthday";
    public static final String genderColumn = "_gender";
    public static final String updateTimeColumn = "_update_time";
    public static final String positionTimeColumn = "_position_time";
    public static final String truckNumberColumn = "_truck_number";
    public static final String truckLoadColumn = "_truck_load";
    public static final String truckLengthColumn = "_truck_length";
    public static final String truckTypeColumn = "_truck_type";
    public static final String ownerIdColumn = "_owner_id";
    public static final String nickNameColumn = "_nick_name";
    public static final String addressCityColumn = "_address_city";
    public static final String commonLinesColumn = "_common_lines";
    public static final String truckBirthColumn = "_truck_birth";
    public static final String orderCountColumn = "_order_count";
    public static final String authenticateFlagColumn = "_authenticate_flag";
    public static final String numberAuthenticateFlagColumn = "_number_authenticate_flag";
    public static final String avatarAuthenticateFlagColumn = "_avatar_authenticate_flag";
    public static final String directionCityColumn = "_direction_city";

    /**
     * The composite primary key on _id and _owner_id allows the same contact to be stored once for
     * each local owner. _request_type is declared REAL and _birthday TEXT, while this class reads
     * both back with getInt and getLong.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS Friend ( "
            + "_id INTEGER, "
            + "_type INTEGER, "
            + "_name TEXT," +
            "_pic TEXT, "
            + "_lon REAL,"
            + "_lat REAL," +
            "_request_type REAL," +
            "_birthday TEXT," +
            "_gender INTEGER," +
            "_update_time INTEGER," +
            "_telephone TEXT," +
            "_position_time INTEGER," +
            "_address_city INTEGER," +
            "_truck_number TEXT," +
            "_truck_length REAL,"
            + "_truck_load REAL," +
            "_truck_type INTEGER," +
            "_owner_id INTEGER," +
            "_truck_birth INTEGER," +
            "_order_count INTEGER,"
            + "_nick_name TEXT,"
            + "_common_lines TEXT,"
            + "_authenticate_flag INTEGER,"
            + "_number_authenticate_flag INTEGER,"
            + "_avatar_authenticate_flag INTEGER,"
            + "_direction_city TEXT,"
            + "primary key(_id,_owner_id));";

    /**
     * Positional REPLACE statement: values must be bound in exactly the column order listed here,
     * which differs from the order used in toContentValues. A row with the same _id and _owner_id
     * is replaced rather than duplicated.
     */
    public static final String replaceSql = "replace into Friend ( " +
            "_id, _type, _name,_pic, _lon,_lat,_request_type,_birthday,_gender,_update_time,_telephone," +
            "_position_time,_address_city,_truck_number,_truck_length,_truck_load,_truck_type,_owner_id,_truck_birth," +
            "_order_count,_nick_name,_common_lines,_authenticate_flag,_number_authenticate_flag,_avatar_authenticate_flag,_direction_city) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Content URI for the whole table, under the same authority as the other models.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.fentadex.logistics/Friend");

    public static final String mimeTypeDir = "vnd.android.cursor.dir/"
            + Friend.class.getName();
    public static final String mimeTypeItem = "vnd.android.cursor.item/"
            + Friend.class.getName();

    /**
     * Builds a map with one entry for each of the 26 columns, covering the columns the Cursor
     * constructor reads. After the JSON constructor alone, ownerId is 0, so this map would write 0
     * as the owner part of the key.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(birthdayColumn, birthday);
        cv.put(genderColumn, gender);
        cv.put(latColumn, lat);
        cv.put(lonColumn, lon);
        cv.put(positionTimeColumn, positionTime);
        cv.put(addressCityColumn, addressCity);
        cv.put(requestTypeColumn, requestType);
        cv.put(truckLengthColumn, truckLength);
        cv.put(truckLoadColumn, truckLoad);
        cv.put(truckNumberColumn, truckNumber);
        cv.put(truckTypeColumn, truckType);
        cv.put(updateTimeColumn, updateTime);
        // userId is written under _id, mirroring the Cursor constructor.
        cv.put(idColumn, userId);
        cv.put(nameColumn, name);
        cv.put(picColumn, pic);
        cv.put(telephoneColumn, telephone);
        cv.put(typeColumn, type);
        // Must be set before insert for the composite key to separate contacts of different local
        // users.
        cv.put(ownerIdColumn, ownerId);
        cv.put(nickNameColumn, nickName);
        cv.put(commonLinesColumn, commonLines);
        cv.put(authenticateFlagColumn, authenticateFlag);
        cv.put(numberAuthenticateFlagColumn, numberAuthenticate);
        cv.put(avatarAuthenticateFlagColumn, avatarAuthenticate);
        cv.put(truckBirthColumn, truckBirth);
        cv.put(orderCountColumn, orderCount);
        cv.put(directionCityColumn, directionCity);
        return cv;
    }

    public int getAvatarAuthenticate() {
        return avatarAuthenticate;
    }

    public void setAvatarAuthenticate(int avatarAuthenticate) {
        this.avatarAuthenticate = avatarAuthenticate;
    }

    public int getNumberAuthenticate() {
        return numberAuthenticate;
    }

    public void setNumberAuthenticate(int numberAuthenticate) {
        this.numberAuthenticate = numberAuthenticate;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommonLines() {
        return commonLines;
    }

    public void setCommonLines(String commonLines) {
        this.commonLines = commonLines;
    }

    public int getAuthenticateFlag() {
        return authenticateFlag;
    }

    public void setAuthenticateFlag(int authenticateFlag) {
        this.authenticateFlag = authenticateFlag;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
