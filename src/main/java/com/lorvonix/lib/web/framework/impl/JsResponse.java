/*
 * Built by handlers and the router through the factory methods, then turned by toJson into the
 * data of the ResponseContract the bridge sends. data is never null: it starts empty, and setData
 * maps null to an empty object.
 */
package com.lorvonix.lib.web.framework.impl;

import com.lorvonix.lib.web.framework.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The answer to a {@link JsRequest}, sent to the page as {@code {"code":..,"reason":..,"data":{..}}}. */
public class JsResponse {

    private String callbackId;
    private int resultCode;
    private String reason;
    private JSONObject data = new JSONObject();

    public static JsResponse getFromResultCode(String callbackId, ResultCode resultCode) {
        JsResponse response = new JsResponse();
        response.callbackId = callbackId;
        response.resultCode = resultCode.getCode();
        response.reason = resultCode.getReason();
        return response;
    }

    public static JsResponse getFromException(String callbackId, Exception e) {
        // Starts as UNKNOWN_ERROR with its reason, then swaps in the exception's message when
        // there is one.
        JsResponse response = getFromResultCode(callbackId, ResultCode.UNKNOWN_ERROR);
        if (e != null && e.getMessage() != null) {
            response.reason = e.getMessage();
        }
        return response;
    }

    /**
     * Returns this for chaining; a value JSONObject rejects, such as a NaN double, is printed and
     * left out.
     */
    public JsResponse appendData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setData(Map<String, ?> map) {
        // Replaces all data gathered so far, including entries added by appendData.
        data = map == null ? new JSONObject() : new JSONObject(map);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * With setResultCode(5), no reason and appendData("supported", true), this gives
     * {"code":5,"reason":"","data":{"supported":true}}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", resultCode);
            json.put("reason", reason == null ? "" : reason);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
