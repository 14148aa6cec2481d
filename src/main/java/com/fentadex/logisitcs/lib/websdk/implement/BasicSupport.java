/*
 * Gives a WebView page three native calls: a method-version lookup and user info, both answered
 * synchronously from the bridge manager, and sharing, which is posted to the main thread and
 * handed to a subclass's doShare. Each call also reports a statistics event.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import share2.ShareSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicSupport{
    private JsBridgeManager javaScriptBridge;
    /**
     * Static, so all instances share one main-looper handler; it is how share leaves the WebView's
     * background bridge thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public BasicSupport(JsBridgeManager bridge){
        javaScriptBridge = bridge;
    }

    @JavascriptInterface
    public String getInterfaceVersion(final String alias){
        String result = javaScriptBridge.getMethodVersion(alias);

        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkReturn(result).code)
                .withScenario("h5_call_native")
                .withMethod("getInterfaceVersion")
                .withParams(alias).withResponse(result)
                .withErrorMsg(Checks.checkReturn(result).message));

        return result;
    }

    @JavascriptInterface
    public String getYmmUserInfo() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        ShareSdk userListener = javaScriptBridge.getShareListener();

        if (userListener != null){
            HashMap<String, String> map = userListener.getHeaders();

            if (map != null){
                // JSONObject.put drops a key whose value is null, so headers the map lacks are
                // simply left out.
                jsonObject.put("userName", map.get("userName"));
                jsonObject.put("userType", map.get("userType"));
                jsonObject.put("userId", map.get("userId"));
                jsonObject.put("session", map.get("session"));
                jsonObject.put("basic", map.get("basic"));
                jsonObject.put("account", map.get("account"));
            }
        }

        String result = jsonObject.toString();
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkReturn(result).code)
                .withScenario("h5_call_native")
                .withMethod("getYmmUserInfo")
                .withErrorMsg(Checks.checkReturn(result).message));

        // The page receives the JSON wrapped in parentheses, e.g. "({})" when there is no listener
        // or no headers; the statistics check above saw the unwrapped text.
        return '(' + jsonObject.toString() + ')';
    }

    @JavascriptInterface
    public void share(final String shareInfo, final String jsFunc){
        // Returns to JavaScript at once; reporting and doShare run later on the UI thread.
        sHandler.post(new Runnable(){
            @Override
            public void run(){
                JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withMethod("share")
                .withParams(shareInfo)
                .withCallback(jsFunc));
                doShare(shareInfo, jsFunc);
            }
        });
    }

    /**
     * Receives the share JSON and callback id exactly as passed to share, on the main thread.
     */
    protected abstract void doShare(String json,String handlerId);
}
