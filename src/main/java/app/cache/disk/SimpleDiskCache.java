/*
 * Exposes the disk cache with no expiry or other added behaviour; each constructor passes its
 * directories and name generator unchanged to the parent.
 */
package app.cache.disk;

import naming.FileNameGenerator;

import java.io.File;

public class SimpleDiskCache extends DiskCache {
	public SimpleDiskCache(File cacheDir) {
		super(cacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir) {
		super(cacheDir, reserveCacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir,
			FileNameGenerator fileNameGenerator) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
