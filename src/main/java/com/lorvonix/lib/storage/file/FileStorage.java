/*
 * Stores strings and Gson-serialised objects as UTF-8 files under the app's cache or files
 * directory, chosen by type, with an optional subfolder between the directory and the key. Every
 * read and write goes through the File-based writeString and readString. These report failure as
 * false or null instead of throwing, so callers cannot tell a missing file from an unreadable one.
 */
package com.lorvonix.lib.storage.file;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text and JSON files in the app's storage. Type "INTERNAL_CACHE" is the cache directory,
 * "INTERNAL_FILE" (and any other) the files directory.
 */
public class FileStorage {

    public static final String INTERNAL_CACHE = "INTERNAL_CACHE";
    public static final String INTERNAL_FILE = "INTERNAL_FILE";

    private final Context context;
    private final Gson gson = new Gson();

    public FileStorage(Context context) {
        this.context = context;
    }

    private File dir(String type, String folder) {
        // Any type other than INTERNAL_CACHE, null included, picks the files directory.
        File base = INTERNAL_CACHE.equals(type) ? context.getCacheDir() : context.getFilesDir();
        return folder == null ? base : new File(base, folder);
    }

    public void writeString(String type, String key, String value) {
        // The key-only methods never use a subfolder, so they cannot reach what
        // writeToInternalFiles stored in a folder.
        writeString(new File(dir(type, null), key), value);
    }

    public String readString(String type, String key) {
        return readString(new File(dir(type, null), key));
    }

    public <T> void writeToInternalFiles(String key, String folder, T object, Class<T> cls) {
        // Always writes to the files directory; readObj must be given INTERNAL_FILE and the same
        // folder and key to find it.
        writeString(new File(dir(INTERNAL_FILE, folder), key), gson.toJson(object, cls));
    }

    /** The object stored by writeToInternalFiles, or null when there is none or it cannot be read. */
    public <T> T readObj(String type, String key, String folder, Class<T> cls) {
        String json = readString(new File(dir(type, folder), key));
        try {
            return json == null ? null : gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, creating the folders; false when it could not. */
    public boolean writeString(File file, String value) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the stream throws and
            // false is returned.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Replaces any existing content; a null value throws NullPointerException, which is
            // not caught.
            out.write(value.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The file's UTF-8 text, or null when it does not exist or cannot be read. */
    public String readString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of file, so the loop gathers the whole file into memory in 4
            // KB chunks.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
