/*
 * Answers report items that belong to one crash. It reads the thread and throwable from the
 * CrashScene given at construction and the user id from Environment. Because it needs that scene,
 * FetchersManager's static block does not create it. It is registered on a manager instance
 * through addFetcher, where its types replace any fetchers registered earlier for them. Types it
 * doesn't handle yield "".
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lorvonix.lib.crashhandler.model.ReportItemType.*;

@Fetcher
public class CrashInfoFetcher implements IReportItemFetcher {
    private CrashScene scene;

    public CrashInfoFetcher(CrashScene scene) {
        this.scene = scene;
    }


    @Override
    @Fetch({APP_CRASH_DATE, USER_ID, CUSTOM_DATA,EXCEPTION,THREAD_DETAILS,STACK_TRACE})
    public Object fetch(ReportItemType reportItemType) {
        Object result = "";
        if(APP_CRASH_DATE.equals(reportItemType)){
            // The time is taken when this item is fetched, not read from the scene, so it matches
            // the crash only as closely as the fetch follows it.
            result = System.currentTimeMillis()+"";
        }else if(USER_ID.equals(reportItemType)){
            result = Environment.get().getUserId();
        }else if(CUSTOM_DATA.equals(reportItemType)){
            result = "";
        }else if(THREAD_DETAILS.equals(reportItemType)){
            JSONObject object = new JSONObject();
            try {
                object.put("name",scene.getCurrentThread().getName());
                object.put("id",scene.getCurrentThread().getId());
                object.put("priority",scene.getCurrentThread().getPriority());
                // A thread that has ended has no group, so the group name falls back to "".
                object.put("groupName",scene.getCurrentThread().getThreadGroup()==null?"":scene.getCurrentThread().getThreadGroup().getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = object;
        }else if(STACK_TRACE.equals(reportItemType)){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(out);
            PrintStream printer = new PrintStream(bos);
            scene.getThrowable().printStackTrace(printer);
            try {
                // Closing the buffered stream flushes its bytes into out. This PrintStream does
                // not flush on its own, so reading out before the close could give a partial or
                // empty trace.
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Decodes with the default charset, the same one the PrintStream used to encode
                // the text.
                result = out.toString(Charset.defaultCharset().name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }


        }else if(EXCEPTION.equals(reportItemType)){
            if(scene != null && scene.getThrowable() != null) {
                result = scene.getThrowable().toString();
            }
        }
        return result;
    }
}
