/*
 * Routes content URIs under one authority to SQLite tables and runs query, insert, update, delete
 * and bulk insert against them. A static UriMatcher turns each path into a match code.
 * getTableName, getType and getContentUri each switch on that code, so a path is usable only when
 * it is registered in the matcher and has a case in all three. The city path goes to the place
 * database from PlaceDatabase, and every other path goes to the LogisticsDbHelper database. Writes
 * notify the ContentResolver so that cursors from query, which watch the request URI, can refresh.
 * Bulk inserts for goods, score goods and friends run inside one transaction.
 */
package com.fentadex.logistics.model.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.AuthenticateInfo;
import com.fentadex.logistics.model.CarrierDeal;
import com.fentadex.logistics.model.CitySupported;
import com.fentadex.logistics.model.CompanyGoodsEntry;
import com.fentadex.logistics.model.CompanyGoodsRecord;
import com.fentadex.logistics.model.DealInfoItem;
import com.fentadex.logistics.model.DealItem;
import com.fentadex.logistics.model.FocusLine;
import com.fentadex.logistics.model.Friend;
import com.fentadex.logistics.model.GoodsCallLog;
import com.fentadex.logistics.model.GoodsRecord;
import com.fentadex.logistics.model.Goods;
import com.fentadex.logistics.model.InnerAppRecord;
import com.fentadex.logistics.model.MessageReadRecord;
import com.fentadex.logistics.model.Position;
import com.fentadex.logistics.model.QuoteRecord;
import com.fentadex.logistics.model.ScoreGainRecord;
import com.fentadex.logistics.model.ScoreGoods;
import com.fentadex.logistics.model.ScoreGoodsBought;
import com.fentadex.logistics.model.SubscribeMessage;
import com.fentadex.logistics.model.Truck;
import com.fentadex.logistics.model.TruckRecord;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.model.VersionRecord;

import app.model.AccountRecord;
import app.model.City;
import app.model.PromoteRecord;

import java.util.ArrayList;

public class FentaDexProvider extends ContentProvider {

    private static final String TAG = FentaDexProvider.class.getSimpleName();

    /**
     * Every registered path hangs under this authority; a URI with any other authority matches
     * nothing and is rejected with IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.fentadex.logistics";

    /**
     * Match codes only need to differ from each other and from UriMatcher.NO_MATCH (-1); the gaps
     * in the numbering change no behaviour.
     */
    private static final int MATCH_VERSIONS = 1;
    private static final int MATCH_USER_PROFILE = 2;
    private static final int MATCH_GOODS = 3;
    private static final int MATCH_MY_GOODS = 4;
    private static final int MATCH_TRUCKS = 5;
    private static final int MATCH_MY_TRUCKS = 6;
    private static final int MATCH_FRIEND = 13;
    private static final int MATCH_FOCUS_LINES = 14;
    private static final int MATCH_POSITION = 16;
    private static final int MATCH_AUTHENTICATE = 17;
    private static final int MATCH_SUBSCRIBE_MESSAGES = 18;
    private static final int MATCH_MESSAGE_READ_RECORD = 19;
    private static final int MATCH_CITY_SUPPORTED = 20;
    private static final int MATCH_DEAL_ITEM = 21;
    private static final int MATCH_DEAL_INFO_ITEM = 22;
    private static final int MATCH_GOODS_CALL_LOG = 23;
    private static final int MATCH_CARRIER_DEAL_INFO = 24;
    private static final int MATCH_PROMOTE = 25;
    private static final int MATCH_ACCOUNTS = 26;
    private static final int MATCH_SCORE_GOODS = 27;
    private static final int MATCH_SCORE_GOODS_BOUGHT = 28;
    private static final int MATCH_SCORE_GAIN_RECORD = 29;
    private static final int MATCH_COMPANY_GOODS = 30;
    private static final int MATCH_QUOTE_RECORD = 31;
    private static final int MATCH_CITY = 32;
    private static final int MATCH_COMPANY_GOODS_ENTRY = 33;
    private static final int MATCH_INNER_APP = 34;
    private static final int MATCH_ADVERTISEMENT = 35;

    /**
     * The root node answers NO_MATCH, so the bare authority URI falls into the default branches
     * and throws.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Both helpers are built in onCreate and are null before it runs.
     */
    private LogisticsDbHelper dbHelper;

