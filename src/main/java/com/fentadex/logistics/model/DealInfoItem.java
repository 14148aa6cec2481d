/*
 * Models one deal record that moves between three forms: a server JSON object, a row in a local
 * SQLite table behind a content provider, and a Cursor over that table. The JSON constructor maps
 * server keys, some with different names, onto fields. toContentValues writes every field under
 * the column constants, and the Cursor constructor reads them back by the same names, so a stored
 * row round-trips. Adding a field means touching a column constant, both CREATE statements, both
 * constructors and toContentValues together, or rows will be written or read without it.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class DealInfoItem {
    /**
     * Column names all carry a leading underscore; the private ones are reachable only inside this
     * class, while the public ones below can also be used elsewhere in projections or selections.
     */
    private static final String startColumn = "_start";
    private static final String endColumn = "_end";
    private static final String driverFeeColumn = "_driver_fee";
    private static final String orderNumberColumn = "_order_number";
    private static final String cargoPhoneColumn = "_cargo_phone";
    private static final String serviceFeeColumn = "_service_fee";
    private static final String driverIdCardColumn = "_driver_id_card";
    private static final String cargoFeeColumn = "_cargo_fee";
    private static final String cargoCompanyAddressColumn = "_cargo_company_address";
    private static final String cargoIdNumberColumn = "_cargo_id_number";
    private static final String cargoIdCardColumn = "_cargo_id_card";
    public static final String cargoEvaluateScoreColumn = "_cargo_evaluate_score";
    private static final String driverPhoneColumn = "_driver_phone";
    /**
     * Though deprecated, this column is still created by both statements and filled by both
     * constructors and toContentValues, so dropping it changes the table and every mapping.
     */
    @Deprecated
    private static final String cargoDeliveredFlagColumn = "_cargo_delivered_flag";
    private static final String createTimeColumn = "_create_time";
    private static final String deliverTimeColumn = "_deliver_time";
    private static final String cargoLengthColumn = "_cargo_length";
    private static final String cargoWeightColumn = "_cargo_weight";
    private static final String driverIdColumn = "_driver_id";
    public static final String scoreCargoColumn = "_score_cargo";
    public static final String commentCargoColumn = "_comment_cargo";
    public static final String evaluateCommentColumn = "_evaluate_comment";
    /**
     * Used as the table name in both CREATE statements and as the last path segment of contentUri.
     */
    public static final String tableName = "DealInfoItem";
    public static final String orderIdColumn = "_order_id";
    public static final String cargoPictureColumn = "_cargo_picture";
    public static final String cargoNameColumn = "_cargo_name";
    public static final String cargoCompanyNameColumn = "_cargo_company_name";
    public static final String driverNameColumn = "_driver_name";
    public static final String driverTruckNumberColumn = "_driver_truck_number";
    public static final String driverPicColumn = "_driver_pic";
    public static final String typeColumn = "_type";
    public static final String updateTimeColumn = "_update_time";
    public static final String compenMoneyColumn = "_compen_money";
    public static final String freightColumn = "_freight";

    /**
     * MIME type for a single row: Android's single-item cursor prefix, a slash, then this class's
     * fully qualified name, so moving or renaming the class changes the type string.
     */
    public final static String contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + DealInfoItem.class.getName();

    /**
     * Built from the provider authority and tableName; the authority must match the content
     * provider that serves this table.
     */
    public static final Uri contentUri = Uri.parse("content://com.fentadex.logistics/" + tableName);


    /**
     * orderIdColumn is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so the table holds
     * at most one row per order id. IF NOT EXISTS makes the statement a no-op on an existing
     * table, so adding a column here does not change tables already created. Fees, scores, times
     * and flags are INTEGER, length and weight are REAL, and driverId is TEXT.
     */
    public final static String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
            + DealInfoItem.orderIdColumn + " INTEGER PRIMARY KEY, "
            + DealInfoItem.driverNameColumn + " TEXT,"
            + driverIdColumn + " TEXT,"
            + DealInfoItem.driverTruckNumberColumn + " TEXT,"
            + driverPhoneColumn + " TEXT,"
            + DealInfoItem.driverPicColumn + " TEXT,"
            + driverIdCardColumn + " TEXT,"
            + DealInfoItem.cargoPictureColumn + " TEXT, "
            + cargoCompanyAddressColumn + " TEXT, "
            + DealInfoItem.cargoNameColumn + " TEXT, "
            + DealInfoItem.cargoCompanyNameColumn + " TEXT, "
            + cargoPhoneColumn + " TEXT,"
            + cargoIdCardColumn + " TEXT,"
            + orderNumberColumn + " TEXT,"
            + cargoIdNumberColumn + " TEXT,"
            + evaluateCommentColumn + " TEXT,"
            + startColumn + " INTEGER,"
            + endColumn + " INTEGER,"
            + typeColumn + " INTEGER,"
            + serviceFeeColumn + " INTEGER,"
            + driverFeeColumn + " INTEGER,"
            + cargoFeeColumn + " INTEGER,"
            + DealInfoItem.updateTimeColumn + " INTEGER,"
            + scoreCargoColumn + " INTEGER,"
            + commentCargoColumn + " TEXT,"
            + createTimeColumn + " INTEGER,"
            + cargoDeliveredFlagColumn + " INTEGER,"
            + cargoEvaluateScoreColumn + " INTEGER,"
            + deliverTimeColumn + " INTEGER,"
            + cargoLengthColumn + " REAL,"
            + cargoWeightColumn + " REAL,"
            + freightColumn + " INTEGER,"
            + compenMoneyColumn + " INTEGER"
            + ");";
    /**
     * Builds the same table with the same column list as createTableSql, so a schema change must
     * be made in both strings.
     */
    public final static String createTableSqlAlt = "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
            + DealInfoItem.orderIdColumn + " INTEGER PRIMARY KEY, "
            + DealInfoItem.driverNameColumn + " TEXT,"
            + driverIdColumn + " TEXT,"
            + DealInfoItem.driverTruckNumberColumn + " TEXT,"
            + driverPhoneColumn + " TEXT,"
            + DealInfoItem.driverPicColumn + " TEXT,"
            + driverIdCardColumn + " TEXT,"
            + DealInfoItem.cargoPictureColumn + " TEXT, "
            + cargoCompanyAddressColumn + " TEXT, "
            + DealInfoItem.cargoNameColumn + " TEXT, "
            + DealInfoItem.cargoCompanyNameColumn + " TEXT, "
            + cargoPhoneColumn + " TEXT,"
            + cargoIdCardColumn + " TEXT,"
            + orderNumberColumn + " TEXT,"
            + cargoIdNumberColumn + " TEXT,"
            + evaluateCommentColumn + " TEXT,"
            + startColumn + " INTEGER,"
            + endColumn + " INTEGER,"
            + typeColumn + " INTEGER,"
            + serviceFeeColumn + " INTEGER,"
            + driverFeeColumn + " INTEGER,"
            + cargoFeeColumn + " INTEGER,"
            + DealInfoItem.updateTimeColumn + " INTEGER,"
            + scoreCargoColumn + " INTEGER,"
            + commentCargoColumn + " TEXT,"
            + createTimeColumn + " INTEGER,"
            + cargoDeliveredFlagColumn + " INTEGER,"
            + cargoEvaluateScoreColumn + " INTEGER,"
            + deliverTimeColumn + " INTEGER,"
            + cargoLengthColumn + " REAL,"
            + cargoWeightColumn + " REAL,"
            + freightColumn + " INTEGER,"
            + compenMoneyColumn + " INTEGER"
            + ");";
    /**
     * The boxed fields (orderId, updateTime, createTime, deliverTime, cargoWeight, cargoLength)
     * are filled from primitive getters in both constructors, so they are non-null after
     * construction; only a setter can put null in, which toContentValues then writes as SQL NULL.
     */
    private Long orderId;
    private String cargoName;
    private String cargoCompanyName;
    private int start;
    private int end;
    private String driverName;
    private String driverPic;
    private int type;
    private String driverTruckNumber;
    /**
     * These empty-string initializers never survive construction: both constructors overwrite
     * them, with the cursor value or with optString's result.
     */
    private String driverId = "";
    private String driverPhone;
    private Double cargoWeight;
    private String cargoPicture;
    private String cargoPhone;
    private Long updateTime;
    private Long createTime;
    private String driverIdCard = "";
    private String cargoIdCard = "";
    private String cargoIdNumber = "";
    private String cargoCompanyAddress;
    private String orderNumber;
    /**
     * Fees are whole numbers in both the fields and the INTEGER columns; see the JSON constructor
     * for how fractional server values are cut.
     */
    private int serviceFee;
    private int driverFee;
    private int cargoFee;
    //是否已收货
    @Deprecated
    private int cargoDeliveredFlag;
    /**
     * Two separate score and comment pairs are kept: this pair comes from the server's "score" and
     * "comment" keys, while scoreCargo and commentCargo come from keys of the same names.
     */
    private int cargoEvaluateScore;
    private String evaluateComment;
    private int scoreCargo;
    private String commentCargo;
    private Long deliverTime;
    private Double cargoLength;
    private int compenMoney;
    private int freight;

    public int getCompenMoney() {
        return compenMoney;
    }

    public void setCompenMoney(int compenMoney) {
        this.compenMoney = compenMoney;
    }

    public Long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public Double getCargoLength() {
        return cargoLength;
    }

    public void setCargoLength(Double cargoLength) {
        this.cargoLength = cargoLength;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public Double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(Double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverPic() {
        return driverPic;
    }

    public void setDriverPic(String driverPic) {
        this.driverPic = driverPic;
    }

    public String getDriverTruckNumber() {
        return driverTruckNumber;
    }

    public void setDriverTruckNumber(String driverTruckNumber) {
        this.driverTruckNumber = driverTruckNumber;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getCargoCompanyName() {
        return cargoCompanyName;
    }

    public void setCargoCompanyName(String cargoCompanyName) {
        this.cargoCompanyName = cargoCompanyName;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoPhone() {
        return cargoPhone;
    }

    public void setCargoPhone(String cargoPhone) {
        this.cargoPhone = cargoPhone;
    }

    public String getCargoPicture() {
        return cargoPicture;
    }

    public void setCargoPicture(String cargoPicture) {
        this.cargoPicture = cargoPicture;
    }

    public String getCargoCompanyAddress() {
        return cargoCompanyAddress;
    }

    public void setCargoCompanyAddress(String cargoCompanyAddress) {
        this.cargoCompanyAddress = cargoCompanyAddress;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDriverIdCard() {
        return driverIdCard;
    }

    public void setDriverIdCard(String driverIdCard) {
        this.driverIdCard = driverIdCard;
    }

    public String getCargoIdCard() {
        return cargoIdCard;
    }

    public void setCargoIdCard(String cargoIdCard) {
        this.cargoIdCard = cargoIdCard;
    }

    public String getCargoIdNumber() {
        return cargoIdNumber;
    }

    public void setCargoIdNumber(String cargoIdNumber) {
        this.cargoIdNumber = cargoIdNumber;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getCargoFee() {
        return cargoFee;
    }

    public void setCargoFee(int cargoFee) {
        this.cargoFee = cargoFee;
    }

    public int getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(int driverFee) {
        this.driverFee = driverFee;
    }

    @Deprecated
    public int getCargoDeliveredFlag() {
        return cargoDeliveredFlag;
    }


    @Deprecated
    public void setCargoDeliveredFlag(int cargoDeliveredFlag) {
        this.cargoDeliveredFlag = cargoDeliveredFlag;
    }

    public int getCargoEvaluateScore() {
        return cargoEvaluateScore;
    }

    public void setCargoEvaluateScore(int cargoEvaluateScore) {
        this.cargoEvaluateScore = cargoEvaluateScore;
    }

    public String getEvaluateComment() {
        return evaluateComment;
    }

    public void setEvaluateComment(String evaluateComment) {
        this.evaluateComment = evaluateComment;
    }

    public int getScoreCargo() {
        return scoreCargo;
    }

    public void setScoreCargo(int scoreCargo) {
        this.scoreCargo = scoreCargo;
    }

    public String getCommentCargo() {
        return commentCargo;
    }

    public void setCommentCargo(String commentCargo) {
        this.commentCargo = commentCargo;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must have moved it to a row first.
     * Columns are found by name rather than position, so any column order works, but the
     * projection must include all 33 columns read here.
     */
    public DealInfoItem(Cursor cursor) {
        // Numeric columns go through primitive getters, so even a NULL cell yields a number here
        // rather than null.
        createTime = cursor.getLong(cursor.getColumnIndex(createTimeColumn));
        start = cursor.getInt(cursor.getColumnIndex(startColumn));
        end = cursor.getInt(cursor.getColumnIndex(endColumn));
        type = cursor.getInt(cursor.getColumnIndex(typeColumn));
        updateTime = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
        orderId = cursor.getLong(cursor.getColumnIndex(orderIdColumn));
        // The REAL column is read as a double and boxed into cargoWeight; cargoLength below
        // follows the same path.
        cargoWeight = cursor.getDouble(cursor.getColumnIndex(cargoWeightColumn));
        driverName = cursor.getString(cursor.getColumnIndex(driverNameColumn));
        driverIdCard = cursor.getString(cursor.getColumnIndex(driverIdCardColumn));
        driverId = cursor.getString(cursor.getColumnIndex(driverIdColumn));
        driverPic = cursor.getString(cursor.getColumnIndex(driverPicColumn));
        driverPhone = cursor.getString(cursor.getColumnIndex(driverPhoneColumn));
        driverTruckNumber = cursor.getString(cursor.getColumnIndex(driverTruckNumberColumn));
        cargoName = cursor.getString(cursor.getColumnIndex(cargoNameColumn));
        cargoCompanyName = cursor.getString(cursor.getColumnIndex(cargoCompanyNameColumn));
        cargoIdCard = cursor.getString(cursor.getColumnIndex(cargoIdCardColumn));
        cargoIdNumber = cursor.getString(cursor.getColumnIndex(cargoIdNumberColumn));
        cargoPicture = cursor.getString(cursor.getColumnIndex(cargoPictureColumn));
        cargoCompanyAddress = cursor.getString(cursor.getColumnIndex(cargoCompanyAddressColumn));
        cargoPhone = cursor.getString(cursor.getColumnIndex(cargoPhoneColumn));
        orderNumber = cursor.getString(cursor.getColumnIndex(orderNumberColumn));
        serviceFee = cursor.getInt(cursor.getColumnIndex(serviceFeeColumn));
        driverFee = cursor.getInt(cursor.getColumnIndex(driverFeeColumn));
        cargoFee = cursor.getInt(cursor.getColumnIndex(cargoFeeColumn));
        cargoEvaluateScore = cursor.getInt(cursor.getColumnIndex(cargoEvaluateScoreColumn));
        scoreCargo = cursor.getInt(cursor.getColumnIndex(scoreCargoColumn));
        commentCargo = cursor.getString(cursor.getColumnIndex(commentCargoColumn));
        cargoDeliveredFlag = cursor.getInt(cursor.getColumnIndex(cargoDeliveredFlagColumn));
        evaluateComment = cursor.getString(cursor.getColumnIndex(evaluateCommentColumn));
        deliverTime = cursor.getLong(cursor.getColumnIndex(deliverTimeColumn));
        cargoLength = cursor.getDouble(cursor.getColumnIndex(cargoLengthColumn));
        compenMoney = cursor.getInt(cursor.getColumnIndex(compenMoneyColumn));
        freight = cursor.getInt(cursor.getColumnIndex(freightColumn));

    }

    /**
     * Every field uses the opt getters, so a missing key never throws: ints and longs default to
     * 0, strings to an empty string, and doubles to NaN. A key present with JSON null comes back
     * from optString as the four-character text "null", not as an empty string.
     */
    public DealInfoItem(JSONObject jsonObject) {
        createTime = jsonObject.optLong("createTime");
        start = jsonObject.optInt("start");
        end = jsonObject.optInt("end");
        type = jsonObject.optInt("type");
        updateTime = jsonObject.optLong("updateTime");
        orderId = jsonObject.optLong("orderId");
        // The server key is "weight"; when it is absent cargoWeight becomes NaN rather than 0.
        cargoWeight = jsonObject.optDouble("weight");
        driverName = jsonObject.optString("driverName");
        driverIdCard = jsonObject.optString("driverIdCard");
        // The server's "driverIdNumber" fills driverId, kept apart from driverIdCard, which comes
        // from "driverIdCard".
        driverId = jsonObject.optString("driverIdNumber");
        driverPic = jsonObject.optString("driverPicture");
        driverPhone = jsonObject.optString("driverTelephone");
        driverTruckNumber = jsonObject.optString("truckNumber");
        cargoName = jsonObject.optString("cargoName");
        // Company name and address arrive without the cargo prefix ("companyName",
        // "companyAddress") but are stored in the cargo columns.
        cargoCompanyName = jsonObject.optString("companyName");
        cargoIdCard = jsonObject.optString("cargoIdCard");
        cargoIdNumber = jsonObject.optString("cargoIdNumber");
        cargoPicture = jsonObject.optString("cargoPicture");
        cargoCompanyAddress = jsonObject.optString("companyAddress");
        cargoPhone = jsonObject.optString("cargoTelephone");
        orderNumber = jsonObject.optString("orderNumber");
        // optInt truncates fractional numbers and also accepts numeric strings, so a server fee of
        // 12.9 or "12" is stored as 12.
        serviceFee = jsonObject.optInt("serviceFee");
        cargoFee = jsonObject.optInt("cargoFee");
        driverFee = jsonObject.optInt("driverFee");
        // The server's "delivered" value fills the deprecated flag, which is still persisted with
        // the rest of the row.
        cargoDeliveredFlag = jsonObject.optInt("delivered");
        cargoEvaluateScore = jsonObject.optInt("score");
        evaluateComment = jsonObject.optString("comment");
        scoreCargo = jsonObject.optInt("scoreCargo");
        commentCargo = jsonObject.optString("commentCargo");
        deliverTime = jsonObject.optLong("deliverTime");
        // Cargo length is read from the server key "truckLength" and stored in the cargo length
        // column; NaN when absent.
        cargoLength = jsonObject.optDouble("truckLength");
        compenMoney = jsonObject.optInt("compenMoney");
        freight = jsonObject.optInt("freight");
    }

    /**
     * Puts every column, including the primary key orderIdColumn, so the result describes a full
     * row for insert or replace, and an update built from it also rewrites the order id. Keys are
     * the same constants the Cursor constructor reads, so an item written here and queried back
     * restores every field. ContentValues keeps null boxed values, which reach the table as NULL.
     */
    public ContentValues toContentValues() {
        ContentValues baseContentValues = new ContentValues();
        baseContentValues.put(orderIdColumn, orderId);
        baseContentValues.put(updateTimeColumn, updateTime);
        baseContentValues.put(cargoCompanyAddressColumn, cargoCompanyAddress);
        baseContentValues.put(cargoCompanyNameColumn, cargoCompanyName);
        baseContentValues.put(cargoIdCardColumn, cargoIdCard);
        baseContentValues.put(cargoIdNumberColumn, cargoIdNumber);
        baseContentValues.put(cargoNameColumn, cargoName);
        baseContentValues.put(cargoPhoneColumn, cargoPhone);
        baseContentValues.put(cargoPictureColumn, cargoPicture);
        baseContentValues.put(cargoWeightColumn, cargoWeight);
        baseContentValues.put(createTimeColumn, createTime);
        baseContentValues.put(driverIdCardColumn, driverIdCard);
        baseContentValues.put(driverIdColumn, driverId);
        baseContentValues.put(driverNameColumn, driverName);
        baseContentValues.put(driverPhoneColumn, driverPhone);
        baseContentValues.put(driverPicColumn, driverPic);
        baseContentValues.put(driverTruckNumberColumn, driverTruckNumber);
        baseContentValues.put(endColumn, end);
        baseContentValues.put(orderNumberColumn, orderNumber);
        baseContentValues.put(startColumn, start);
        baseContentValues.put(serviceFeeColumn, serviceFee);
        baseContentValues.put(driverFeeColumn, driverFee);
        baseContentValues.put(cargoFeeColumn, cargoFee);
        baseContentValues.put(typeColumn, type);
        baseContentValues.put(cargoDeliveredFlagColumn, cargoDeliveredFlag);
        baseContentValues.put(cargoEvaluateScoreColumn, cargoEvaluateScore);
        baseContentValues.put(evaluateCommentColumn, evaluateComment);
        baseContentValues.put(scoreCargoColumn, scoreCargo);
        baseContentValues.put(commentCargoColumn, commentCargo);
        baseContentValues.put(cargoLengthColumn, cargoLength);
        baseContentValues.put(deliverTimeColumn, deliverTime);
        baseContentValues.put(compenMoneyColumn, compenMoney);
        baseContentValues.put(freightColumn, freight);
        return baseContentValues;
    }

}
