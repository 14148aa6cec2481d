/*
 * Receives the elapsed load time measured by a task tracker and writes it to the log under the
 * "AppBox" tag. It also reports it as info event "service_load" in group "VAS", with the time as a
 * string under key "time".
 */
package com.fentadex.logistics.facilities;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import app.logging.EventReporter;
import app.util4.TaskTracker;

class LoadTimeListener  implements  TaskTracker.Listener{
    final ServiceContentController view;
    LoadTimeListener(ServiceContentController view) {
        this.view = view;
    }


    @Override
    public void onFinished(long spanTime) {
        Map<String, String> map = new HashMap<>();
        map.put("time", "" + spanTime);
        LogUtil.i("AppBox", "loadTime:" + spanTime);
        EventReporter.getInstance(LogisticsApplication.getInstance().getBaseContext()).logInfoWithMap("VAS",
                "service_load", map);
    }
}
