/*
 * Deletes single files or whole directory trees, and creates the parent directories of a file
 * path.
 */
package com.lorvonix.lib.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && DeleteFile(new File(path));
    }

    public static boolean DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a non-directory or on an I/O error. Children go first because a
        // non-empty directory cannot be deleted; a child that fails is ignored, and the result is
        // only that of deleting file itself.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        return file.delete();
    }

    /** Creates the parent directories of the file path. */
    public static void createDipPath(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
