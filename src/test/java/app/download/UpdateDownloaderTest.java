/*
 * Drives UpdateDownloader and DownloadTask directly under Robolectric. A progress update followed
 * by a null result must clear downloader.notification. A context with no external files directory
 * must produce the storage toast. An APK passed to PackageUtils.installApk, or to a DownloadTask
 * that finished with a file, must start an activity whose data is a content URI.
 * assertInstallerReads checks that URI's scheme and read grant, and queries it for the file's name
 * and size.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.fentadex.logistics.ProgramStart;
import com.lorvonix.lib.util.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * The update download's ends: a failure takes the progress notification down, missing storage is told, a
 * downloaded APK goes to the installer as a content URI its provider resolves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloaderTest {

    @Test
    public void failureAfterProgressTakesTheNotificationDown() {
        UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication());
        DownloadTask task = new DownloadTask(downloader, "http://localhost/a.apk", "title", "msg");
        // A progress update comes first so that a notification exists to be taken down.
        task.onProgressUpdate(0.5);
        // A null file is the failed-download outcome.
        task.onPostExecute(null);
        assertNull(downloader.notification);
    }

    @Test
    public void missingStorageIsToldToTheUser() throws Exception {
        // Wraps the application so that only getExternalFilesDir reports no storage.
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        new UpdateDownloader(noStorage).startDownload("title", ProgramStart.server().url() + "/client/DRIVER.apk", "msg");
        // Waits up to 100 × 50 ms, idling the main looper, until at least two toasts have been
        // shown.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("获取外部存储路径失败，请检查外部存储是否加载！"));
    }

    @Test
    public void downloadedApkGoesToTheInstallerAsAReadableContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DRIVER.apk");
        // Three characters, so the provider must report SIZE 3.
        try (FileWriter out = new FileWriter(apk)) {
            out.write("apk");
        }
        PackageUtils.installApk(app, apk);
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // one started by onPostExecute.
        assertInstallerReads(app, shadowOf(app).getNextStartedActivity());
        new DownloadTask(new UpdateDownloader(app), "http://localhost/DRIVER.apk", "title", "msg").onPostExecute(apk);
        assertInstallerReads(app, shadowOf(app).getNextStartedActivity());
    }

    private static void assertInstallerReads(Context context, Intent intent) throws Exception {
        assertEquals("content", intent.getData().getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The query goes through the content resolver to the FileProvider. With a null projection
        // that provider returns its display-name and size columns.
        try (Cursor c = context.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("DRIVER.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
