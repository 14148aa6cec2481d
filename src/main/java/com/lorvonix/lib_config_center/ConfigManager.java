/*
 * Keeps server-sent configs as JSON strings in the config_center preferences and hands them out
 * parsed into the class that TYPES maps to each key. getConfig parses a key once and caches the
 * object. update writes the new JSON, drops those keys from the cache so the next read parses
 * afresh, and then tells the listeners. init must run first: without preferences every read is
 * null and every update is dropped.
 */
package com.lorvonix.lib_config_center;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.CityTimeConfig;
import app.config.LocationConfig;
import app.config.ServerConfig;
import app.config.ServerUrlConfig;
import config.PayConfig;

/**
 * The config centre: keeps the configs the server sends (one JSON object per key) in preferences
 * and hands them out as objects of the class that belongs to each key.
 */
public class ConfigManager {

    public static final String KEY_SERVER = "config.server";
    public static final String KEY_OTHER = "config.other";
    public static final String KEY_LOCATE = "config.locate";
    public static final String KEY_CITY = "config.city";
    public static final String KEY_PAY = "config.pay";
    public static final String KEY_APPBOX = "config.appbox";

    private static final String PREF_NAME = "config_center";
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Decides the class each key parses into; the typed getters cast getConfig's result and rely
     * on this mapping.
     */
    private static final Map<String, Class<?>> TYPES = new HashMap<>();

    static {
        TYPES.put(KEY_SERVER, ServerUrlConfig.class);
        TYPES.put(KEY_OTHER, ServerConfig.class);
        TYPES.put(KEY_LOCATE, LocationConfig.class);
        TYPES.put(KEY_CITY, CityTimeConfig.class);
        TYPES.put(KEY_PAY, PayConfig.class);
        TYPES.put(KEY_APPBOX, AppBoxConfig.class);
    }

    private final Gson gson = new Gson();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Also holds null for keys that had no stored JSON or failed to parse, so such keys are not
     * read again until update replaces them.
     */
    private final Map<String, Object> cache = new HashMap<>();
    private SharedPreferences preferences;
    private String[] urls;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** @param urls base URLs of the config server, tried in order */
    public void init(Context context, String[] urls) {
        // Uses the application context, so the static singleton does not hold on to the caller's
        // context.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.urls = urls;
    }

    String[] getUrls() {
        return urls;
    }

    public void addConfigListener(ConfigUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConfigListener(ConfigUpdateListener listener) {
        listeners.remove(listener);
    }

    /** The stored config of this key, or null when none was received yet. */
    public synchronized Object getConfig(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        String json = preferences == null ? null : preferences.getString(key, null);
        Class<?> type = TYPES.get(key);
        Object value = null;
        if (json != null) {
            try {
                // A key missing from TYPES is parsed as plain Object; malformed JSON is printed
                // and stored as null.
                value = gson.fromJson(json, type == null ? Object.class : type);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        cache.put(key, value);
        return value;
    }

    /** "config.other", or its defaults before the first update. */
    public ServerConfig getConfig() {
        ServerConfig config = (ServerConfig) getConfig(KEY_OTHER);
        // Falls back to ServerConfig.createDefault() rather than null before the first update;
        // getCommonConfig and getAppConfig return the same object.
        return config == null ? ServerConfig.createDefault() : config;
    }

    public ServerConfig getCommonConfig() {
        return getConfig();
    }

    public ServerConfig getAppConfig() {
        return getConfig();
    }

    public ServerUrlConfig getServerUrlConfig() {
        return (ServerUrlConfig) getConfig(KEY_SERVER);
    }

    public PayConfig getPayConfig() {
        PayConfig config = (PayConfig) getConfig(KEY_PAY);
        return config == null ? new PayConfig() : config;
    }

    public AppBoxConfig getAppBoxConfig() {
        // Returns null until config.appbox has been received.
        return (AppBoxConfig) getConfig(KEY_APPBOX);
    }

    /** Stores the configs of one server answer (key to JSON object) and tells the listeners. */
    void update(Map<String, JsonElement> configs) {
        // Before init, or on a null map, the answer is dropped and no listener is told.
        if (configs == null || preferences == null) {
            return;
        }
        synchronized (this) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, JsonElement> entry : configs.entrySet()) {
                // JSON null values are skipped, so an update never clears a stored config; it only
                // adds or replaces keys.
                if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
                    editor.putString(entry.getKey(), entry.getValue().toString());
                    cache.remove(entry.getKey());
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next getConfig already reads the new JSON.
            editor.apply();
        }
        // Called outside the lock, so a listener may call getConfig; the copy-on-write list
        // tolerates listeners that remove themselves here.
        for (ConfigUpdateListener listener : listeners) {
            listener.onConfigUpdated();
        }
    }
}
