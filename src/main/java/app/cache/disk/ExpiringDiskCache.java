/*
 * Adds age-based expiry to the disk cache. Every save stamps the entry's file with the current
 * time, both on disk and in an in-memory map, and each lookup deletes entries older than the
 * limit. The map only caches those times, so after a restart lookups fall back to the file's
 * modification time.
 */
package app.cache.disk;

import android.graphics.Bitmap;

import config.Defaults;
import image.ImageLoader;
import naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringDiskCache extends DiskCache {
	private final Map<File, Long> timestamps = Collections
			.synchronizedMap(new HashMap<File, Long>());
	/**
	 * Held in milliseconds, while the constructors take seconds, so a maxAge of 3600 becomes
	 * 3,600,000.
	 */
	private final long maxAgeMillis;

	public ExpiringDiskCache(File cacheDir, File reserveDir,
			FileNameGenerator fileNameGenerator, long maxAge) {
		super(cacheDir, reserveDir, fileNameGenerator);
		this.maxAgeMillis = (maxAge * 1000L);
	}

	public ExpiringDiskCache(File cacheDir, long maxAge) {
		this(cacheDir, null, Defaults.defaultFileNameGenerator(), maxAge);
	}

	public ExpiringDiskCache(File cacheDir, File reserveDir, long maxAge) {
		this(cacheDir, reserveDir, Defaults.defaultFileNameGenerator(), maxAge);
	}

	// Deletes the cached file once it is older than the maximum age
	@Override
	public File getFile(String key) {
		File file = super.getFile(key);
		if ((file != null) && (file.exists())) {
			boolean cached = true;
			Long loadingDate = (Long) this.timestamps.get(file);
			if (loadingDate == null) {
				cached = false;
				loadingDate = Long.valueOf(file.lastModified());
			}
			// The test is strictly greater, so a file exactly at the limit survives. An expired
			// file is still returned after deletion, no longer existing, so callers must check
			// exists().
			if (System.currentTimeMillis() - loadingDate.longValue() > this.maxAgeMillis) {
				file.delete();
				this.timestamps.remove(file);
			} else if (!cached) {
				this.timestamps.put(file, loadingDate);
			}
		}
		return file;
	}

	@Override
	public boolean save(String key, InputStream imageStream,
			ImageLoader.ProgressListener listener) throws IOException {
		boolean saved = super.save(key, imageStream, listener);
		// Runs even when the save reports failure, so the key's file is stamped regardless.
		touch(key);
		return saved;
	}

	@Override
	public boolean save(String key, Bitmap bitmap) throws IOException {
		boolean saved = super.save(key, bitmap);
		touch(key);
		return saved;
	}

	@Override
	public boolean remove(String key) {
		this.timestamps.remove(keyToFile(key));
		return super.remove(key);
	}

	@Override
	public void close() {
		super.close();
		this.timestamps.clear();
	}

	private void touch(String key) {
		File file = keyToFile(key);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
		this.timestamps.put(file, Long.valueOf(currentTime));
	}
}
