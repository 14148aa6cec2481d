/*
 * Each sync fetches a list over QuoteApi, checks it, turns each JSON item into a model record and
 * inserts it through the ContentResolver. Failures come out as exceptions carrying the server's
 * error message, so callers must catch them. The returned count is the number of items received.
 * Goods keep their read flag because the old value is looked up before the new row is written;
 * markRead sets the flag later.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.CompanyGoodsRecord;
import com.fentadex.logistics.model.QuoteRecord;
import com.google.gson.JsonObject;
import com.lorvonix.lib.network.core.ServiceManager;

import org.json.JSONObject;

import java.util.List;

import api.model.PlaceholderModel;

/**
 * Brings the company goods and the driver's quotes from the server into the CompanyGoods and
 * QuoteRecord tables the screens list. Goods already seen keep their read flag.
 */
public class QuoteStore {

    /** Stores the goods companies have put up; returns how many there are. */
    public static int syncCompanyGoods(Context context) throws Exception {
        QuoteApi.ListResponse response = ServiceManager.getService(QuoteApi.class)
                .companyGoods(new PlaceholderModel()).execute().body();
        List<JsonObject> list = checked(response);
        ContentResolver resolver = context.getContentResolver();
        for (JsonObject item : list) {
            // Gson's JsonObject is turned back into text and parsed again as org.json, the type
            // the record constructors take.
            CompanyGoodsRecord record = new CompanyGoodsRecord(new JSONObject(item.toString()));
            // Looked up before the insert, so the row written carries the flag of any earlier
            // copy; new goods get 0.
            record.setIsRead(isRead(resolver, record.getMessageId()));
            resolver.insert(CompanyGoodsRecord.contentUri, record.toContentValues());
        }
        // Counts the items received, not the rows changed in the table.
        return list.size();
    }

    /** Stores the signed-in driver's quotes; returns how many there are. */
    public static int syncQuotes(Context context) throws Exception {
        return save(context, ServiceManager.getService(QuoteApi.class)
                .quotes(new PlaceholderModel()).execute().body());
    }

    /** Stores the server's current state of one quote. */
    static int syncQuote(Context context, long quoteId) throws Exception {
        return save(context, ServiceManager.getService(QuoteApi.class)
                .quoteDetail(new QuoteApi.QuoteIdRequest(quoteId)).execute().body());
    }

    /** Marks a goods message as read. */
    static void markRead(Context context, long msgId) {
        // Only the read column is set; the rest of the row stays as stored, and no row with that
        // id means nothing changes.
        ContentValues values = new ContentValues();
        values.put(CompanyGoodsRecord.isReadColumn, 1);
        context.getContentResolver().update(CompanyGoodsRecord.contentUri, values,
                CompanyGoodsRecord.idColumn + "=?", new String[]{String.valueOf(msgId)});
    }

    private static int save(Context context, QuoteApi.ListResponse response) throws Exception {
        List<JsonObject> list = checked(response);
        // Read once, so every quote stored in this call is tagged with the driver signed in now.
        long userId = AppPreferences.getUserId();
        for (JsonObject item : list) {
            QuoteRecord record = new QuoteRecord(new JSONObject(item.toString()), userId);
            context.getContentResolver().insert(QuoteRecord.CONTENT_URI, record.toContentValues(record));
        }
        return list.size();
    }

    private static List<JsonObject> checked(QuoteApi.ListResponse response) throws Exception {
        // A null body, a refused answer and a missing list all fail the same way; an empty list
        // passes and stores nothing.
        if (response == null || !response.isSuccess() || response.list == null) {
            throw new Exception(response == null ? "" : response.getErrorMsg());
        }
        return response.list;
    }

    private static int isRead(ContentResolver resolver, Long msgId) {
        Cursor cursor = resolver.query(CompanyGoodsRecord.contentUri, new String[]{CompanyGoodsRecord.isReadColumn},
                CompanyGoodsRecord.idColumn + "=?", new String[]{String.valueOf(msgId)}, null);
        // Stays 0 when the cursor is null or has no row, so goods not yet stored count as unread.
        int read = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                read = cursor.getInt(0);
            }
            cursor.close();
        }
        return read;
    }
}
