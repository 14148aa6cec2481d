/*
 * Persists freight data through three provider URIs: Goods rows, GoodsRecord rows listing goods,
 * and GoodsCallLog rows recording each call made. The single eagerly created instance holds no
 * state, and callers pass a Context on each call. AppPreferences.getUserId supplies the owner both
 * for the latest-update lookup and for every call log. logCall dispatches on the concrete
 * FreightSource type to one of two routines that copy the item into a GoodsCallLog stamped with
 * the current time. The read helpers leave closing cursors to the caller, while queries opened
 * here close their own.
 */
package category.store;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FreightSource;
import com.fentadex.logistics.model.Goods;
import com.fentadex.logistics.model.GoodsCallLog;
import com.fentadex.logistics.model.GoodsRecord;
import com.fentadex.logistics.model.SubscribeMessage;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;

public class CallLogDao {
    private static CallLogDao instance = new CallLogDao();

    public static CallLogDao getInstance() {
        return instance;
    }

    /**
     * 增加一条新纪录
     *
     * @param record 新纪录
     */
    public boolean insertRecord(Context ctx, Goods record) {
        // Returns true whatever the provider does with the row, and the Uri returned by insert is
        // discarded.
        ctx.getContentResolver().insert(
                Goods.CONTENT_URI, record.getContentValues());
        return true;
    }

