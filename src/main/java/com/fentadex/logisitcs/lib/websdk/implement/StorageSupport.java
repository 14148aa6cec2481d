/*
 * Lets a WebView page keep long strings as files named by a key in a cache directory. saveLongStr
 * rejects keys that resolve outside that directory and creates the file if needed. It then deletes
 * the file for an empty value or writes the value, and reports to the status callback and a
 * statistics event. getLongStr reads a file back, or returns "" when the key is rejected or has no
 * file.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.diskcache.CacheManager;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import util.TextFileUtil;

import share2.ShareSdk;

import java.io.File;
import java.io.IOException;

public class StorageSupport{

    private Context mContext;
    /**
     * May be null; reportResult then skips the status report.
     */
    private ShareSdk.StorageStatusCallback provider;
    public StorageSupport(Context context,ShareSdk.StorageStatusCallback statusProvider){
        // Only the application context is kept, so this object does not hold on to the Context it
        // was given.
        mContext = context.getApplicationContext();
        provider = statusProvider;
    }

    /**
     * Only the write-result report is posted to the main thread; the earlier failure branches call
     * reportResult on the calling thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void saveLongStr(final String key,final String value,final String callId){
        CacheManager cacheManager = CacheManager.getInstance();
        Context context = cacheManager.getContext();
        File directory = context.getCacheDir();

        File targetFile = new File(directory,key);
        // Example: with directory /data/cache, key "../prefs" resolves to /data/prefs, which lacks
        // the prefix "/data/cache/", so the call fails with ERR_ILLEGAL_ARG; an empty key resolves
        // to the directory itself and fails the same way.
        if (!isInsideDirectory(directory, targetFile)){
            reportResult(false, callId);
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                    .withScenario("h5_call_native")
                    .withMethod("saveLongStr")
                    .withErrorMsg("ERR_ILLEGAL_ARG")
                    .withCallback(callId));
            return;
        }
        // The file is created before the empty-value check, so clearing a key that never existed
        // creates the file and then deletes it.
        if (!targetFile.exists()){
            try{
                boolean result = targetFile.createNewFile();

                if (!result){
                    reportResult(false, callId);
                    JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                            .withScenario("h5_call_native")
                            .withMethod("saveLongStr")
                            .withErrorMsg("create file failed")
                            .withCallback(callId));
                    return;
                }
            }catch (IOException e){
                e.printStackTrace();
                reportResult(false, callId);
                JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                        .withScenario("h5_call_native")
                        .withMethod("saveLongStr")
                        .withErrorMsg(e.getMessage())
                        .withCallback(callId));
                return;
            }
        }

        // An empty value removes the stored entry
        if (TextUtils.isEmpty(value)){
            // The delete result goes to the callback, while the statistics event on this branch is
            // a failure with ERR_ILLEGAL_ARG whatever delete returns.
            reportResult(targetFile.delete(), callId);
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                    .withScenario("h5_call_native")
                    .withMethod("saveLongStr")
                    .withErrorMsg("ERR_ILLEGAL_ARG")
                    .withCallback(callId));
            return;
        }

        final boolean success = TextFileUtil.writeToFile(value,targetFile);

        if(!success){
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                    .withScenario("h5_call_native")
                    .withMethod("saveLongStr")
                    .withErrorMsg("save  failed")
                    .withCallback(callId));
        }else{
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                    .withScenario("h5_call_native")
                    .withMethod("saveLongStr")
                    .withCallback(callId));
        }
        mainHandler.post(new Runnable(){
            @Override
            public void run(){
                reportResult(success, callId);
            }
        });
    }

    private static boolean isInsideDirectory(File directory, File file){
        try{
            String base = directory.getCanonicalPath();
            // The trailing separator makes the prefix test exact: without it, /data/cache would
            // also admit /data/cacheX/file.
            if (!base.endsWith(File.separator)){
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }catch (IOException e){
            // A path that cannot be resolved is treated as outside, so callers reject it.
            return false;
        }
    }

    final void reportResult(boolean result,String callback){
        if(provider!=null)
            provider.onStatus(result,callback);
    }

    @JavascriptInterface
    public String getLongStr(String path){
        File directory = mContext.getCacheDir();
        File file = new File(directory,path);
        String result = "";

        // Keys are checked the same way as on write, so an escaping path reads as "".
        if (isInsideDirectory(directory, file) && file.exists()){
            result = TextFileUtil.readFromFile(file);
        }

        // The read is reported as OK even when result is empty.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("getLongStr")
                .withParams("key=" + path));
        return result;
    }

}
