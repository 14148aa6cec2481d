/*
 * Wraps one shared Gson instance for object mapping and offers JsonGenerator, an org.json builder
 * for small ad-hoc objects.
 */
package com.lorvonix.lib.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public final class JsonUtils {

    /**
     * A Gson instance is thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static JsonGenerator newGenerator() {
        return new JsonGenerator();
    }

    /** Builds a JSON object text key by key. */
    public static class JsonGenerator {
        private final JSONObject object = new JSONObject();

        public JsonGenerator put(String key, Object value) {
            try {
                // org.json removes the key when value is null and throws for a null key or a
                // non-finite number; the exception is only logged, and the chain goes on without
                // that entry.
                object.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public String generate() {
            return object.toString();
        }
    }
}
