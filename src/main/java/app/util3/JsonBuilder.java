/*
 * Fluent wrapper over a JSONObject: each put returns the builder for chaining, and toJson renders
 * the compact text.
 */
package app.util3;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private JSONObject json;

    public JsonBuilder() {
        this.json = new JSONObject();
    }

    public JsonBuilder put(String key, Object value) {
        try {
            // A JSONException, such as one for a NaN number, is printed and that key is skipped
            // without breaking the chain.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putList(String key, List<Object> list) {
        JSONArray array = new JSONArray();
        // A null list is written as an empty array, so the key still appears as [].
        if (list != null) {
            for (Object o : list) {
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

    public String toJson() {
        return json.toString();
    }
}