    /**
     * 通过id查找记录
     */
    private Goods findByGoodsId(Context context, long goodsId) {
        // Matches on _goods_id rather than _id and reads only the first row. Null comes back when
        // nothing matches or reading throws, and the cursor is closed either way.
        Goods goods = null;
        Cursor cursor = context.getContentResolver().query(Goods.CONTENT_URI,
                null, "_goods_id=?",
                new String[]{goodsId + ""}, null);
        try {
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                goods = readRecord(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            goods = null;
        } finally {
            CleanUtils.closeCursor(cursor);
        }
        return goods;
    }

    /**
     * get record list from cursor
     */
    public ArrayList<Goods> readRecords(Cursor cursor) {
        ArrayList<Goods> list = null;
        // A null or empty cursor gives null, not an empty list, so callers get null to check
        // before iterating.
        if (cursor == null || cursor.getCount() <= 0) {
            return list;
        }
        list = new ArrayList<Goods>();
        // Iteration continues from the cursor's current position, so a fresh cursor at position -1
        // yields every row.
        while (cursor.moveToNext()) {
            list.add(new Goods(cursor));
        }
        return list;
    }

    /**
     * get one record from current position
     */
    private Goods readRecord(Cursor cursor) {
        // Builds from whatever row the cursor is on, so the caller positions it first, as
        // findByGoodsId does with moveToFirst.
        return cursor == null ? null : new Goods(cursor);
    }

    /**
     * get call record list from cursor
     */
    public ArrayList<GoodsRecord> readCalls(Cursor cursor) {
        ArrayList<GoodsRecord> list = null;
        // Follows the same rule as readRecords: null for a null or empty cursor, and the caller
        // closes the cursor.
        if (cursor == null || cursor.getCount() <= 0) {
            return list;
        }
        list = new ArrayList<GoodsRecord>();
        while (cursor.moveToNext()) {
            list.add(new GoodsRecord(cursor));
        }
        // cursor 由调用者关闭
        return list;
    }

    public long getLatestUpdateTime(Context ctx) {
        // Limited to rows owned by the user id stored in preferences, with the newest _update_time
        // first.
        Cursor cursor = ctx.getContentResolver().query(Goods.CONTENT_URI, null, "_owner_id=?", new String[]{AppPreferences.getUserId() + ""}, "_update_time DESC"
        );
        // Long.MIN_VALUE rather than 0 marks that this owner has no rows, so callers comparing
        // against it receive a negative value in that case.
        long time = Long.MIN_VALUE;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        if (cursor != null)
            cursor.close();

        return time;
    }

    /**
     * add goods records
     *
     * @param records records to insert
     */
    public void insertAll(Context ctx, ArrayList<GoodsRecord> records) {
        // All rows go through a single bulkInsert call instead of one insert per record; an empty
        // list sends an empty array.
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (GoodsRecord record : records) {
            valuesList.add(record.getContentValues());
        }

        ctx.getContentResolver().bulkInsert(
                GoodsRecord.CONTENT_URI,
                valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * 在线货源，增加一条新纪录
     *
     * @param record 新纪录
     */
    public void insertCall(Context ctx, GoodsRecord record) {
        ctx.getContentResolver().insert(
                GoodsRecord.CONTENT_URI, record.getContentValues());
    }

    /**
     * delete the goods records whose nearby flag equals the given value
     */
    public void deleteNearby(Context ctx, int nearbyFlag) {
        // The delete runs only if a provider client for the URI can be acquired, and the client is
        // released in finally even if delete throws.
        ContentProviderClient client = ctx.getContentResolver().acquireContentProviderClient(GoodsRecord.CONTENT_URI);
        if (client != null) {
            try {
                // nearbyFlag is matched as text against _is_near_by; for example, 1 becomes the
                // argument "1".
                ctx.getContentResolver().delete(
                        GoodsRecord.CONTENT_URI,
                        "_is_near_by=?",
                        new String[]{nearbyFlag + ""});
            } finally {
                client.release();
            }
        }
    }

    public void logCall(Context ctx, FreightSource freightSource) {
        // Any other FreightSource subtype, and null, writes nothing, since instanceof is false for
        // null.
        if (freightSource instanceof GoodsRecord) {
            logGoodsCall(ctx, (GoodsRecord) freightSource);
        } else if (freightSource instanceof SubscribeMessage) {
            logMessageCall(ctx, (SubscribeMessage) freightSource);
        }
    }

    /**
     * A null item writes nothing. The owner id comes from preferences and the call time from the
     * clock when the call is logged, not from the item.
     */
    public void logGoodsCall(Context ctx, GoodsRecord item) {
        if (item != null) {
            GoodsCallLog log = new GoodsCallLog();

            log.setAuthFlag(item.getAuthFlag());
            log.setContactName(item.getContactName());
            log.setEnd(item.getEnd());
            log.setStart(item.getStart());
            log.setGoods_picture(item.getGoods_picture());
            log.setId(item.getId());
            log.setLandlines(item.getLandlines());
            log.setTruckType(item.getTruckType());
            log.setWeight(item.getWeight());
            log.setType(item.getType());
            log.setStart(item.getStart());
            log.setUpdateTime(item.getUpdateTime());
            log.setUserId(item.getUserId());
            log.setVolume(item.getVolume());
            log.setOwnerId(AppPreferences.getUserId());
            log.setCallTime(System.currentTimeMillis());
            log.setContactNumber(item.getContactNumber());
            log.setDealCount(item.getDealCount());
            log.setMessageCount(item.getMessageCount());
            log.setTruckLengthSet(item.getTruckLengthSet());
            log.setDepositStatus(item.getDepositStatus());
            log.setCargoName(item.getCargoName());
            ctx.getContentResolver().insert(GoodsCallLog.CONTENT_URI, log.getContentValues());
        }
    }

    public void logMessageCall(Context ctx, SubscribeMessage item) {
        // Expects a non-null item. The log's id comes from getMessageId, and the company,
        // description, online-warrant and truck-length fields are copied only on this path.
        GoodsCallLog log = new GoodsCallLog();
        log.setAuthFlag(item.getAuthFlag());
        log.setCompanyAddress(item.getCompanyAddress());
        log.setCompanyName(item.getCompanyName());
        log.setContactName(item.getContactName());
        log.setDescription(item.getDescription());
        log.setEnd(item.getEnd());
        log.setStart(item.getStart());
        log.setGoods_picture(item.getGoods_picture());
        log.setId(item.getMessageId());
        log.setLandlines(item.getLandlines());
        log.setOnlineWarrantSupportFlag(item.getOnlineWarrantSupport());
        log.setTruckLength(item.getTruckLength());
        log.setTruckType(item.getTruckType());
        log.setWeight(item.getWeight());
        log.setType(item.getType());
        log.setStart(item.getStart());
        log.setUpdateTime(item.getUpdateTime());
        log.setUserId(item.getUserId());
        log.setVolume(item.getVolume());
        log.setOwnerId(AppPreferences.getUserId());
        log.setCallTime(System.currentTimeMillis());
        log.setContactNumber(item.getContactNumber());
        log.setDealCount(item.getDealCount());
        log.setMessageCount(item.getMessageCount());
        log.setTruckLengthSet(item.getTruckLengthSet());
        log.setDepositStatus(item.getDepositStatus());
        log.setCargoName(item.getCargoName());

        ctx.getContentResolver().insert(GoodsCallLog.CONTENT_URI, log.getContentValues());
    }

    public void insertLog(Context ctx, GoodsCallLog log) {
        // The log's call time is overwritten with the current time before insert, so the passed
        // object is changed.
        log.setCallTime(System.currentTimeMillis());
        ctx.getContentResolver().insert(GoodsCallLog.CONTENT_URI, log.getContentValues());
    }

    /**
     * clear all goods records
     */
    public void clearCalls(Context ctx) {
        // Deletes every GoodsRecord row whatever its owner, then notifies observers so that lists
        // reload empty.
        ctx.getContentResolver().delete(GoodsRecord.CONTENT_URI, null, null);
        ctx.getContentResolver().notifyChange(GoodsRecord.CONTENT_URI, null);
    }
}
