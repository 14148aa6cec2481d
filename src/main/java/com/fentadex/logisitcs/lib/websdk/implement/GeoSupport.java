/*
 * Returns the location params held by the bridge's share listener to a WebView page as a
 * parenthesized JSON string, reporting a statistics event for each call.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import share2.ShareSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoSupport{
    private JsBridgeManager javaScriptBridge;

    public GeoSupport(JsBridgeManager bridge){
        javaScriptBridge = bridge;
    }

    @JavascriptInterface
    public String getLocationInfo() throws JSONException{
        ShareSdk userListener = javaScriptBridge.getShareListener();
        // Stays empty when there is no listener or no params, so the page then receives "" rather
        // than "({})".
        String result = "";

        if (userListener != null){
            HashMap<String, String> params = userListener.getParams();

            if (params != null){
                JSONObject jsonObject = new JSONObject();
                // Keys missing from the params map are left out, since JSONObject.put with a null
                // value removes the key.
                jsonObject.put("lat", params.get("lat"));
                jsonObject.put("lon", params.get("lon"));
                jsonObject.put("cityId", params.get("cityId"));
                jsonObject.put("addressInfo", params.get("addressInfo"));

                result = '(' + jsonObject.toString()+ ')';
            }
        }

        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkReturn(result).code)
                .withScenario("h5_call_native")
                .withMethod("getLocationInfo")
                .withErrorMsg(Checks.checkReturn(result).message));

        return result;
    }

}
