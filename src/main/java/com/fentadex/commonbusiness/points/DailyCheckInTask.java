/*
 * Sends the daily check-in points event at most once per calendar day. Run checks that the context
 * is still alive, that the points switch in remote config is on, and which day was last stored,
 * then enqueues a save request whose callback ignores the result.
 */
package com.fentadex.commonbusiness.points;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib_config_center.ConfigManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//每日签到
public class DailyCheckInTask implements Runnable {
    private final static String LAST_CHECK_IN_KEY = "lst_chk_in";
    /**
     * Held weakly so that a queued task does not keep its context alive; once that context is
     * collected, run does nothing.
     */
    private WeakReference<Context> contextRef;

    public DailyCheckInTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void run() {
        if (!shouldCheckIn()) {
            return;
        }

        PointsRequests.savePoints(SavePointRequest.EVENT_DAILY_CHECK_IN)
                .enqueue(new SavePointCallback(this));
    }

    private boolean shouldCheckIn() {
        if (contextRef.get() == null) {
            return false;
        }

        if (!isPointsEnabled()) {
            return false;
        }

        SharedPreferences sp = contextRef.get().getSharedPreferences("points", Context.MODE_PRIVATE);
        int lastCheckInDate = sp.getInt(LAST_CHECK_IN_KEY, -1);
        // Today as an eight-digit yyyyMMdd integer, with the year digits first, so a later day
        // always compares greater, even across a month or year end.
        int currentDate = Integer.valueOf(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        if (lastCheckInDate < 0 || currentDate > lastCheckInDate) {
            // Stored before the request is sent, so a request that fails is not retried until the
            // next day.
            sp.edit().putInt(LAST_CHECK_IN_KEY, currentDate).apply();
            return true;
        }

        return false;
    }

    private static boolean isPointsEnabled() {
        return ConfigManager.getInstance().getCommonConfig().isPointsOpen();
    }
}
