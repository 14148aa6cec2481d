/*
 * Holds one push message parsed by Gson from the service's JSON. Fields are filled by matching
 * names, so keys must equal the field names, and missing keys leave nulls or zeros.
 */
package com.lorvonix.lib.push;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

/** A push message as the services deliver it (JSON payload). */
public class PushMessage {

    private String pushId;
    private int type;
    private int notifyType;
    private String title;
    private String text;
    private String viewUrl;
    private String report;
    private JsonElement payload;

    public static PushMessage fromJson(String json) {
        return new Gson().fromJson(json, PushMessage.class);
    }

    public String getPushId() {
        return pushId;
    }

    public int getType() {
        return type;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getReport() {
        return report;
    }

    /** The message's data ("payload", an object or its JSON text), or null when it has none. */
    public JSONObject getPayload() {
        if (payload == null || payload.isJsonNull()) {
            return null;
        }
        try {
            // A payload sent as a JSON string is parsed from its text, and an object is serialised
            // first. Either way, text that is not a JSON object, such as a number or an array,
            // throws JSONException and yields null.
            return new JSONObject(payload.isJsonPrimitive() ? payload.getAsString() : payload.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
