/*
 * Provides one SQLiteDatabase shared by the whole process, opened read-write from a file named
 * "place2" in the app's database directory. On first use, when that file is absent, it is filled
 * by copying a bundled raw resource, then opened and cached in a static field that later calls
 * return directly. Instances only store a Context and delegate to the static getDatabase.
 */
package com.fentadex.logistics.common.uis.widgets.citychooser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.common.res.PlaceResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class PlaceDatabaseHelper {
    /**
     * Guards creation of the shared handle; because getDatabase is also a static synchronized
     * method, both this lock and the class lock are held while the file is copied and opened.
     */
    public static final Object lock = new Object();

    private static final String DATABASE_NAME = "place2";

    private static SQLiteDatabase database = null;

    private Context context;

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        synchronized (lock) {
            // Once opened, the cached handle is returned and the Context argument is not used.
            if (database != null) {
                return database;
            }
            final File databaseFile = context.getDatabasePath(DATABASE_NAME);
            final File parentFile = databaseFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            // 首次使用时把内置的地点库从raw资源拷贝到数据库目录
            if (!databaseFile.exists()) {
                InputStream inputStream = context.getResources().openRawResource(PlaceResources.place);
                ReadableByteChannel src = null;
                FileChannel fc = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(databaseFile);
                    fc = fos.getChannel();
                    src = Channels.newChannel(inputStream);
                    // Copies as many bytes as available() reports for the raw stream, writing from
                    // file offset 0.
                    fc.transferFrom(src, 0, inputStream.available());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fc != null) {
                            fc.close();
                        }
                        if (src != null) {
                            src.close();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached whether or not the copy succeeded; if openDatabase throws, the field stays
            // null and the next call tries again.
            database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            return database;
        }
    }

    public SQLiteDatabase getDatabase() {
        return getDatabase(this.context);
    }

    public PlaceDatabaseHelper(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getPlaceDatabase() {
        return getDatabase(context);
    }
}