    /**
     * Serves only the city path; it wraps the static connection that PlaceDatabase shares across
     * instances.
     */
    private PlaceDatabase placeDbHelper;

    static {
        // Paths are exact single segments and case-sensitive, and no id or wildcard segment is
        // registered, so a URI such as .../Goods/5 matches nothing. The spellings
        // SubsccribeMessages, ComapnyGoodsEntry and lowercase city are reused unchanged as table
        // names in getTableName, so a path and its table name must change together.
        URI_MATCHER.addURI(AUTHORITY, "Versions", MATCH_VERSIONS);
        URI_MATCHER.addURI(AUTHORITY, "UserProfile", MATCH_USER_PROFILE);
        URI_MATCHER.addURI(AUTHORITY, "Goods", MATCH_GOODS);
        URI_MATCHER.addURI(AUTHORITY, "Trucks", MATCH_TRUCKS);
        URI_MATCHER.addURI(AUTHORITY, "MyGoods", MATCH_MY_GOODS);
        URI_MATCHER.addURI(AUTHORITY, "MyTrucks", MATCH_MY_TRUCKS);
        URI_MATCHER.addURI(AUTHORITY, "Friend", MATCH_FRIEND);
        URI_MATCHER.addURI(AUTHORITY, "FocusLines", MATCH_FOCUS_LINES);
        URI_MATCHER.addURI(AUTHORITY, "Position", MATCH_POSITION);
        URI_MATCHER.addURI(AUTHORITY, "Authenticate", MATCH_AUTHENTICATE);
        URI_MATCHER.addURI(AUTHORITY, "SubsccribeMessages", MATCH_SUBSCRIBE_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "MessageReadRecord", MATCH_MESSAGE_READ_RECORD);
        URI_MATCHER.addURI(AUTHORITY, "CitySupported", MATCH_CITY_SUPPORTED);
        URI_MATCHER.addURI(AUTHORITY, "DealItem", MATCH_DEAL_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "DealInfoItem", MATCH_DEAL_INFO_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "GoodsCallLog", MATCH_GOODS_CALL_LOG);
        URI_MATCHER.addURI(AUTHORITY, "CarrierDealInfo", MATCH_CARRIER_DEAL_INFO);
        URI_MATCHER.addURI(AUTHORITY, "Promote", MATCH_PROMOTE);
        URI_MATCHER.addURI(AUTHORITY, "Accounts", MATCH_ACCOUNTS);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGoods", MATCH_SCORE_GOODS);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGoodsBought", MATCH_SCORE_GOODS_BOUGHT);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGainRecord", MATCH_SCORE_GAIN_RECORD);
        URI_MATCHER.addURI(AUTHORITY, "CompanyGoods", MATCH_COMPANY_GOODS);
        URI_MATCHER.addURI(AUTHORITY, "QuoteRecord", MATCH_QUOTE_RECORD);
        URI_MATCHER.addURI(AUTHORITY, "city", MATCH_CITY);
        URI_MATCHER.addURI(AUTHORITY, "InnerApp", MATCH_INNER_APP);
        URI_MATCHER.addURI(AUTHORITY, "ComapnyGoodsEntry", MATCH_COMPANY_GOODS_ENTRY);
        URI_MATCHER.addURI(AUTHORITY, "Advertisement", MATCH_ADVERTISEMENT);
    }

    /**
     * Maps a match code to the table that is read and written; each name equals its registered
     * path. Any unregistered URI throws IllegalArgumentException, which aborts insert, query,
     * update and delete alike.
     */
    private String getTableName(Uri uri) throws IllegalArgumentException {
        String table;

        switch (URI_MATCHER.match(uri)) {
            case MATCH_VERSIONS:
                table = "Versions";
                break;
            case MATCH_USER_PROFILE:
                table = "UserProfile";
                break;
            case MATCH_GOODS:
                table = "Goods";
                break;
            case MATCH_MY_GOODS:
                table = "MyGoods";
                break;
            case MATCH_TRUCKS:
                table = "Trucks";
                break;
            case MATCH_MY_TRUCKS:
                table = "MyTrucks";
                break;
            case MATCH_FRIEND:
                table = "Friend";
                break;
            case MATCH_FOCUS_LINES:
                table = "FocusLines";
                break;
            case MATCH_POSITION:
                table = "Position";
                break;
            case MATCH_AUTHENTICATE:
                table = "Authenticate";
                break;
            case MATCH_SUBSCRIBE_MESSAGES:
                table = "SubsccribeMessages";
                break;
            case MATCH_MESSAGE_READ_RECORD:
                table = "MessageReadRecord";
                break;
            case MATCH_CITY_SUPPORTED:
                table = "CitySupported";
                break;
            case MATCH_DEAL_ITEM:
                table = "DealItem";
                break;
            case MATCH_DEAL_INFO_ITEM:
                table = "DealInfoItem";
                break;
            case MATCH_GOODS_CALL_LOG:
                table = "GoodsCallLog";
                break;
            case MATCH_CARRIER_DEAL_INFO:
                table = "CarrierDealInfo";
                break;
            case MATCH_PROMOTE:
                table = "Promote";
                break;
            case MATCH_ACCOUNTS:
                table = "Accounts";
                break;
            case MATCH_SCORE_GOODS:
                table = "ScoreGoods";
                break;
            case MATCH_SCORE_GOODS_BOUGHT:
                table = "ScoreGoodsBought";
                break;
            case MATCH_SCORE_GAIN_RECORD:
                table = "ScoreGainRecord";
                break;
            case MATCH_COMPANY_GOODS:
                table = "CompanyGoods";
                break;
            case MATCH_QUOTE_RECORD:
                table = "QuoteRecord";
                break;
            case MATCH_CITY:
                table = "city";
                break;
            case MATCH_COMPANY_GOODS_ENTRY:
                table = "ComapnyGoodsEntry";
                break;
            case MATCH_INNER_APP:
                table = "InnerApp";
                break;
            case MATCH_ADVERTISEMENT:
                table = "Advertisement";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return table;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_VERSIONS:
                return VersionRecord.CONTENT_ITEM_TYPE;
            case MATCH_USER_PROFILE:
                return UserProfile.CONTENT_ITEM_TYPE;
            case MATCH_GOODS:
                return GoodsRecord.CONTENT_ITEM_TYPE;
            case MATCH_MY_GOODS:
                return Goods.CONTENT_ITEM_TYPE;
            case MATCH_TRUCKS:
                return TruckRecord.CONTENT_ITEM_TYPE;
            case MATCH_MY_TRUCKS:
                return Truck.CONTENT_ITEM_TYPE;
            case MATCH_FRIEND:
                return Friend.mimeTypeItem;
            case MATCH_FOCUS_LINES:
                return FocusLine.CONTENT_TYPE_ITEM;
            case MATCH_POSITION:
                return Position.CONTENT_ITEM_TYPE;
            case MATCH_AUTHENTICATE:
                return AuthenticateInfo.CONTENT_TYPE_ITEM;
            case MATCH_SUBSCRIBE_MESSAGES:
                return SubscribeMessage.CONTENT_ITEM_TYPE;
            case MATCH_MESSAGE_READ_RECORD:
                return MessageReadRecord.CONTENT_ITEM_TYPE;
            case MATCH_CITY_SUPPORTED:
                return CitySupported.CONTENT_TYPE_ITEM;
            case MATCH_DEAL_ITEM:
                return DealItem.mimeTypeItem;
            case MATCH_DEAL_INFO_ITEM:
                return DealInfoItem.contentType;
            case MATCH_GOODS_CALL_LOG:
                return GoodsCallLog.CONTENT_ITEM_TYPE;
            case MATCH_CARRIER_DEAL_INFO:
                return CarrierDeal.CONTENT_TYPE_ITEM;
            case MATCH_PROMOTE:
                return PromoteRecord.CONTENT_ITEM_TYPE;
            case MATCH_ACCOUNTS:
                return AccountRecord.CONTENT_ITEM_TYPE;
            case MATCH_SCORE_GOODS:
                return ScoreGoods.CONTENT_TYPE_ITEM;
            case MATCH_SCORE_GOODS_BOUGHT:
                return ScoreGoodsBought.CONTENT_TYPE_ITEM;
            case MATCH_SCORE_GAIN_RECORD:
                return ScoreGainRecord.CONTENT_TYPE_ITEM;
            case MATCH_COMPANY_GOODS:
                return CompanyGoodsRecord.contentTypeItem;
            case MATCH_QUOTE_RECORD:
                return QuoteRecord.CONTENT_TYPE_ITEM;
            case MATCH_CITY:
                return City.CONTENT_ITEM_TYPE;
            case MATCH_COMPANY_GOODS_ENTRY:
                return CompanyGoodsEntry.contentTypeItem;
            case MATCH_INNER_APP:
                return InnerAppRecord.CONTENT_ITEM_TYPE;
            case MATCH_ADVERTISEMENT:
                return Advertisement.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Picks the model class's content URI for the match code. insert builds its result URI from
     * this value and sends its change notification here rather than to the request URI.
     */
    private Uri getContentUri(Uri uri) {
        Uri contentUri;

        switch (URI_MATCHER.match(uri)) {
            case MATCH_VERSIONS:
                contentUri = VersionRecord.CONTENT_URI;
                break;
            case MATCH_USER_PROFILE:
                contentUri = UserProfile.CONTENT_URI;
                break;
            case MATCH_GOODS:
                contentUri = GoodsRecord.CONTENT_URI;
                break;
            case MATCH_MY_GOODS:
                contentUri = Goods.CONTENT_URI;
                break;
            case MATCH_TRUCKS:
                contentUri = TruckRecord.CONTENT_URI;
                break;
            case MATCH_MY_TRUCKS:
                contentUri = Truck.CONTENT_URI;
                break;
            case MATCH_FRIEND:
                contentUri = Friend.CONTENT_URI;
                break;
            case MATCH_FOCUS_LINES:
                contentUri = FocusLine.CONTENT_URI;
                break;
            case MATCH_POSITION:
                contentUri = Position.CONTENT_URI;
                break;
            case MATCH_AUTHENTICATE:
                contentUri = AuthenticateInfo.CONTENT_URI;
                break;
            case MATCH_SUBSCRIBE_MESSAGES:
                contentUri = SubscribeMessage.CONTENT_URI;
                break;
            case MATCH_MESSAGE_READ_RECORD:
                contentUri = MessageReadRecord.CONTENT_URI;
                break;
            case MATCH_CITY_SUPPORTED:
                contentUri = CitySupported.CONTENT_URI;
                break;
            case MATCH_DEAL_ITEM:
                contentUri = DealItem.CONTENT_URI;
                break;
            case MATCH_DEAL_INFO_ITEM:
                contentUri = DealInfoItem.contentUri;
                break;
            case MATCH_GOODS_CALL_LOG:
                contentUri = GoodsCallLog.CONTENT_URI;
                break;
            case MATCH_CARRIER_DEAL_INFO:
                contentUri = CarrierDeal.CONTENT_URI;
                break;
            case MATCH_PROMOTE:
                contentUri = PromoteRecord.CONTENT_URI;
                break;
            case MATCH_ACCOUNTS:
                contentUri = AccountRecord.CONTENT_URI;
                break;
            case MATCH_SCORE_GOODS:
                contentUri = ScoreGoods.CONTENT_URI;
                break;
            case MATCH_SCORE_GOODS_BOUGHT:
                contentUri = ScoreGoodsBought.CONTENT_URI;
                break;
            case MATCH_SCORE_GAIN_RECORD:
                contentUri = ScoreGainRecord.CONTENT_URI;
                break;
            case MATCH_COMPANY_GOODS:
                contentUri = CompanyGoodsRecord.contentUri;
                break;
            case MATCH_QUOTE_RECORD:
                contentUri = QuoteRecord.CONTENT_URI;
                break;
            case MATCH_CITY:
                contentUri = City.CONTENT_URI;
                break;
            case MATCH_COMPANY_GOODS_ENTRY:
                contentUri = CompanyGoodsEntry.contentUri;
                break;
            case MATCH_INNER_APP:
                contentUri = InnerAppRecord.CONTENT_URI;
                break;
            case MATCH_ADVERTISEMENT:
                contentUri = Advertisement.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return contentUri;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Table and content URI are resolved first, so an unknown URI throws before any database
        // is opened for the insert.
        final String tab = getTableName(uri);
        final Uri contentUri = getContentUri(uri);

        final SQLiteDatabase db = getWritableDb(uri);
        ContentValues valuesContainer;
        // Copying into a fresh ContentValues leaves the caller's object untouched and turns a null
        // argument into an empty set of values.
        if (values != null) {
            valuesContainer = new ContentValues(values);
        } else {
            valuesContainer = new ContentValues();
        }
        // replace works as INSERT OR REPLACE: a row that clashes on a unique or primary key, such
        // as an existing _id, is removed and the new row is written. A failure comes back as -1
        // instead of an exception.
        final long id = db.replace(tab, null, valuesContainer);

        // Example: a row stored with id 42 yields the content URI with /42 appended. When replace
        // returns -1, nothing is notified and the caller gets null.
        if (id >= 0) {
            final Uri resultUri = ContentUris.withAppendedId(contentUri, id);
            // Observers of the content URI constant hear of every successful insert, including
            // each row written through the goods and score goods bulk paths.
            getContext().getContentResolver().notifyChange(contentUri, null);
            return resultUri;
        }

        return null;
    }

    /**
     * Only MATCH_CITY selects the place database; every other code, NO_MATCH included, falls to
     * dbHelper.
     */
    private SQLiteDatabase getWritableDb(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_CITY:
                return placeDbHelper.getWritableDatabase();
            default:
                return dbHelper.getWritableDatabase();
        }
    }

    /**
     * Non-city reads get dbHelper's writable database, the same handle that writes use. For city,
     * both PlaceDatabase getters return one shared connection.
     */
    private SQLiteDatabase getReadableDb(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_CITY:
                return placeDbHelper.getReadableDatabase();
            default:
                return dbHelper.getWritableDatabase();
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new LogisticsDbHelper(getContext());
        placeDbHelper = new PlaceDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        final String tab = getTableName(uri);

        if (!TextUtils.isEmpty(tab)) {
            sqLiteQueryBuilder.setTables(tab);
        }

        SQLiteDatabase db = getReadableDb(uri);
        // Group-by and having are passed as null. Projection, selection, arguments and order go
        // through unchanged, so callers supply selectionArgs for any placeholders in their
        // selection.
        Cursor dbCursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, order);

        // The cursor watches the request URI, so it is told to refresh whenever delete, update or
        // a bulk insert notifies that URI.
        dbCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return dbCursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The database is fetched before getTableName runs, so for an unknown URI the dbHelper
        // database may be opened before the call throws. A null selection deletes every row of the
        // table.
        SQLiteDatabase db = getWritableDb(uri);
        int count = db.delete(getTableName(uri), selection, selectionArgs);
        // The notification is sent even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] wargs) {
        // Returns the number of changed rows and, like delete, notifies even when nothing matched.
        // The values are passed on as given, not copied as insert does.
        SQLiteDatabase db = getWritableDb(uri);
        int count = db.update(getTableName(uri), values, where, wargs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws
            OperationApplicationException {
        // The base class applies each operation in order through this provider's own insert,
        // update and delete. No transaction is opened here, so when one operation fails the
        // earlier ones stay applied.
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // For the three special-cased paths, the result is values.length when the transaction
        // commits and 0 when it rolls back after an SQLException. Example: with 10 friend rows, if
        // the seventh execute throws, nothing commits and 0 is returned.
        int rowsInsert = 0;
        // insert(uri, v) calls getWritableDb again for the same URI, so both calls go to the same
        // helper as the transaction started here.
        SQLiteDatabase db = getWritableDb(uri);
        switch (URI_MATCHER.match(uri)) {
            // Rows go one by one through insert, so each is written as a replace and each
            // successful row notifies the content URI while the transaction is still open.
            case MATCH_GOODS: {
                boolean failed = false;
                db.beginTransaction();
                try {
                    // values must not be null; iterating a null array throws NullPointerException,
                    // which is not caught here.
                    for (ContentValues v : values) {
                        insert(uri, v);
                    }
                    db.setTransactionSuccessful();
                    // The count is set only after the loop completes, so any exception leaves it
                    // at 0.
                    rowsInsert = values.length;
                } catch (SQLException e) {
                    failed = true;
                } finally {
                    db.endTransaction();
                }
                // each insert notifies on its own; the whole uri is only notified after a failure
                if (failed) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            // Writes go straight through one compiled REPLACE statement reused for every row, so
            // there are no per-row notifications. The single notify after endTransaction covers
            // both commit and rollback.
            case MATCH_FRIEND: {
                db.beginTransaction();
                SQLiteStatement st = null;
                try {
                    // The column order in this statement fixes bind indexes 1 to 26 below. Adding
                    // a column means adding a placeholder and a bind at the matching index.
                    st = db.compileStatement("replace into Friend ( _id, _type, _name,_pic, _lon,_lat,_request_type,_birthday,_gender,_update_time,_telephone,_position_time,_address_city,_truck_number,_truck_length,_truck_load,_truck_type,_owner_id,_truck_birth,_order_count,_nick_name,_common_lines,_authenticate_flag,_number_authenticate_flag,_avatar_authenticate_flag,_direction_city) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    for (ContentValues contentValues : values) {
                        // Every key bound in this loop must be present and non-null: getAsLong and
                        // getAsInteger results are unboxed, and bindString rejects null. Those
                        // errors are not SQLException, so they reach the caller after finally
                        // rolls the transaction back.
                        st.bindLong(1, contentValues.getAsLong("_id"));
                        // _type and _order_count are read as Integer and widened to long for
                        // bindLong.
                        st.bindLong(2, contentValues.getAsInteger("_type"));
                        st.bindString(3, contentValues.getAsString("_name"));
                        st.bindString(4, contentValues.getAsString("_pic"));
                        st.bindString(5, contentValues.getAsString("_lon"));
                        st.bindString(6, contentValues.getAsString("_lat"));
                        st.bindString(7, contentValues.getAsString("_request_type"));
                        st.bindString(8, contentValues.getAsString("_birthday"));
                        st.bindString(9, contentValues.getAsString("_gender"));
                        st.bindString(10, contentValues.getAsString("_update_time"));
                        st.bindString(11, contentValues.getAsString("_telephone"));
                        st.bindString(12, contentValues.getAsString("_position_time"));
                        st.bindString(13, contentValues.getAsString("_address_city"));
                        st.bindString(14, contentValues.getAsString("_truck_number"));
                        st.bindString(15, contentValues.getAsString("_truck_length"));
                        st.bindString(16, contentValues.getAsString("_truck_load"));
                        st.bindString(17, contentValues.getAsString("_truck_type"));
                        st.bindString(18, contentValues.getAsString("_owner_id"));
                        st.bindString(19, contentValues.getAsString("_truck_birth"));
                        st.bindLong(20, contentValues.getAsInteger("_order_count"));
                        st.bindString(21, contentValues.getAsString("_nick_name"));
                        String lines = contentValues.getAsString("_common_lines");
                        // _common_lines is the only column normalised before binding. A null or
                        // empty value, or the text NULL in any letter case such as "null", is
                        // stored as an empty string.
                        if (TextUtils.isEmpty(lines) || lines.equalsIgnoreCase("NULL")) {
                            lines = "";
                        }
                        st.bindString(22, lines);
                        st.bindString(23, contentValues.getAsString("_authenticate_flag"));
                        st.bindString(24, contentValues.getAsString("_number_authenticate_flag"));
                        st.bindString(25, contentValues.getAsString("_avatar_authenticate_flag"));
                        st.bindString(26, contentValues.getAsString("_direction_city"));
                        // Each pass rebinds all 26 parameters before execute, so no value carries
                        // over from the previous row.
                        st.execute();
                    }
                    db.setTransactionSuccessful();
                    rowsInsert = values.length;
                } catch (SQLException e) {
                    // the transaction is rolled back in finally
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            // Uses the same per-row insert path, counting and failure notification as the goods
            // case.
            case MATCH_SCORE_GOODS: {
                boolean failed = false;
                db.beginTransaction();
                try {
                    for (ContentValues v : values) {
                        insert(uri, v);
                    }
                    db.setTransactionSuccessful();
                    rowsInsert = values.length;
                } catch (SQLException e) {
                    failed = true;
                } finally {
                    db.endTransaction();
                }
                // each insert notifies on its own; the whole uri is only notified after a failure
                if (failed) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            default:
                // The base implementation calls insert once for each element, opens no
                // transaction, and returns the number of elements.
                rowsInsert = super.bulkInsert(uri, values);
                break;
        }
        return rowsInsert;
    }


}
