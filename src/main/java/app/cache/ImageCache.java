/*
 * Defines a disk store for images addressed by string keys: entries are written from bitmaps or
 * streams, then resolved to files, deleted or cleared.
 */
package app.cache;

import android.graphics.Bitmap;

import image.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageCache {
	boolean save(String key, Bitmap bitmap) throws IOException;

	boolean save(String key, InputStream stream,
			ImageLoader.ProgressListener listener) throws IOException;

	boolean remove(String key);

	File getFile(String key);

	File getDirectory();

	void clear();

	void close();
}
