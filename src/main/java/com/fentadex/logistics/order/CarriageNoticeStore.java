/*
 * Remembers the last few order ids for which a carriage notice was handled. It keeps them in the
 * default SharedPreferences as one comma-separated string, and both methods read that single
 * shared entry.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fentadex.logistics.LogisticsApplication;

public class CarriageNoticeStore {

    private static final String KEY_CARRIAGE_NOTICE = "carriage_notice";
    /**
     * Once the list holds this many ids, save drops the oldest before appending.
     */
    private static final int MAX_RECORDS = 5;
    private static final String SEPARATOR = ",";

    /**
     * Appends the id at the end, so the list runs oldest first. Example: with "1,2,3,4,5" stored,
     * save(6) skips index 0 and writes "2,3,4,5,6". With fewer ids the new one is concatenated
     * after a comma. It does not check for duplicates, so an id already present is appended again.
     */
    public static void save(long orderId) {
        SharedPreferences sp = getPreferences();
        String texts = sp.getString(KEY_CARRIAGE_NOTICE, "");
        if (!TextUtils.isEmpty(texts)) {
            String[] ids = texts.split(SEPARATOR);
            if (ids.length >= MAX_RECORDS) {
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < ids.length; i++) {
                    builder.append(ids[i]).append(SEPARATOR);
                }
                builder.append(String.valueOf(orderId));
                texts = builder.toString();
            } else {
                texts = texts.concat(SEPARATOR).concat("" + orderId);
            }
        } else {
            texts = "" + orderId;
        }
        // commit writes synchronously, so a contains call made right after sees the new list.
        sp.edit()
                .putString(KEY_CARRIAGE_NOTICE, texts)
                .commit();
    }

    /**
     * With nothing stored, the wrapped text is ",," and no id matches.
     */
    public static boolean contains(long orderId) {
        SharedPreferences sp = getPreferences();
        String texts = sp.getString(KEY_CARRIAGE_NOTICE, "");
        // match whole ids only, so that e.g. 12 is not found inside 123
        return (SEPARATOR + texts + SEPARATOR).contains(SEPARATOR + orderId + SEPARATOR);
    }

    private static SharedPreferences getPreferences() {
        Context context = LogisticsApplication.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
