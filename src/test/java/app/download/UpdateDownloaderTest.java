package app.download;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.fentadex.logistics.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The update download's ends: a failure takes the progress notification down, missing storage is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloaderTest {

    @Test
    public void failureAfterProgressTakesTheNotificationDown() {
        UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication());
        DownloadTask task = new DownloadTask(downloader, "http://localhost/a.apk", "title", "msg");
        task.onProgressUpdate(0.5);
        task.onPostExecute(null);
        assertNull(downloader.notification);
    }

    @Test
    public void missingStorageIsToldToTheUser() throws Exception {
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        new UpdateDownloader(noStorage).startDownload("title", ProgramStart.server().url() + "/client/DRIVER.apk", "msg");
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("获取外部存储路径失败，请检查外部存储是否加载！"));
    }
}
