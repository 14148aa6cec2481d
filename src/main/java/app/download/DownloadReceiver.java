/*
 * Listens for the downloader's own broadcast action and starts a download from the url, title and
 * msg extras it carries. A download is started only while the downloader's notification field is
 * null, so broadcasts that arrive while the progress notification is showing are dropped. The
 * action string is the receiver of equals, so an intent with a null action is simply ignored.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
    final UpdateDownloader downloader;

    DownloadReceiver(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (downloader.getDownloadAction().equals(intent.getAction())) {
            final String url = intent.getStringExtra("url");
            final String title = intent.getStringExtra("title");
            final String msg = intent.getStringExtra("msg");
            if (downloader.notification == null) {
                downloader.startDownload(title, url, msg);
            }
        }
    }
}
