/*
 * Feeds the statistics manager with user context on demand. City id, user id and location are read
 * from AppPreferences at call time, and an extras map is added.
 */
package com.fentadex.logistics;

import com.lib.fentadex.common.statistics.StatisticsManager;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;

import java.util.HashMap;
import java.util.Map;

class StatisticsInfoProvider implements StatisticsManager.LogInfoProvider {
    final LogisticsApplication application;

    StatisticsInfoProvider(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public int getLocalCityId() {
        return AppPreferences.getLastCityId();
    }

    @Override
    public long getUserId() {
        return AppPreferences.getUserId();
    }

    @Override
    public double[] getLocation() {
        return AppPreferences.getLocation();
    }

    @Override
    public Map<String, Object> getExtras() {
        // A new map is built on every call. It holds a fixed app_channel value and the current
        // adjust_time and adjust_error values from AdjustTime.
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_channel", "mumayi");
        extras.put("adjust_time", AdjustTime.get());
        extras.put("adjust_error", AdjustTime.getErrorMills());

        return extras;
    }
}
