/*
 * Fluent builder that fills one JSONObject through chained put calls and renders it with build().
 */
package app.util2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * an helper class to construct Json String
 */
public class JsonBuilder {
    private JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    public JsonBuilder put(String key, Object value) {
        // A JSONException is printed and swallowed, so the chain continues without that entry;
        // under org.json, a null value removes the key.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putList(String key, List<Object> value) {
        JSONArray array = new JSONArray();
        // A null list is written as an empty array rather than skipped.
        if (value != null) {
            for (Object o : value) {
                array.put(o);
            }
        }
        try {
            json.put(key, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String build() {
        // Renders the current state, and the builder can still be used afterwards.
        return json.toString();
    }
}
