/*
 * Processes a server response that carries a versioned brand/type list, using a local SQLite
 * database as its cache. When the response's version differs from cachedVersion, the carbrand and
 * cartype tables are emptied and refilled, and the new version is saved under "cityVersion" in
 * PrefStore. It then reads back either all brand names (style 23) or the type names of
 * activity.brandName (style 24) into a fresh rootItems list. That list becomes currentItems before
 * the adapter is notified. A JSON parse error is logged and skips everything after it, including
 * the list refresh.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.city.StringPair;
import app.callback.LoadingResponseHandler;
import app.util.CommonUtils;
import app.util.DataHelper;
import app.util.PrefStore;

class CityDbLoadCallback extends LoadingResponseHandler {
    final CityActivity activity;
    /**
     * Version the caller already holds; it is compared with equals against the response's version,
     * so it must not be null.
     */
    private final String cachedVersion;

    CityDbLoadCallback(CityActivity activity, final Activity hostActivity, final LinearLayout progressLayout, String cachedVersion) {
        super(hostActivity, progressLayout);
        this.activity = activity;
        this.cachedVersion = cachedVersion;
    }

    @Override
    public void onSuccess(String response) {
        try {
            activity.database = activity.dbHelper.openDatabase();
            JSONObject json = new JSONObject(response);
            JSONObject obj = json.getJSONObject("body");
            String latestVersion = DataHelper.INSTANCE.getJsonString(obj, "version");
            // Any difference, not only a newer version, triggers a full rewrite; an equal version
            // goes straight to reading the existing tables.
            if (!cachedVersion.equals(latestVersion)) {
                Log.i("garvimex", "write city db");
                JSONArray arr = obj.getJSONArray("list");
                //更新
                activity.database.delete("carbrand", null, null);
                // Both tables are cleared before inserting, so no rows from an earlier list remain
                // next to the new ones.
                activity.database.delete("cartype", null, null);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject brandObj = arr.getJSONObject(i);
                    String bName = DataHelper.INSTANCE.getJsonString(brandObj, "brand");
                    StringPair item = new StringPair();
                    item.setFirst(bName);
                    item.setSecond("111");
                    ContentValues values1 = new ContentValues();
                    values1.put("brandname", DataHelper.INSTANCE.getJsonString(brandObj, "brand"));
                    activity.database.insert("carbrand", "", values1);
                    // Each type row stores its brand name so that style 24 can filter types by
                    // brandname.
                    JSONArray subArr = brandObj.getJSONArray("list");
                    for (int j = 0; j < subArr.length(); j++) {
                        JSONObject typeObj = subArr.getJSONObject(j);
                        ContentValues values = new ContentValues();
                        values.put("brandname", bName);
                        values.put("typename", DataHelper.INSTANCE.getJsonString(typeObj, "name"));
                        activity.database.insert("cartype", "", values);
                    }
                }
                // The version is saved only after all inserts have finished; a JSON error midway
                // keeps the old version, so the next load rewrites again.
                PrefStore.getInstance(CityActivity.appContext).putString("cityVersion", latestVersion);
            }
            activity.rootItems = new ArrayList<StringPair>();
            Cursor cur = null;
            String sql = "";
            String[] pValues = null;
            try {
                // Only styles 23 and 24 set a query; with style 24 the brand name is bound as the
                // single parameter.
                switch (activity.style) {
                    case 23:
                        sql = "select * from carbrand ";
                        break;

                    case 24:
                        sql = "select * from cartype where brandname=?";
                        pValues = new String[]{activity.brandName};
                        break;
                    default:
                        break;
                }
                cur = activity.database.rawQuery(sql, pValues);
                // The loop stops while the cursor is on the last row, so that row is read after
                // the loop. For example, with three rows, rows one and two are read in the loop
                // and row three after it.
                cur.moveToFirst();
                switch (activity.style) {
                    case 23:
                        while (!cur.isLast()) {
                            String name = cur.getString(cur.getColumnIndex("brandname"));
                            StringPair leaf = new StringPair();
                            leaf.setFirst(name);
                            activity.rootItems.add(leaf);
                            cur.moveToNext();
                        }
                        //加入最后一行
                        String name = cur.getString(cur.getColumnIndex("brandname"));
                        StringPair leaf = new StringPair();
                        leaf.setFirst(name);
                        activity.rootItems.add(leaf);
                        break;

                    case 24:
                        while (!cur.isLast()) {
                            String name2 = cur.getString(cur.getColumnIndex("typename"));
                            StringPair leaf2 = new StringPair();
                            leaf2.setFirst(name2);
                            activity.rootItems.add(leaf2);
                            cur.moveToNext();
                        }
                        String name2 = cur.getString(cur.getColumnIndex("typename"));
                        StringPair leaf2 = new StringPair();
                        leaf2.setFirst(name2);
                        activity.rootItems.add(leaf2);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.logInfo(e.toString());
            }
            activity.dbHelper.closeHelper();
            activity.database.close();
            // currentItems now refers to the same list object as rootItems, replacing the list it
            // held before.
            activity.currentItems = activity.rootItems;
            activity.adapter.notifyDataSetChanged();
            activity.postRefresh();
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure(JSONObject failure) {
        Log.i("garvimex", failure.toString());
    }
}
