/*
 * Keeps the app's local SQLite cache through a SQLiteOpenHelper subclass: onCreate builds every
 * table at the current schema, and onUpgrade moves an older on-device database forward one version
 * step at a time. The static recreateDatabase opens the database through a new helper, drops each
 * table that onCreate creates, and calls onCreate again, so every cached row is lost. onUpgrade
 * relies on steps running in ascending version order, and on guards on the old version that stop a
 * column being added twice when the same pass has just created its table. A schema change must be
 * made in both onCreate and a new upgrade step, and databaseVersion must be raised to match.
 */
package com.fentadex.logistics.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclass of the Android SQLiteOpenHelper. The framework calls onCreate when the file has no
 * schema yet, and onUpgrade when the stored version is lower than databaseVersion, on the first
 * getWritableDatabase or getReadableDatabase call.
 */
public class LogisticsDbHelper extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper; an installed database with a lower stored version
     * reaches onUpgrade with that value as oldVersion and 480 as newVersion. The last upgrade step
     * tests baseVersion < 480, so a new schema change needs this raised and a matching step added
     * at the end of onUpgrade.
     */
    private static int databaseVersion = 480;
    /**
     * Name of the database file in the app's database directory; each helper built by this class
     * opens this same file.
     */
    private static String databaseName = "logistics.db";

    private Context context;

    /**
     * Building the helper does not open the file; creation or upgrade happens later, when a caller
     * first asks for a database.
     */
    public LogisticsDbHelper(Context context) {
        // A null CursorFactory makes queries return the platform's default cursors.
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     *
     * 删除本地缓存的数据并重建所有表
     */
    public static void recreateDatabase(Context context){
        // Uses a new helper of its own, so the database is opened, and created or upgraded first
        // if needed, before anything is dropped.
        LogisticsDbHelper dbHelper = new LogisticsDbHelper(context);
        // By the time this returns, onCreate or onUpgrade has already run if the file was missing
        // or older, so the drops below always meet the current schema.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The drops must come before onCreate, because every CREATE in onCreate uses IF NOT EXISTS
        // and would keep an old table with its rows. The 27 names here are the 27 tables onCreate
        // creates, so the call below rebuilds each of them empty, including the Accounts rows with
        // their login data.
        db.execSQL("DROP TABLE IF EXISTS Versions");
        db.execSQL("DROP TABLE IF EXISTS UserProfile");
        db.execSQL("DROP TABLE IF EXISTS Trucks");
        db.execSQL("DROP TABLE IF EXISTS Goods");
        db.execSQL("DROP TABLE IF EXISTS MyGoods");
        db.execSQL("DROP TABLE IF EXISTS MyTrucks");
        db.execSQL("DROP TABLE IF EXISTS Friend");
        db.execSQL("DROP TABLE IF EXISTS FocusLines");
        db.execSQL("DROP TABLE IF EXISTS Position");
        db.execSQL("DROP TABLE IF EXISTS Authenticate");

        db.execSQL("DROP TABLE IF EXISTS SubsccribeMessages");
        db.execSQL("DROP TABLE IF EXISTS MessageReadRecord");
        db.execSQL("DROP TABLE IF EXISTS CitySupported");
        db.execSQL("DROP TABLE IF EXISTS DealItem");
        db.execSQL("DROP TABLE IF EXISTS DealInfoItem");
        db.execSQL("DROP TABLE IF EXISTS GoodsCallLog");
        db.execSQL("DROP TABLE IF EXISTS CarrierDealInfo");
        db.execSQL("DROP TABLE IF EXISTS Promote");
        db.execSQL("DROP TABLE IF EXISTS Accounts");
        db.execSQL("DROP TABLE IF EXISTS ScoreGoods");
        db.execSQL("DROP TABLE IF EXISTS ScoreGoodsBought");
        db.execSQL("DROP TABLE IF EXISTS ScoreGainRecord");
        db.execSQL("DROP TABLE IF EXISTS CompanyGoods");
        db.execSQL("DROP TABLE IF EXISTS QuoteRecord");
        db.execSQL("DROP TABLE IF EXISTS InnerApp");
        db.execSQL("DROP TABLE IF EXISTS ComapnyGoodsEntry");
        db.execSQL("DROP TABLE IF EXISTS Advertisement");
        // Called directly on the open database rather than through the framework, so the stored
        // version is not touched; it stays at databaseVersion.
        dbHelper.onCreate(db);
    }

    /**
     * Runs once for a file with no schema, and is also reused by recreateDatabase and by the
     * pre-54 branch of onUpgrade. Because each statement uses IF NOT EXISTS, a table already
     * present is left as it is and no error is raised, so those two callers drop the tables they
     * need rebuilt first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite ignores the size in type names such as INTEGER(8) or INTEGER(1); it only sets the
        // column's affinity and limits nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS Versions (_id TEXT primary key, after INTEGER(8), before INTEGER(8), full INTEGER(1), data1 TEXT);");
        // Gets its vip and auth columns here on a fresh install; upgraded databases receive them
        // through the < 62 and < 330 steps, appended at the end of the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserProfile (_id INTEGER primary key, update_time INTEGER(8),user_name TEXT, user_pic TEXT, birthday INTEGER(8),gender INTEGER(1), user_type INTEGER(1) ,_telephone TEXT,_company_name TEXT,_company_address TEXT,_location INTEGER(4),_truck_birth INTEGER(4),_id_card TEXT,_business TEXT,_driver TEXT,_driving TEXT,_truck_number TEXT,_truck_type TEXT,_truck_length TEXT,_truck_load TEXT,_truck_picture TEXT,_truck_common_lines TEXT,_land_lines TEXT,auth_pic TEXT,vip_pic TEXT,vip_describe_url TEXT,vip_level INTEGER(1));");
        // Trucks is never created by an upgrade step, so on an upgraded database its _user_id
        // column comes only from the ALTER in the < 274 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS Trucks (_id INTEGER primary key, _travel_type INTEGER(1),_truck_load REAL, _truck_length REAL, _truck_type INTEGER(1),_contact TEXT, _telephone TEXT,_type INTEGER(1),_start INTEGER(4),_end INTEGER(4),_update_time INTEGER,_number TEXT,_tranfer TEXT,_discription TEXT,_picture TEXT,_routine_lines TEXT,_auth_flag INTEGER,_user_id INTEGER);");
        // On upgraded databases most of these columns are appended one by one by later steps, so
        // their order in the table can differ from the order here. Reading columns by name keeps
        // both layouts working.
        db.execSQL("CREATE TABLE IF NOT EXISTS Goods ( _id INTEGER primary key, _start INTEGER,_end INTEGER, _type INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_density_level INTEGER,_convey_fee INTEGER,_deal_count INTEGER,_user_id INTEGER,_is_near_by INTEGER,_online_warrant_ INTEGER,_land_lines TEXT,_truck_length_set TEXT,_deposit_status INTEGER,_message_count INTEGER,_cargo_name TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS MyGoods ( _goods_id INTEGER primary key, _start INTEGER,_end INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_length REAL,_truck_type INTEGER,_description TEXT,_update_time INTEGER,_flag INTEGER,_company_name TEXT,_company_address TEXT,_valid_time_length INTEGER,_density_level INTEGER,_convey_fee INTEGER,_owner_id INTEGER,_goods_pictures TEXT,_truck_length_set TEXT,_land_lines TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS MyTrucks (_id INTEGER primary key, _description TEXT,_transfer TEXT,_truck_number TEXT,_travel_type INTEGER(1),_length REAL,_weight REAL, _truck_type INTEGER(1),_contact TEXT, _telephone TEXT,_flag INTEGER(1),_start INTEGER,_end INTEGER,_update_time INTEGET,_picture TEXT,_routine_lines TEXT,_owner_id INTEGER);");
        // The composite primary key lets the same friend _id be stored once for each _owner_id;
        // inserting the same pair twice violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS Friend ( _id INTEGER, _type INTEGER, _name TEXT,_pic TEXT, _lon REAL,_lat REAL,_request_type REAL,_birthday TEXT,_gender INTEGER,_update_time INTEGER,_telephone TEXT,_position_time INTEGER,_address_city INTEGER,_truck_number TEXT,_truck_length REAL,_truck_load REAL,_truck_type INTEGER,_owner_id INTEGER,_truck_birth INTEGER,_order_count INTEGER," +
                "_nick_name TEXT,_common_lines TEXT,_authenticate_flag INTEGER,_number_authenticate_flag INTEGER,_avatar_authenticate_flag INTEGER,_direction_city TEXT,primary key(_id,_owner_id));");
        // Keyed by a TEXT _id, not a number. The < 63 upgrade step drops this table and creates it
        // again with these same columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS FocusLines (_id TEXT primary key not null, _start_city INTEGER,_end_city INTEGER,_create_time INGETER,_update_time INTEGER,_owner_id INTEGER,_search_id INTEGER,_new_count INTEGER,_push_flag INTEGER,_flag INTEGER);");
        // Position has no matching upgrade step, so after an upgrade it exists only if the
        // database already held it or went through the pre-54 rebuild.
        db.execSQL("CREATE TABLE IF NOT EXISTS Position (_id INTEGER primary key, _user_id INTEGER,_lon INTEGER,_lat INTEGER,_update_time INTEGER,_location INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Authenticate (_id INTEGER primary key, _user_type INTEGER,_user_name TEXT,_truck_number TEXT,_id_number TEXT,_picture TEXT,_driving_license TEXT,_order_string TEXT,_id_auth INTEGER,_avatar_auth INTEGER,_driving_license_auth INTEGER,_license_auth INTEGER,_order_count INTEGER,_score REAL,_id_avatar_url TEXT,_company_address TEXT,_company_name TEXT,_telephone TEXT,_update_time INTEGER,_truck_birth INTEGER,_truck_type INTEGER,_truck_length TEXT,_deposit_status INTEGER,_truck_load REAL,_good_comment_count INTEGER,_normal_comment_count INTEGER,_bad_comment_count INTEGER,_common_lines TEXT);");
        // One row per pair of goods _id and _subscribe_id, so the same goods can be cached once
        // under each subscription. Its columns mirror those of Goods and add the subscription and
        // read-state fields.
        db.execSQL("CREATE TABLE  IF NOT EXISTS SubsccribeMessages( _id INTEGER,_subscribe_id TEXT,_user_id INTEGER,_read_flag INTEGER,_start INTEGER,_end INTEGER, _type INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_deal_count INTEGER,_message_count INTEGER,_is_nearby_subscribe INTEGER,_density_level INTEGER,_convey_fee INTEGER,_online_warrant_ INTEGER,_owner_id INTEGER,_truck_length_set TEXT,_deposit_status INTEGER,_land_lines TEXT,_cargo_name TEXT, PRIMARY KEY(_id,_subscribe_id))");
        // The key (_message_id, _user_id) keeps one read record per message for each user.
        db.execSQL(" CREATE TABLE IF NOT EXISTS MessageReadRecord(_message_id INTEGER,_user_id INTEGER,_read_time INTEGER, primary key (_message_id,_user_id))");
        // Created the same way by the < 59 upgrade step; IF NOT EXISTS makes a repeat call
        // harmless.
        db.execSQL(" CREATE TABLE IF NOT EXISTS CitySupported(_id INTEGER PRIMARY KEY,_type INTEGER,_update_time INTEGER)");
        //deal item
        db.execSQL("CREATE TABLE IF NOT EXISTS DealItem ( _id INTEGER PRIMARY KEY, _user_id INTEGER, _user_name TEXT,_picture TEXT, _company_name TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER,_telephone TEXT,_change INTEGER,_order_id INTEGER,_distance REAL,_cargo_order_status INTEGER,_create_time INTEGER,_pay_method INTEGER," +
                "_goods_length REAL,_goods_weight REAL,_truck_number TEXT,_pay_goods_name TEXT,_owner_id INTEGER,_title TEXT,_picture_path TEXT,_content TEXT,_type_desc TEXT,_detail_url TEXT,_change_sign TEXT);");
        //deal info item
        db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT,_driver_id TEXT,_driver_truck_number TEXT,_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, _cargo_company_address TEXT, _cargo_name TEXT, _cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT,_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER,_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER," +
                "_cargo_delivered_flag INTEGER,_cargo_evaluate_score INTEGER,_deliver_time INTEGER,_cargo_length REAL,_cargo_weight REAL,_freight INTEGER,_compen_money INTEGER);");

        // Keyed by (_id, _owner_id), so a goods entry is logged once per owner; a second call log
        // for the same pair violates the key rather than adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS GoodsCallLog ( _id INTEGER, _start INTEGER,_end INTEGER, _type INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER," +
                "_user_id INTEGER,_density_level INTEGER,_convey_fee INTEGER,_owner_id INTEGER,_is_near_by INTEGER,_call_time INTEGER,_online_warrant_ INTEGER,_deal_count INTEGER,_message_count INTEGER,_land_lines TEXT,_truck_length_set TEXT,_deposit_status INTEGER,_cargo_name TEXT, PRIMARY KEY(_id,_owner_id));");

        db.execSQL("CREATE TABLE IF NOT EXISTS CarrierDealInfo ( _id INTEGER PRIMARY KEY, _user_name TEXT,_picture TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER," +
                "_cargo_length REAL,_cargo_weight REAL,_score INTEGER,_comment TEXT,_carrier_id INTEGER);");
        // Keyed by _telephone, so each phone number has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS Promote (_user_name TEXT,_telephone TEXT primary key,_update_time INTEGER,_install_time INTEGER);");
        // Keyed by _user_id, so each user has one account row.
        db.execSQL("CREATE TABLE IF NOT EXISTS Accounts (_user_id INTEGER primary key," +
                "_account TEXT , _password TEXT, _is_login INTEGER, _y_session TEXT, _user_type INTEGER, _update_time INTEGER );");

        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoods (_id INTEGER primary key, _title TEXT,_description TEXT,_picture TEXT," +
                "_score_price INTEGER,_order_value INTEGER,_flag INTEGER,_goods_buy_count INTEGER,_update_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoodsBought (_id INTEGER primary key, _title TEXT,_description TEXT,_picture TEXT," +
                "_score_price INTEGER,_owner_id INTEGER,_flag INTEGER,_bought_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGainRecord (_id INTEGER PRIMARY KEY, _title TEXT,_description TEXT,_score_gained INTEGER," +
                "_owner_id INTEGER,_flag INTEGER,_gain_time INTEGER);");

        // The column names here use camelCase, unlike most other tables, so queries against
        // CompanyGoods must use these exact spellings.
        db.execSQL("CREATE TABLE  IF NOT EXISTS CompanyGoods( _id INTEGER,_loadAddress  TEXT,_companyId INTEGER," +
                "_lat REAL,_lon REAL,_end INTEGER, _type INTEGER, _companyContact TEXT,_companyTel TEXT, _start INTEGER,_startFather INTEGER,_startGrand INTEGER,_endFather INTEGER," +
                "_endGrand INTEGER,_companyName TEXT,_updateTime INTEGER,_serviceId INTEGER,_serviceNumber TEXT,_description TEXT,_step INTEGER," +
                "_goodsWeight REAL,_goodsCapacity REAL,_loadType INTEGER,_quotedPrice INTEGER,_truckType INTEGER," +
                "_packType INTEGER,_loadTime INTEGER,_isRead INTEGER," +
                "_truckCount INTEGER," +
                "_truckLength REAL,_createTime INTEGER,_goodsName TEXT," +
                " PRIMARY KEY(_id))");


        // _truckCount is REAL here but INTEGER in CompanyGoods; SQLite converts values stored
        // under each column's affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS QuoteRecord ( _id INTEGER PRIMARY KEY, _driverId INTEGER, _companyName TEXT,_goodsName TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_updateTime INTEGER,_companyTel TEXT,_quotedPrice INTEGER,_order_id INTEGER," +
                "_payStatus INTEGER,_loadTime INTEGER,_ownerId INTEGER,_truckType INTEGER,_createTime INTEGER,_truckLength REAL,_companyId INTEGER," +
                "_goodsWeight REAL,_goodsCapacity REAL," +
                "_truckCount REAL,_packType INTEGER,_money INTEGER,_payTime INTEGER,_payMethod INTEGER,_companyContact TEXT,_loadAddress TEXT," +
                "_msgId INTEGER);");


        //内嵌的应用表
        db.execSQL("CREATE TABLE IF NOT EXISTS InnerApp ( _app_id INTEGER PRIMARY KEY , _app_name TEXT,_app_desc TEXT,_app_icon_url TEXT,_app_install_type TEXT,_app_is_visual INTEGER," +
                "_app_display_number INTEGER,_app_h5_url TEXT,_app_download_url TEXT,_app_version INTEGER,_enable_native_flag INTEGER,_app_component_name TEXT,_app_class_name TEXT," +
                "_app_category_type TEXT,_app_show_red_dot INTEGER,_inner_launch_url TEXT,_banner_url TEXT,_current_user_id INTEGER,_update_time INTEGER);");

        // _id is not in the key; a row is identified by start city, end city and entry type, so a
        // second insert with the same three values violates the key.
        db.execSQL(" CREATE TABLE IF NOT EXISTS ComapnyGoodsEntry(_id INTEGER,_company_goods_entry_type TEXT,_start_city INTEGER,_end_city INTEGER,_data TEXT," +
                " PRIMARY KEY (_start_city,_end_city,_company_goods_entry_type))");

        // The < 330 upgrade step creates this table with the same columns, and the < 450 step
        // drops and rebuilds it.
        db.execSQL("CREATE TABLE IF NOT EXISTS Advertisement (_id INTEGER primary key, _name TEXT,_advertiser TEXT," +
                "_position_code INTEGER,_url TEXT,_pictures TEXT,_type INTEGER," +
                "_sort INTEGER,_start_time INTEGER,_end_time INTEGER," +
                "_create_time INTEGER,_update_time INTEGER,_frequency INTEGER,_entry_json_string INTEGER);");
    }

    /**
     * Steps run in ascending order and each one tests baseVersion, so a device several versions
     * behind gets every missing step in a single pass. Worked example: oldVersion 300 gives
     * baseVersion 300, so the steps < 301, < 310, < 330, < 350, < 361, < 450, < 470 and < 480 run,
     * and all earlier ones are skipped. SQLite rejects ADD COLUMN for a column that already
     * exists, so each guard on oldVersion skips a column whose table was just created in the same
     * pass with that column already in it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than 54 are rebuilt from scratch; the later steps then apply to newer ones only
        int baseVersion = oldVersion;
        // Drops only the ten tables listed and then runs onCreate. Any other table already in the
        // file keeps its old schema, because onCreate skips it under IF NOT EXISTS.
        if(baseVersion < 54) {
            db.execSQL("DROP TABLE IF EXISTS Versions");
            db.execSQL("DROP TABLE IF EXISTS UserProfile");
            db.execSQL("DROP TABLE IF EXISTS Trucks");
            db.execSQL("DROP TABLE IF EXISTS MyTrucks");
            db.execSQL("DROP TABLE IF EXISTS Goods");
            db.execSQL("DROP TABLE IF EXISTS MyGoods");
            db.execSQL("DROP TABLE IF EXISTS Friend");
            db.execSQL("DROP TABLE IF EXISTS FocusLines");
            db.execSQL("DROP TABLE IF EXISTS Authenticate");
            db.execSQL("DROP TABLE IF EXISTS GoodsInfo");
            // After this rebuild every table created by onCreate is at the current schema, so none
            // of the ALTER steps below may run on it.
            onCreate(db);
            // Raising baseVersion to newVersion turns off every later step: with oldVersion 40,
            // baseVersion becomes 480, and each test baseVersion < N fails because no N here
            // exceeds 480.
            baseVersion = newVersion;
        }

        // Reached only when oldVersion is at least 54, since older files were rebuilt above, so
        // Goods already exists.
        if(baseVersion < 55){
            db.execSQL("ALTER TABLE Goods add column _user_id INTEGER");
        }

        // When oldVersion is below 56, this creates SubsccribeMessages with all of its current
        // columns. That is why later SubsccribeMessages ALTERs are guarded by oldVersion >= 56:
        // adding those columns again would fail as duplicates.
        if(baseVersion < 56){
            db.execSQL("CREATE TABLE  IF NOT EXISTS SubsccribeMessages( _id INTEGER,_subscribe_id TEXT,_user_id INTEGER,_read_flag INTEGER,_start INTEGER," +
                    "_end INTEGER, _type INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER," +
                    "_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_deal_count INTEGER," +
                    "_message_count INTEGER,_is_nearby_subscribe INTEGER,_density_level INTEGER," +
                    "_convey_fee INTEGER,_online_warrant_ INTEGER,_owner_id INTEGER," +
                    "_truck_length_set TEXT," +
                    "_deposit_status INTEGER," +//保证金状态,
                    "_land_lines TEXT," + //陆运路线
                    "_cargo_name TEXT, " + //货物名称
                    "PRIMARY KEY(_id,_subscribe_id))");
        }
        // Creates the read-record table on databases older than 58.
        if(baseVersion < 58){
            db.execSQL(" CREATE TABLE IF NOT EXISTS MessageReadRecord(_message_id INTEGER,_user_id INTEGER,_read_time INTEGER, primary key (_message_id,_user_id))");
        }

        // Creates CitySupported on databases older than 59.
        if(baseVersion < 59){
            //支持的城市
            db.execSQL(" CREATE TABLE IF NOT EXISTS CitySupported(_id INTEGER PRIMARY KEY,_type INTEGER,_update_time INTEGER)");
        }

        // Goods is never created by an upgrade step, so its ALTERs here and in later steps run
        // without a guard.
        if(baseVersion < 60){
            db.execSQL("ALTER TABLE Goods add _is_near_by INTEGER");
            // With oldVersion 55, the < 56 step has just created SubsccribeMessages with
            // _is_nearby_subscribe, so the ALTER is skipped; with oldVersion 57 the table is older
            // and needs the column.
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages add _is_nearby_subscribe INTEGER");
            }
        }

        // Adds the online-warrant and owner columns, and creates the deal tables for databases
        // older than 61.
        if(baseVersion < 61){
            db.execSQL("ALTER TABLE Goods add _online_warrant_ INTEGER");
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages add _online_warrant_ INTEGER");
                db.execSQL("ALTER TABLE SubsccribeMessages add _owner_id INTEGER");
            }
            // This CREATE already has _cargo_order_status, _create_time, _goods_length,
            // _goods_weight, _truck_number, _pay_method and _pay_goods_name. That is why the later
            // DealItem ALTERs for those columns are guarded by oldVersion >= 61. The table lacks
            // the _title group, which the < 310 step adds without a guard.
            db.execSQL("CREATE TABLE IF NOT EXISTS DealItem ( _id INTEGER PRIMARY KEY, _user_id INTEGER, _user_name TEXT,_picture TEXT, _company_name TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER,_telephone TEXT,_change INTEGER,_order_id INTEGER,_distance REAL,_cargo_order_status INTEGER,_create_time INTEGER,_pay_method INTEGER," +
                    "_goods_length REAL,_goods_weight REAL,_truck_number TEXT,_pay_goods_name TEXT,_owner_id INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT,_driver_id TEXT,_driver_truck_number TEXT,_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, _cargo_company_address TEXT, _cargo_name TEXT, _cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT,_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER,_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER," +
                    "_cargo_delivered_flag INTEGER,_cargo_evaluate_score INTEGER,_deliver_time INTEGER,_cargo_length REAL,_cargo_weight REAL,_freight INTEGER,_compen_money INTEGER);");
            // Authenticate is never created by an upgrade step, so its ALTERs here and in later
            // steps run without a guard.
            db.execSQL("ALTER TABLE Authenticate add _license_auth INTEGER");
            db.execSQL("ALTER TABLE Authenticate add _company_name TEXT");
            db.execSQL("ALTER TABLE Authenticate add _company_address TEXT");
        }
        // Creates GoodsCallLog and CarrierDealInfo for databases older than 62, with the columns
        // that later ALTERs guarded by oldVersion >= 62 would otherwise add.
        if(baseVersion < 62){
            db.execSQL("CREATE TABLE IF NOT EXISTS GoodsCallLog ( _id INTEGER, _start INTEGER,_end INTEGER, _type INTEGER, _contact_name TEXT,_contact_number TEXT, _weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER," +
                    "_user_id INTEGER,_density_level INTEGER,_convey_fee INTEGER," +
                    "_owner_id INTEGER,_is_near_by INTEGER,_call_time INTEGER,_online_warrant_ INTEGER,_deal_count INTEGER,_message_count INTEGER,_land_lines TEXT,_truck_length_set TEXT," +
                    "_deposit_status INTEGER," +
                    "_cargo_name TEXT," + //货物名称
                    " PRIMARY KEY(_id,_owner_id));");
            // Friend is only created by onCreate, which this block never follows, so these columns
            // are appended without a guard.
            db.execSQL("ALTER TABLE Friend add _order_count INTEGER");
            db.execSQL("ALTER TABLE Friend add _truck_birth INTEGER");

            db.execSQL("CREATE TABLE IF NOT EXISTS CarrierDealInfo ( _id INTEGER PRIMARY KEY, _user_name TEXT,_picture TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER," +
                    "_cargo_length REAL,_cargo_weight REAL,_score INTEGER," +
                    "_comment TEXT," +
                    "_carrier_id INTEGER);");
            // Only reached when oldVersion is at least 54, so UserProfile still has its
            // pre-rebuild schema and lacks this column.
            db.execSQL("ALTER TABLE UserProfile ADD _truck_birth INTEGER");
        }
        // FocusLines is dropped and rebuilt, so all locally stored focus lines are lost on this
        // upgrade. Lines and MyLines are removed and not created again.
        if(baseVersion < 63){
            db.execSQL(" DROP TABLE IF EXISTS Lines");
            db.execSQL(" DROP TABLE IF EXISTS MyLines");
            db.execSQL(" DROP TABLE IF EXISTS FocusLines");
            db.execSQL("CREATE TABLE IF NOT EXISTS FocusLines (_id TEXT primary key not null, _start_city INTEGER,_end_city INTEGER,_create_time INGETER,_update_time INTEGER,_owner_id INTEGER,_search_id INTEGER,_new_count INTEGER,_push_flag INTEGER,_flag INTEGER);");
            // The < 61 step's DealInfoItem already has _cargo_delivered_flag, so only a table
            // older than that pass gets the ALTER.
            if(oldVersion >= 61){
                db.execSQL("ALTER TABLE DealInfoItem add _cargo_delivered_flag INTEGER");
            }
        }
        // The guards use oldVersion rather than baseVersion. baseVersion equals oldVersion
        // whenever this block runs, and oldVersion states when the table first appeared.
        if(baseVersion < 64){
            // DealItem and DealInfoItem exist from before this pass only when oldVersion is 61 or
            // more; otherwise the < 61 step made them with these columns.
            if(oldVersion >= 61){
                db.execSQL("ALTER TABLE DealItem ADD _cargo_order_status INTEGER");
                db.execSQL("ALTER TABLE DealInfoItem ADD _cargo_evaluate_score INTEGER");
            }
            // CarrierDealInfo created by the < 62 step in this pass already has the four columns
            // below.
            if(oldVersion >= 62){
                db.execSQL("ALTER TABLE CarrierDealInfo ADD _comment TEXT");
                db.execSQL("ALTER TABLE CarrierDealInfo ADD _score INTEGER");
                db.execSQL("ALTER TABLE CarrierDealInfo ADD _cargo_length REAL");
                db.execSQL("ALTER TABLE CarrierDealInfo ADD _cargo_weight REAL");
            }
            // Friend is never created by an upgrade step, so _direction_city is added
            // unconditionally.
            db.execSQL("ALTER TABLE Friend ADD _direction_city TEXT");
        }
        // Adds the pricing, deal-count and message-count columns across the goods tables, and the
        // rating columns to Authenticate.
        if(baseVersion < 270){
            if(oldVersion >= 61){
                db.execSQL("ALTER TABLE DealInfoItem ADD _evaluate_comment TEXT");
                db.execSQL("ALTER TABLE DealItem ADD _create_time INTEGER");
                db.execSQL("ALTER TABLE DealItem ADD _goods_weight REAL");
                db.execSQL("ALTER TABLE DealItem ADD _goods_length REAL");
                db.execSQL("ALTER TABLE DealItem ADD _truck_number TEXT");
            }
            // Goods and MyGoods are never created by an upgrade step, so their columns are added
            // without a guard.
            db.execSQL("ALTER TABLE Goods ADD _density_level INTEGER");
            db.execSQL("ALTER TABLE Goods ADD _convey_fee INTEGER");
            db.execSQL("ALTER TABLE Goods ADD _deal_count INTEGER");
            db.execSQL("ALTER TABLE Goods ADD _message_count INTEGER");
            db.execSQL("ALTER TABLE MyGoods ADD _density_level INTEGER");
            db.execSQL("ALTER TABLE MyGoods ADD _convey_fee INTEGER");
            // The same columns appear in the < 56 CREATE of SubsccribeMessages, hence the guard.
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _density_level INTEGER");
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _convey_fee INTEGER");
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _deal_count INTEGER");
            }
            // The same columns appear in the < 62 CREATE of GoodsCallLog, hence the guard.
            if(oldVersion >= 62) {
                db.execSQL("ALTER TABLE GoodsCallLog ADD _density_level INTEGER");
                db.execSQL("ALTER TABLE GoodsCallLog ADD _convey_fee INTEGER");
            }
            if(oldVersion >= 61) {
                db.execSQL("ALTER TABLE DealInfoItem ADD _score_cargo INTEGER");
                db.execSQL("ALTER TABLE DealInfoItem ADD _comment_cargo TEXT");
            }
            // Authenticate has no CREATE in any upgrade step, so the score and order-count columns
            // are always appended.
            db.execSQL("ALTER TABLE Authenticate ADD _score REAL");
            db.execSQL("ALTER TABLE Authenticate ADD _order_count INTEGER");
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _message_count INTEGER ");
            }
            if(oldVersion >= 62) {
                db.execSQL("ALTER TABLE GoodsCallLog ADD _deal_count INTEGER");
                db.execSQL("ALTER TABLE GoodsCallLog ADD _message_count INTEGER");
            }
        }
        // Adds the truck details and common lines to Authenticate, and the truck length set to the
        // goods tables.
        if(baseVersion < 274){
            db.execSQL("ALTER TABLE Authenticate ADD _truck_birth INTEGER ");
            db.execSQL("ALTER TABLE Authenticate ADD _truck_type INTEGER ");
            db.execSQL("ALTER TABLE Authenticate ADD _truck_length TEXT ");
            db.execSQL("ALTER TABLE Authenticate ADD _truck_load REAL ");
            db.execSQL("ALTER TABLE Authenticate ADD _common_lines TEXT ");
            // A database below 54 was rebuilt and pushed past every step, so this guard holds
            // whenever the block is reached.
            if (oldVersion >= 54) {
                db.execSQL("ALTER TABLE Trucks ADD _user_id INTEGER ");
            }
            // Adds the truck length set to Goods and MyGoods, then to SubsccribeMessages and
            // GoodsCallLog only when they were not just created.
            db.execSQL("ALTER TABLE Goods ADD _truck_length_set TEXT");
            db.execSQL("ALTER TABLE MyGoods ADD _truck_length_set TEXT");
            if(oldVersion >= 56){
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _truck_length_set TEXT");
            }
            if(oldVersion >= 62){
                db.execSQL("ALTER TABLE GoodsCallLog ADD _truck_length_set TEXT");
            }
        }

        // Creates Promote for databases older than 276.
        if(baseVersion < 276){
            db.execSQL("CREATE TABLE IF NOT EXISTS Promote (_user_name TEXT,_telephone TEXT primary key,_update_time INTEGER,_install_time INTEGER);");
        }

        // Creates Accounts for databases older than 287.
        if(baseVersion < 287){
            db.execSQL("CREATE TABLE IF NOT EXISTS Accounts (_user_id INTEGER primary key," +
                    "_account TEXT , _password TEXT, _is_login INTEGER, _y_session TEXT, _user_type INTEGER, _update_time INTEGER );");
        }

        // Creates the three score tables, with the same columns as onCreate.
        if(baseVersion < 288){
            db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoods (_id INTEGER primary key, _title TEXT,_description TEXT,_picture TEXT," +
                    "_score_price INTEGER,_order_value INTEGER,_flag INTEGER,_goods_buy_count INTEGER,_update_time INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoodsBought (_id INTEGER primary key, _title TEXT,_description TEXT,_picture TEXT," +
                    "_score_price INTEGER,_owner_id INTEGER,_flag INTEGER,_bought_time INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGainRecord (_id INTEGER PRIMARY KEY, _title TEXT,_description TEXT,_score_gained INTEGER," +
                    "_owner_id INTEGER,_flag INTEGER,_gain_time INTEGER);");
            // The comment-count and order-string columns are appended to the existing Authenticate
            // table.
            db.execSQL("ALTER TABLE Authenticate ADD _good_comment_count INTEGER");
            db.execSQL("ALTER TABLE Authenticate ADD _normal_comment_count INTEGER");
            db.execSQL("ALTER TABLE Authenticate ADD _bad_comment_count INTEGER");
            db.execSQL("ALTER TABLE Authenticate ADD _order_string TEXT");
            // DealInfoItem is rebuilt empty at the current schema, so cached deal details are
            // discarded. Any DealInfoItem ALTERs from earlier steps in the same pass must still
            // succeed first, because they run on the old table before this drop.
            db.execSQL("DROP TABLE IF EXISTS DealInfoItem");
            db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT,_driver_id TEXT,_driver_truck_number TEXT,_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, _cargo_company_address TEXT, _cargo_name TEXT, _cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT,_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER,_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER," +
                    "_cargo_delivered_flag INTEGER,_cargo_evaluate_score INTEGER,_deliver_time INTEGER,_cargo_length REAL,_cargo_weight REAL,_freight INTEGER,_compen_money INTEGER);");
        }


        // Creates CompanyGoods and QuoteRecord with their current columns, and adds _pay_method to
        // DealItem.
        if(baseVersion < 291){
            db.execSQL("CREATE TABLE  IF NOT EXISTS CompanyGoods( _id INTEGER,_loadAddress  TEXT,_companyId INTEGER," +
                    "_lat REAL,_lon REAL,_end INTEGER, _type INTEGER, _companyContact TEXT,_companyTel TEXT, _start INTEGER,_startFather INTEGER,_startGrand INTEGER,_endFather INTEGER," +
                    "_endGrand INTEGER,_companyName TEXT,_updateTime INTEGER,_serviceId INTEGER,_serviceNumber TEXT,_description TEXT,_step INTEGER," +
                    "_goodsWeight REAL,_goodsCapacity REAL,_loadType INTEGER,_quotedPrice INTEGER,_truckType INTEGER," +
                    "_packType INTEGER,_loadTime INTEGER,_isRead INTEGER," +
                    "_truckCount INTEGER," +
                    "_truckLength REAL,_createTime INTEGER,_goodsName TEXT," +
                    " PRIMARY KEY(_id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS QuoteRecord ( _id INTEGER PRIMARY KEY, _driverId INTEGER, _companyName TEXT,_goodsName TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_updateTime INTEGER,_companyTel TEXT,_quotedPrice INTEGER,_order_id INTEGER," +
                    "_payStatus INTEGER,_loadTime INTEGER,_ownerId INTEGER,_truckType INTEGER,_createTime INTEGER,_truckLength REAL,_companyId INTEGER," +
                    "_goodsWeight REAL,_goodsCapacity REAL," +
                    "_truckCount REAL,_packType INTEGER,_money INTEGER,_payTime INTEGER,_payMethod INTEGER,_companyContact TEXT,_loadAddress TEXT," +
                    "_msgId INTEGER);");

            // _pay_method is part of the < 61 DealItem CREATE, so only a DealItem from before this
            // pass gets the ALTER.
            if(oldVersion >= 61) {
                db.execSQL("ALTER TABLE DealItem ADD _pay_method INTEGER");
            }
        }
        // Creates ComapnyGoodsEntry and InnerApp for databases older than 297.
        if(baseVersion < 297){
            db.execSQL(" CREATE TABLE IF NOT EXISTS ComapnyGoodsEntry(_id INTEGER,_company_goods_entry_type TEXT,_start_city INTEGER,_end_city INTEGER,_data TEXT," +
                    " PRIMARY KEY (_start_city,_end_city,_company_goods_entry_type))");
            // This InnerApp CREATE lacks _app_category_type, _banner_url and _current_user_id; the
            // < 310 and < 330 steps add them, and their ALTERs have no guard because no earlier
            // step creates InnerApp with those columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS InnerApp ( _app_id INTEGER PRIMARY KEY , _app_name TEXT,_app_desc TEXT,_app_icon_url TEXT,_app_install_type TEXT,_app_is_visual INTEGER," +
                    "_app_display_number INTEGER,_app_h5_url TEXT,_app_download_url TEXT,_app_version INTEGER,_enable_native_flag INTEGER,_app_component_name TEXT,_app_class_name TEXT," +
                    "_app_show_red_dot INTEGER,_inner_launch_url TEXT,_update_time INTEGER);");
        }
        // _pay_goods_name is part of the < 61 DealItem CREATE, so only a DealItem from before this
        // pass gets the ALTER.
        if(baseVersion < 301){
            if(oldVersion >= 61) {
                db.execSQL("ALTER TABLE DealItem ADD _pay_goods_name TEXT");
            }
        }
        // No DealItem CREATE in the upgrade steps has these six columns, so they are added without
        // a guard, whatever oldVersion was.
        if(baseVersion < 310){
            db.execSQL("ALTER TABLE DealItem ADD _title TEXT");
            db.execSQL("ALTER TABLE DealItem ADD _content TEXT");
            db.execSQL("ALTER TABLE DealItem ADD _type_desc TEXT");
            db.execSQL("ALTER TABLE DealItem ADD _picture_path TEXT");
            db.execSQL("ALTER TABLE DealItem ADD _change_sign TEXT");
            db.execSQL("ALTER TABLE DealItem ADD _detail_url TEXT");
            // Every cached InnerApp row is deleted before the two columns are appended; the table
            // itself is kept.
            db.execSQL(" DELETE FROM InnerApp");
            db.execSQL(" ALTER TABLE InnerApp ADD _app_category_type TEXT");
            db.execSQL(" ALTER TABLE InnerApp ADD _banner_url TEXT");
        }
        // Creates Advertisement and appends the current-user column to InnerApp.
        if(baseVersion < 330){
            db.execSQL("CREATE TABLE IF NOT EXISTS Advertisement (_id INTEGER primary key, _name TEXT,_advertiser TEXT," +
                    "_position_code INTEGER,_url TEXT,_pictures TEXT,_type INTEGER," +
                    "_sort INTEGER,_start_time INTEGER,_end_time INTEGER," +
                    "_create_time INTEGER,_update_time INTEGER,_frequency INTEGER,_entry_json_string INTEGER);");
            db.execSQL("ALTER TABLE InnerApp ADD _current_user_id INTEGER");

            // A database below 54 was rebuilt and skipped every step, so this guard holds whenever
            // the block is reached. A UserProfile from before 330 lacks these four columns.
            if(oldVersion >= 54) {
                db.execSQL("ALTER TABLE UserProfile ADD vip_pic TEXT");
                db.execSQL("ALTER TABLE UserProfile ADD vip_describe_url TEXT");
                db.execSQL("ALTER TABLE UserProfile ADD auth_pic TEXT");
                db.execSQL("ALTER TABLE UserProfile ADD vip_level INTEGER(1)");
            }
        }
        // DealInfoItem is dropped and rebuilt again with the same columns, discarding its cached
        // rows a second time for databases older than 350.
        if(baseVersion < 350 ) {
            db.execSQL("DROP TABLE IF EXISTS DealInfoItem");
            db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT,_driver_id TEXT,_driver_truck_number TEXT,_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, _cargo_company_address TEXT, _cargo_name TEXT, _cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT,_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER,_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER,_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER," +
                    "_cargo_delivered_flag INTEGER,_cargo_evaluate_score INTEGER,_deliver_time INTEGER,_cargo_length REAL,_cargo_weight REAL,_freight INTEGER,_compen_money INTEGER);");
        }
        // Adds _deposit_status to Authenticate and Goods unconditionally; SubsccribeMessages and
        // GoodsCallLog get it only when they were not created in this pass, since their CREATEs
        // include it.
        if(baseVersion < 361 ) {
            db.execSQL("ALTER TABLE Authenticate ADD _deposit_status INTEGER");
            db.execSQL("ALTER TABLE Goods ADD _deposit_status INTEGER");
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _deposit_status INTEGER");
            }
            if(oldVersion >= 62){
                db.execSQL("ALTER TABLE GoodsCallLog ADD _deposit_status INTEGER");
            }
        }
        // Advertisement is rebuilt empty. When oldVersion is below 330, the table created by the <
        // 330 step in this same pass is dropped and made again.
        if(baseVersion < 450 ) {
            db.execSQL("DROP TABLE IF EXISTS Advertisement");
            db.execSQL("CREATE TABLE IF NOT EXISTS Advertisement (_id INTEGER primary key, _name TEXT,_advertiser TEXT," +
                    "_position_code INTEGER,_url TEXT,_pictures TEXT,_type INTEGER," +
                    "_sort INTEGER,_start_time INTEGER,_end_time INTEGER," +
                    "_create_time INTEGER,_update_time INTEGER,_frequency INTEGER,_entry_json_string INTEGER);");
        }
        // Adds _cargo_name to Goods, and to SubsccribeMessages only when the < 56 step did not
        // just create it.
        if(baseVersion < 470 ) {
            db.execSQL("ALTER TABLE Goods ADD _cargo_name TEXT");
            if(oldVersion >= 56) {
                db.execSQL("ALTER TABLE SubsccribeMessages ADD _cargo_name TEXT");
            }
        }
        // GoodsCallLog made by the < 62 step already has _cargo_name, so only a table older than
        // this pass gets the column.
        if(baseVersion < 480) {
            if(oldVersion >= 62) {
                db.execSQL("ALTER TABLE GoodsCallLog ADD _cargo_name TEXT");
            }
        }
    }
}
