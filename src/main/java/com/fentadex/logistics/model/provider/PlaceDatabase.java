/*
 * Hands out one process-wide SQLite connection to a prebuilt place database, copying the bundled
 * raw resource into the app's database directory when that file is missing. The connection lives
 * in a static field guarded by LOCK, so every instance and both getters return the same read-write
 * handle.
 */
package com.fentadex.logistics.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeMeasureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class PlaceDatabase {

    private static final String DATABASE_NAME = "place2";

    /**
     * Set once under LOCK; the shown code never closes or resets it.
     */
    private static SQLiteDatabase database = null;

    public static final Object LOCK = new Object();

    private Context context;

    public SQLiteDatabase getWritableDatabase() {
        return openDatabase(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return openDatabase(context);
    }


    public PlaceDatabase(Context context) {
        this.context = context;
    }


    /**
     * Opens the shared place database, copying it from the raw resource on first use.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        // Holding LOCK across the check, copy and open stops two threads from copying the file or
        // opening it twice.
        synchronized (LOCK) {
            if (database != null) {
                return database;
            }

            File db = context.getDatabasePath(DATABASE_NAME);
            File parent = db.getParentFile();
            if (!parent.exists()) {
                // mkdir creates only the last directory level.
                parent.mkdir();
            }
            if (!db.exists()) {
                TimeMeasureUtils timeMeasureUtils = new TimeMeasureUtils();
                InputStream source = context.getResources().openRawResource(R.raw.place);
                FileChannel target = null;
                ReadableByteChannel sourceChannel = null;
                try {
                    target = new FileOutputStream(db).getChannel();
                    sourceChannel = Channels.newChannel(source);
                    // Copies source.available() bytes starting at file position 0. An IOException
                    // is only printed, and the file is then opened as it stands.
                    target.transferFrom(sourceChannel, 0, source.available());
                    timeMeasureUtils.endMeasure();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (target != null) {
                            target.close();
                        }
                        if (sourceChannel != null) {
                            sourceChannel.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Flags 0 means OPEN_READWRITE without CREATE_IF_NECESSARY, so opening throws if the
            // file is still absent.
            database = SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, 0);
        }

        return database;
    }
}
