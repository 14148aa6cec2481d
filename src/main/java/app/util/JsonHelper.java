/*
 * Instance form of DataFormatter.getJsonString, reached through the shared Companion object; it
 * keeps no state.
 */
package app.util;

import org.json.JSONObject;

import app.card.DataFormatter;

/**
 * JSON string lookups for the ETC screens; a missing key gives "".
 */
public class JsonHelper {

    public static final JsonHelper Companion = new JsonHelper();

    public String getJsonString(JSONObject json, String key) {
        return DataFormatter.getJsonString(json, key);
    }
}
