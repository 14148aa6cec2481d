/*
 * Pairs a PluginConfig with the cached install state for the same appId. The constructor looks the
 * state up in the plugin database, falls back to PluginCacheStore and writes any result back with
 * insertOrReplace. When the config's version is higher than the cached one, it drops the state and
 * deletes the plugin's directory, so a null getStored() means there is no usable cache.
 */
package com.fentadex.lib.plugin.entity;

import android.util.Log;

import com.fentadex.lib.plugin.dao.PluginCacheStateDao;
import com.lorvonix.lib.util.FileUtils;

import plugin.PluginStorage;

import plugincache.PluginCacheStore;

import java.io.File;
import java.util.List;

public class Plugin {
	private PluginConfig config;
	private PluginCacheState stored;

	public Plugin(PluginConfig config) {
		this.config = config;

		List<PluginCacheState> storeListed = PluginStorage.getDatabase().queryBuilder(PluginCacheState.class)
				.where(PluginCacheStateDao.Properties.appId.eq(config.getAppId())).list();

		// Only the first row is used; appId is the table's primary key, so at most one row
		// matches.
		if (storeListed != null && storeListed.size() > 0) {
			this.stored = storeListed.get(0);
		}

		if (stored == null) {
			Log.i("Plugin", "stored == null , find it in files!");
			findItInFiles();

			if (this.getStored() != null) {
				PluginStorage.getDatabase().insertOrReplace(getStored());
			}
		}

		if (stored != null) {
			// For example, config "3" against stored version 2 drops the cache, while "2" against
			// 2 keeps it.
			int newVersion = Integer.valueOf(Integer.parseInt(config.getVersion()));
			int current = this.stored.getVersion().intValue();

			if (newVersion > current) {
				this.stored = null;
				rmAppCache(this.config.getAppId());
			}
		}
	}

	private void rmAppCache(String appId) {
		// The directory is the plugin root joined with the appId; the table row itself stays.
		String path = PluginStorage.getPluginDir() + File.separator + appId;
		FileUtils.deleteFile(new File(path).getAbsolutePath());
	}

	private void findItInFiles() {
		this.stored = PluginCacheStore.getInstance().getCacheState(this.config.getAppId());

		Log.i("Plugin", "find it in files! stored =" + stored);
	}

	public PluginConfig getConfig() {
		return config;
	}

	public void setConfig(PluginConfig config) {
		this.config = config;
	}

	public PluginCacheState getStored() {
		return stored;
	}

	public void setStored(PluginCacheState stored) {
		this.stored = stored;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Config:\n");
		sb.append(this.config == null ? "null" : this.config.toString());
		sb.append("Stored:\n");
		sb.append(this.stored == null ? "null" : this.stored.toString());

		return sb.toString();
	}
}
