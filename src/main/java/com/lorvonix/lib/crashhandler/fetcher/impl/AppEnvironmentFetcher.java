/*
 * Answers app-level report items from the Android Context held by Environment. These cover package
 * metadata, the app's files directory, Environment's start time and app id, and selected
 * BuildConfig constants read by reflection. The PackageInfo is looked up on first need and then
 * reused for both version items. A type it doesn't handle, or a lookup that fails, yields "".
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

import static com.lorvonix.lib.crashhandler.model.ReportItemType.*;

@Fetcher
public class AppEnvironmentFetcher implements IReportItemFetcher {
    private Context ctx;
    private PackageInfo info;


    /**
     * Fails at construction when Environment is missing; FetchersManager catches this and leaves
     * the app items unregistered.
     */
    public AppEnvironmentFetcher() throws Exception {
        if(Environment.get()==null){
            throw new Exception("Environ not inited!");
        }else{
            ctx = Environment.get().getCtx();
        }
    }


    @Override
    @Fetch({APPLICATION_ID, APP_START_DATE, APP_VERSION_CODE, BUILD_CONFIG,FILE_PATH,PACKAGE_NAME,APP_VERSION_NAME})
    public Object fetch(ReportItemType reportItemType) {
        Object result = "";


        // Picks the context up again if it was still null when the object was built.
        if(ctx == null) {
            ctx = Environment.get().getCtx();
        }

        if(APP_VERSION_CODE.equals(reportItemType)){
            // Both version branches share this cached PackageInfo, so only the first of them
            // queries PackageManager. If that lookup throws, info stays null and the next call
            // tries again.
            if(info == null){
                try {
                    info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if(info!=null) {
                // versionCode is an int turned into text, e.g. 12 becomes "12".
                result = info.versionCode +"";
            }
        }else if(APP_VERSION_NAME.equals(reportItemType)){
            if(info == null){
                try {
                    info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if(info!=null) {
                result = info.versionName;
            }
        }else if(APP_START_DATE.equals(reportItemType)){
            if(Environment.get()==null){
                result = "";
            }else{
                result = Environment.get().getAppStartTime()+"";
            }
        }else if(APPLICATION_ID.equals(reportItemType)){
            result = Environment.get().getAppId();
        }else if(USER_ID.equals(reportItemType)){
            result = Environment.get().getUserId();
        }else if(FILE_PATH.equals(reportItemType)){
            result = ctx.getFilesDir().getAbsolutePath();
        }else if(PACKAGE_NAME.equals(reportItemType)){
            result = ctx.getPackageName();
        }else if(BUILD_CONFIG.equals(reportItemType)){
            JSONObject buildConfig = new JSONObject();
            // Each name is read as a public static field of BuildConfig; a field that cannot be
            // read stores "" under its name instead of dropping the key.
            String[] checkFields = new String[]{"DEBUG","APPLICATION_ID","BUILD_TYPE","FLAVOR","VERSION_CODE","VERSION_NAME"};
            for (String field: checkFields){
                try {
                    buildConfig.put(field,getBuildConfigValue(field));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = buildConfig;
        }

        return result;
    }

    /**
     * Loads the class named by the package name plus ".BuildConfig", e.g. package "com.example"
     * and field "DEBUG" reads com.example.BuildConfig.DEBUG. It finds BuildConfig only when that
     * class sits in a Java package with the same name as the app's package. In that case, or when
     * the field is missing or not accessible, it returns "".
     */
    public Object getBuildConfigValue(String fieldName) {
        Class<?> clazz;
        Object value = "";
        try {
            clazz = Class.forName(ctx.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            value = field.get(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
