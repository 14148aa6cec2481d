/*
 * Lets pages keep long strings on the device: setItem writes the text parameter under a key, and
 * getItem reads it back as text. Both paths check the key with checkKey and then create a
 * FileStorage on the application context in its INTERNAL_CACHE area, so a value written by setItem
 * is found by getItem under the same key. A missing parameter, a rejected key or a storage failure
 * is caught and returned as an exception response.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import android.content.Context;

import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.LogHelper;

import org.json.JSONObject;

@JsRequestHandler(description = "存储相关", group = "storage")
public final class StorageRequestHandler extends AbstractRequestHandler implements Demands.StorageDemand {

    private Context context;

    /**
     * 存储长字符串
     */
    @JsRequestMethod(description = "存储长字符串", methodName = "setItem")
    @Override
    public JsResponse setItem(JsRequest request) {
        JSONObject params = request.getParams();
        JsResponse response;
        try {
            // getString throws JSONException for a missing key or text, and the catch below turns
            // that into an error response.
            String key = params.getString("key");
            String strValue = params.getString("text");

            saveLongStr(context, key, strValue);
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native").setMethod("setItem"));
            response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native").setMethod("setItem").setErrorMsg(e.getMessage()));
            response = JsResponse.getFromException(request.getCallbackId(), e);
        }
        return response;
    }

    private void saveLongStr(Context context, String key, String strValue) {
        checkKey(key);
        FileStorage fs = new FileStorage(context);
        fs.writeString("INTERNAL_CACHE", key, strValue);
    }

    /**
     * 获取长字符串
     *
     * @return 含 text 的响应
     */
    @JsRequestMethod(description = "获取长字符串", methodName = "getItem")
    @Override
    public JsResponse getItem(JsRequest request) {
        JsResponse response;
        try {
            JSONObject params = request.getParams();
            String key = params.getString("key");
            // The stored value goes straight into the response as text. Whatever readString
            // returns for an unknown key is what the page receives.
            String value = getLongStr(context, key);
            response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
            response.appendData("text", value);
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native").setMethod("getItem"));
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native").setMethod("getItem").setErrorMsg(e.getMessage()));
            response = JsResponse.getFromException(request.getCallbackId(), e);
        }
        return response;
    }

    private String getLongStr(Context context, String key) {
        checkKey(key);
        FileStorage fs = new FileStorage(context);
        String params = fs.readString("INTERNAL_CACHE", key);
        return params;
    }

    /**
     * Splits on both slash and backslash and throws IllegalArgumentException when any segment is
     * exactly two dots. For example a/../b is rejected, while a..b and an empty key pass.
     */
    private static void checkKey(String key) {
        for (String segment : key.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("invalid key: " + key);
            }
        }
    }

    public static StorageRequestHandler create(Context context) {
        return new StorageRequestHandler(context);
    }

    private StorageRequestHandler(Context context) {
        // Only the application context is kept, not the Context passed to create.
        this.context = context.getApplicationContext();
    }
}
