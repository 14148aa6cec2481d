/*
 * Keeps the place database in sync. init runs one sync on a pooled thread and registers this
 * singleton as a receiver for ACTION_UPDATE_PLACE_DATABASE, and each such broadcast runs another
 * sync through PlaceDbInitTask. shutdown removes that registration, so it must follow init.
 */
package com.fentadex.logistics.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.place2.CityUpdater;

import com.lorvonix.lib.util.ThreadPoolUtils;
import com.lorvonix.lib.util.logger.LogUtils;

public class PlaceDBManagerService extends BroadcastReceiver {

    private static PlaceDBManagerService instance = null;

    public static final String ACTION_UPDATE_PLACE_DATABASE = "com.fentadex.logistics.action.update_place_database";

    private Context context;

    /**
     * Package-visible so that PlaceDbInitTask can call syncCities on it.
     */
    CityUpdater placeDbLoader = new CityUpdater();

    private PlaceDBManagerService(Context context) {
        // Registration is made on the application context, which outlives the service that created
        // the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized PlaceDBManagerService getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new PlaceDBManagerService(context);
        return instance;
    }

    public void init() {
        LogUtils.i("PlaceDBManagerService====init");
        updatePlaceDatabase();
        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_PLACE_DATABASE);
        context.registerReceiver(this, intentFilter);
    }

    public void shutdown() {
        context.unregisterReceiver(this);
    }

    private void updatePlaceDatabase() {
        ThreadPoolUtils.executeNewTask(new PlaceDbInitTask(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("PlaceDBManagerService====" + intent.getAction());
        // Actions other than the update action are only logged.
        if (ACTION_UPDATE_PLACE_DATABASE.equals(intent.getAction())) {
            updatePlaceDatabase();
        }
    }
}
