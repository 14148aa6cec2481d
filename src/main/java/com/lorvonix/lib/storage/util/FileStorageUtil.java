/*
 * Looks up the public external directory through Environment and, when it is absent, makes it with
 * mkdirs, parents included; an existing directory is returned untouched.
 */
package com.lorvonix.lib.storage.util;

import android.os.Environment;

import java.io.File;

public final class FileStorageUtil {

    private FileStorageUtil() {
    }

    /** The shared external directory of this name, created when missing. */
    public static File getExternalPublicDirectory(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
