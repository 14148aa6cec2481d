/*
 * Turns a download fraction from 0 to 1 into a whole percent for the listener of the owning
 * download thread.
 */
package plugin;

class DownloadProgressForwarder implements PluginDownloader.ProgressListener {
    final PluginDownloader.DownloadThread owner;

    DownloadProgressForwarder(PluginDownloader.DownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(double value) {
        int progress = (int)(value * 100);
        if(owner.listener != null){
            // Capped so 98 and 100 stay free for the unpack and save steps; e.g. 0.97 becomes 97,
            // which is reported as 95.
            if(progress > 95){
                owner.listener.onProgress(95);
            }else {
                owner.listener.onProgress(progress);
            }
        }
    }
}
