/*
 * Answers WebView page calls about the device: network state and device info come back as JSON
 * strings built on the calling thread, while clipboard copy, browser launch and dialing are
 * delegated to util helpers. Each call reports a statistics event. When the browser or dial helper
 * throws, a failure event carrying the exception message is reported instead, and the exception is
 * caught rather than passed to JavaScript.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import util.NetworkStatus;
import util.DeviceActions;
import util.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSupport{
    /**
     * Stored as given and passed to every helper call.
     */
    private Context mContext;

    public DeviceSupport(Context context){
        mContext = context;
    }

    @JavascriptInterface
    public String getNetworkInfo() throws JSONException{
        String type = NetworkStatus.getNetworkType(mContext);
        boolean isNetworkOn = NetworkStatus.isNetworkConnected(mContext);

        JSONObject object = new JSONObject();
        object.put("network_type", type);
        object.put("state", isNetworkOn ? "connected" : "disconnected");

        // object.toString() is rebuilt for each use, but the object is not changed in between, so
        // the checked, reported and returned strings are identical.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkReturn(object.toString()).code)
                .withScenario("h5_call_native")
                .withMethod("getNetworkInfo")
                .withResponse(object.toString())
                .withErrorMsg(Checks.checkReturn(object.toString()).message));

        return object.toString();
    }
    @JavascriptInterface
    public String getDeviceInfo() throws  JSONException{
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("model",Build.MODEL);
        jsonObject.put("",DeviceInfoUtil.getDeviceInfo(mContext));

        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.checkReturn(jsonObject.toString()).code)
                .withScenario("h5_call_native")
                .withMethod("getDeviceInfo")
                .withResponse(jsonObject.toString())
                .withErrorMsg(Checks.checkReturn(jsonObject.toString()).message));

        return jsonObject.toString();
    }
    @JavascriptInterface
    public void copyToClipBoard(String content){
        // Reported as OK before the copy runs, so the event does not reflect whether
        // copyToClipboard succeeded.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("copyToClipBoard").withParams(content));
        DeviceActions.copyToClipboard(mContext,content);
    }

    @JavascriptInterface
    public void openBrowser(String urlStr){
        // Any exception from the helper is caught, reported with an "ERR_NATIVE_EXCEPTION:" prefix
        // and swallowed; the early return keeps the success event from also being sent.
        try{
            DeviceActions.openBrowser(mContext, urlStr);
        }
        catch (Exception e){
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                    .withScenario("h5_call_native")
                    .withMethod("openBrowser").withParams(urlStr)
                    .withErrorMsg("ERR_NATIVE_EXCEPTION:" + e.getMessage()));

            return;
        }

        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("openBrowser").withParams(urlStr));
    }
    @JavascriptInterface
    public void dial(final String phoneNO){
        // Same pattern as openBrowser: exactly one event, failure or success, is reported per
        // call.
        try{
            DeviceActions.dial(mContext,phoneNO);
        }catch (Exception e){
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_FAIL)
                    .withScenario("h5_call_native")
                    .withMethod("dial").withParams(phoneNO)
                    .withErrorMsg("ERR_NATIVE_EXCEPTION:" + e.getMessage()));
            return;
        }
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("dial").withParams(phoneNO));
    }
}
