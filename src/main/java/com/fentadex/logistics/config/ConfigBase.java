/*
 * Base for named configurations kept as JSON in one shared-preferences file. The static read and
 * save methods convert a subclass to and from Gson JSON under a key the caller chooses.
 * ConfigHolder keeps a name-keyed map of configs plus one current config, and calls its listener
 * only when the current config really changes.
 */
package com.fentadex.logistics.config;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import app.util4.MiscUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置文件基类
 *
 */
public class ConfigBase {
    private static final String SP_NAME = "sp_config";
    private String name;

    /**
     * Every call builds a new storage object on the same file name, so all configs share one file,
     * and their keys must differ or they overwrite each other.
     */
    protected static PreferenceStorage getPreference() {
        return new PreferenceStorage(LogisticsApplication.getInstance(), SP_NAME);
    }

    /**
     * 读取配置文件
     * @param key
     * @param clazz 配置文件
     * @param <T>
     * @return
     */
    public static <T extends ConfigBase> T read(String key,Class<T> clazz) {
        // A missing key yields an empty string, which Gson turns into null. read therefore returns
        // null both when nothing is stored and when the JSON is malformed, since the parse error
        // is swallowed.
        String json = getPreference().getString(key, "");
        T t = null;
        try {
            t = new Gson().fromJson(json, clazz);
        }catch (JsonParseException e){
            // ignore this
        }
        return t;
    }

    /**
     * 保存配置文件
     * @param key
     * @param t
     */
    public static void save(String key,ConfigBase t) {
        // Passing null stores null under the key instead of JSON.
        getPreference().putString(key, t == null ? null:new Gson().toJson(t));
    }

    public ConfigBase(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Serializes the whole object with Gson, including the name and all subclass fields.
        return new Gson().toJson(this);
    }

    /**
     * 通知配置变更
     * @param <Config>
     */
    public interface ConfigChangeListener<Config extends ConfigBase> {
        void onConfigChanged(Config newConfig, Config oldConfig);
    }

    /**
     * 配置管理
     * @param <Config>
     */
    public static class ConfigHolder<Config extends ConfigBase> {
        /**
         * Keyed by getName(), so a later config with the same name replaces the earlier one.
         */
        private Map<String, Config> configs = new HashMap<>();
        //当前实体配置
        @NonNull
        private Config current;

        private ConfigChangeListener<Config> listener;

        public ConfigHolder(
                @NonNull Config current,Config[] configs) {
            this.current = current;
            // A null array counts as empty. current is put last, so it wins over an array entry
            // that has the same name.
            int length = configs == null? 0:configs.length;
            for(int i = 0;i < length;i++) {
                this.configs.put(configs[i].getName(),configs[i]);
            }
            this.configs.put(current.getName(),current);
        }

        public ConfigHolder(@NonNull Config current) {
            this(current,null);
        }

        public void setListener(ConfigChangeListener<Config> listener) {
            this.listener = listener;
        }

        /**
         * Each non-null config is stored by name. If its name equals the current one and
         * equalsSafe says it differs, it becomes current and the listener gets (new, old). Say
         * current is "prod" v1: then updateConfigs(prod v2, test) stores both, makes v2 current
         * and notifies once.
         */
        public  void updateConfigs(Config... configs) {
            if (configs == null || configs.length == 0) {
                return;
            }
            for (Config config : configs) {
                if (config == null) {
                    continue;
                }
                this.configs.put(config.getName(), config);
                if (current.getName().equals(config.getName()) && !MiscUtil
                        .equalsSafe(config, current)) {
                    Config old = this.current;
                    this.current = config;
                    notifyChanged(this.current, old);
                }

            }
        }

        @NonNull
        public Config getCurrent() {
            return this.current;
        }

        public Config getConfig(String name) {
            return configs.get(name);
        }

        @NonNull
        public List<Config> getConfigs() {
            // Returns a copy, so callers cannot change the map through it. The order follows the
            // HashMap and not the order of insertion.
            return new ArrayList<>(configs.values());
        }

        /**
         * Does nothing when equal; otherwise it also stores the new current under its name before
         * notifying.
         */
        public void setCurrent(@NonNull Config cur) {
            if (!MiscUtil.equalsSafe(cur, current)) {
                Config old = this.current;
                this.current = cur;
                this.configs.put(this.current.getName(), this.current);
                notifyChanged(cur, old);
            }
        }

        private void notifyChanged(Config newConfig, Config oldConfig) {
            // The listener is called synchronously on the thread that changed the config.
            if (listener != null) {
                listener.onConfigChanged(newConfig, oldConfig);
            }
        }
    }
}
