/*
 * A Runnable that carries one progress snapshot, so the byte counts captured when a chunk was
 * written reach the listener later, on the executor's thread. notifyProgress creates one only when
 * the listener is non-null.
 */
package hotfix.download;

import hotfix.api.DownloadListener;

class ProgressNotifier implements Runnable {
    final HotFixManager manager;
    final DownloadListener listener;
    final long downloaded;
    final long total;

    ProgressNotifier(HotFixManager manager, DownloadListener listener, long downloaded,
                     long total) {
        this.manager = manager;
        this.listener = listener;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        listener.onProgress(downloaded, total);
    }
}
