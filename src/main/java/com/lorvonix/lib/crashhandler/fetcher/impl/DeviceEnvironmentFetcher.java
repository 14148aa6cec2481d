/*
 * Answers device-level report items from Build constants and from system services reached through
 * the Environment's context. Memory figures and display metrics are queried once and kept in
 * fields. Later fetches on the same instance return the values from that first query. Every item
 * is "" while Environment is not set up, and for any type not handled.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.util.DeviceUtil;

import org.json.JSONArray;

import static com.lorvonix.lib.crashhandler.model.ReportItemType.*;

@Fetcher
public class DeviceEnvironmentFetcher implements IReportItemFetcher {
    private ActivityManager.MemoryInfo memoryInfo;
    private DisplayMetrics dm;

    @Override
    @Fetch({BRAND, DEVICE_FEATURES,AVAILABLE_MEM_SIZE,DEVICE_ID,DISPLAY,PHONE_MODEL,PRODUCT,TOTAL_MEM_SIZE})
    public Object fetch(ReportItemType reportItemType) {
        Object result = "";
        // Checked before the context is read, so no item touches a system service without
        // Environment.
        if(Environment.get()==null){
            result = "";
            return result;
        }
        Context ctx = Environment.get().getCtx();
        if(BRAND.equals(reportItemType)){
            result=  Build.BRAND;
        }else if(DEVICE_FEATURES.equals(reportItemType)){
            PackageManager packageManager = ctx.getPackageManager();
            JSONArray featuresArray = new JSONArray();
            FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
            // Feature names go into the array in the order PackageManager returns them; the OpenGL
            // ES entry has no name and is stored as null.
            for(FeatureInfo info:features){
                featuresArray.put(info.name);
            }
            result = featuresArray;
        }else if(AVAILABLE_MEM_SIZE.equals(reportItemType)){
            // AVAILABLE_MEM_SIZE and TOTAL_MEM_SIZE share this one snapshot, so free memory is not
            // re-read on later calls.
            if(memoryInfo == null){
                getMemoryInfo(ctx);
            }
            result = memoryInfo.availMem+"";
        }else if(DEVICE_ID.equals(reportItemType)){
            result = DeviceUtil.genDeviceUUID(ctx);
        }else if(DISPLAY.equals(reportItemType)){
            // The metrics are read from the default display once, and the same object is reused
            // for every later DISPLAY fetch.
            if(dm == null){
                Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                dm = new DisplayMetrics();
                display.getMetrics(dm);

            }
            result = dm.toString();
        }else if(PHONE_MODEL.equals(reportItemType)){
            result = Build.MODEL;
        }else if(PRODUCT.equals(reportItemType)){
            result = Build.PRODUCT;
        }else if(TOTAL_MEM_SIZE.equals(reportItemType)){
            if(memoryInfo == null){
                getMemoryInfo(ctx);
            }
            // totalMem exists only from API 16, so older devices leave the total as "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                result = memoryInfo.totalMem+"";
            }
        }

        return result;
    }

    /**
     * Fills the memoryInfo field in place instead of returning a value; callers read the field
     * afterward.
     */
    private void getMemoryInfo(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
    }
}
