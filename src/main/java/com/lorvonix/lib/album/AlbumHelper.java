/*
 * Reads images from the device's external media store and turns each row into a file object
 * carrying its capture time. getAlbumFiles returns one flat list, while getAlbumDirectoryMap
 * groups the same rows by parent directory into named lists. Both use the same columns, size
 * filter and newest-first order, and any failure ends the scan with what was gathered so far. The
 * nested file types report their absolute path as both thumbnail and image address, and compare
 * equal by that path.
 */
package com.lorvonix.lib.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumHelper {

    /**
     * Inclusive byte bounds for the query: images under 1 KiB or over 15 MiB (15,728,640 bytes)
     * are left out.
     */
    private static final int MIN_SIZE = 1024;
    private static final int MAX_SIZE = 15 * 1024 * 1024;

    /**
     * Rows are read from first to last, so the list keeps DATE_TAKEN descending order; the
     * presenter reaches this through its data source from a background task.
     */
    public static List<AlbumFile> getAlbumFiles(Context context) {
        List<AlbumFile> results = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE
            };

            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">= " + MIN_SIZE
                    + " and " + MediaStore.Images.Media.SIZE + "<= " + MAX_SIZE,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            int curPathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int curFolderColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int curTimeColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            cursor.moveToFirst();
            String curPath;
            String curFolder;
            long time;
            // On an empty result isAfterLast is already true, so an empty list comes back.
            while (!cursor.isAfterLast()) {
                curPath = cursor.getString(curPathColumn);
                curFolder = cursor.getString(curFolderColumn);
                time = cursor.getLong(curTimeColumn);
                final File file = new File(curPath);
                final File dir = file.getParentFile();
                if (dir != null) {
                    results.add(new AlbumFile(file, time));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            // Any exception from the query or the scan is swallowed here; the cursor is closed and
            // the entries added so far are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Rows arrive newest first, so each folder's list stays newest first and is created from that
     * folder's first row: the bucket name becomes its name, and that newest image's own path
     * becomes its path. Example: /a/x.jpg then /a/y.jpg give one entry keyed /a holding x then y,
     * with path /a/x.jpg.
     */
    public static HashMap<String, AlbumFileList> getAlbumDirectoryMap(Context context) {

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        HashMap<String, AlbumFileList> curMap = new HashMap<>();
        try {
            String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE
            };

            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">= " + MIN_SIZE
                    + " and " + MediaStore.Images.Media.SIZE + "<= " + MAX_SIZE,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            int curPathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int curFolderColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int curTimeColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String curPath = cursor.getString(curPathColumn);
                String curFolder = cursor.getString(curFolderColumn);
                long time = cursor.getLong(curTimeColumn);

                final File file = new File(curPath);
                final File dir = file.getParentFile();
                if (dir != null) {
                    AlbumFileList curList = curMap.get(dir.getAbsolutePath());
                    if (curList == null) {
                        curList = new AlbumFileList(curFolder, file.getAbsolutePath());
                        curMap.put(dir.getAbsolutePath(), curList);
                    }
                    curList.add(new AlbumFile(file, time));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return curMap;
    }

    /**
     * A File rebuilt from an absolute path plus a timestamp: the store's DATE_TAKEN value, or the
     * source file's last-modified time.
     */
    public static class AlbumFile extends File implements IImageData {
        private long timeStamp;

        public AlbumFile(File dir, long time) {
            super(dir.getAbsolutePath());
            timeStamp = time;
        }

        public AlbumFile(File file) {
            super(file.getAbsolutePath());
            this.timeStamp = file.lastModified();
        }

        public long getTime() {
            return timeStamp;
        }

        @Override
        public String getThumbUrl() {
            return getAbsolutePath();
        }

        @Override
        public String getImageUrl() {
            return getAbsolutePath();
        }

        /**
         * Matches only other AlbumFile instances, subclasses included, with the same absolute
         * path; a plain File never equals one.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof AlbumFile && ((AlbumFile) o).getAbsolutePath().equals(getAbsolutePath());
        }
    }

    public static class CameraFile extends AlbumFile {
        public CameraFile(File outFile) {
            // A null argument is replaced before the super call, since AlbumFile's constructor
            // calls getAbsolutePath on what it receives; getTime ignores the stored zero and
            // returns the current clock.
            super(null == outFile ? new File("") : outFile, 0);

        }

        @Override
        public long getTime() {
            return System.currentTimeMillis();
        }
    }

    public static class AlbumFileList extends ArrayList<AlbumFile> {
        private String name;
        private String path;

        public AlbumFileList(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
