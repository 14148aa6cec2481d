package app.download;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update download's ends: a failure takes the progress notification down. */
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
}
