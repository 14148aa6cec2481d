/*
 * Downloads a plugin zip over HTTP into the plugin folder, unpacks it into a folder named after
 * the zip, and records the plugin's cache state in the database. DownloadThread holds the whole
 * pipeline: run() calls downloadPlugin, then extractPlugin, then looks up the cache state, and
 * reports 98, 100 and success or an error to an optional OpenListener. downloadApp runs that
 * pipeline on a new thread. downloadAndStore runs the same methods on the caller's thread with no
 * listener. Download progress flows through DownloadProgressForwarder, which caps reports at 95 so
 * the later steps own the last percents.
 */
package plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.lib.plugin.entity.PluginCacheState;
import com.fentadex.lib.plugin.entity.PluginConfig;
import com.lorvonix.lib.util.FileUtils;
import com.lorvonix.lib.util.UiTools;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import plugincache.PluginCacheStore;

public class PluginDownloader {
    /**
     * Created eagerly; the class has no fields of its own besides this one, so all callers share
     * one stateless instance.
     */
    private static PluginDownloader INSTANCE = new PluginDownloader();

    public static PluginDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Carries one download's config and optional listener. The listener field is package-visible
     * so DownloadProgressForwarder can reach it. The thread is either started or used only for its
     * helper methods.
     */
    static class DownloadThread extends Thread {
        private PluginConfig config;
        PluginManager.OpenListener listener;

        public DownloadThread(PluginConfig config, PluginManager.OpenListener listener) {
            this.config = config;
            this.listener = listener;
        }
        @Override
        public void run() {
            // The Plugin is built from the config alone; its stored state is set only after a
            // successful unpack and a found cache state.
            Plugin stored = new Plugin(config);
            boolean downloadSuccess = downloadPlugin(stored);
            if (downloadSuccess) {
                boolean unzipSuccess = extractPlugin(stored);
                // 98 marks the unpack as finished and is sent only when extraction succeeded and a
                // listener exists.
                if(unzipSuccess && listener != null){
                    listener.onProgress(98);
                }
                //save to db
                PluginCacheState state = PluginCacheStore.getInstance().getCacheState(stored.getConfig().getAppId());
                if (unzipSuccess && state != null) {
                    stored.setStored(state);
                    // The state is attached and saved before onProgress(100) and onSuccess, so the
                    // listener receives a plugin whose stored state is already set.
                    PluginStorage.getDatabase().insertOrReplace(state);
                    if(listener != null){
                        listener.onProgress(100);
                        listener.onSuccess(stored);
                    }
                } else {
                    if(listener != null){
                        // Unpack failure and a missing cache state both send this same message,
                        // and so does a failed download below, so the listener cannot tell the
                        // causes apart.
                        listener.onError("未知错误！");
                    }
                }
            } else {
                if(listener != null){
                    listener.onError("未知错误！");
                }
            }
        }
        /**
         * Unpacks <pluginDir>/<appId>.zip and turns the FileNotFoundException, which unzipFile
         * raises for every failure, into false.
         */
        private boolean extractPlugin(Plugin stored) {
            try {
                // 解压文件
                String zipFile = PluginStorage.getPluginDir() + File.separator + stored.getConfig().getAppId() + ".zip";

                unzipFile(zipFile);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        /**
         * Expands a zip into a sibling folder named after the zip without its extension, creating
         * that folder first if it is missing.
         */
        public  void unzipFile(String zipFile) throws FileNotFoundException {
            FileInputStream inputStream = new FileInputStream(zipFile);
            // The zip's own directory with a trailing separator.
            String targetPath = zipFile.substring(0, zipFile.lastIndexOf(File.separator)) + File.separator;
            File file = new File(targetPath);
            // The folder name is the text between the last '/' and the last '.', so /d/www/abc.zip
            // gives the folder /d/www/abc.
            File f = new File(file.getAbsolutePath() + File.separator  + zipFile.substring(zipFile.lastIndexOf("/") + 1, zipFile.lastIndexOf("."))+File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
            String folder = f.getAbsolutePath();
            // unzipStream reports every failure, including a null stream, by returning null rather
            // than throwing.
            if (unzipStream(inputStream,folder) == null) {
                // a half-unpacked folder would be found and opened as the plugin later
                FileUtils.deleteFile(folder);
                throw new FileNotFoundException("unzip failed: " + zipFile);
            }
        }
        /**
         * Writes each entry of the zip stream under targetPath and returns a map from entry name
         * to written file path, or null for a null stream or any exception. The zip stream and fis
         * are closed in the finally block whatever the outcome.
         */
        public Map<String, Object> unzipStream(InputStream fis, String targetPath) {
            if (fis == null) {
                return null;
            }
            Map<String, Object> entris = new HashMap<String, Object>();
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipEntry = null;
            OutputStream os = null;
            try {
                // Every entry's canonical path must start with this prefix; the trailing separator
                // stops a sibling folder such as abc2 from matching the root abc.
                String targetRoot = new File(targetPath).getCanonicalPath() + File.separator;
                int byteCount;
                while ((zipEntry = zis.getNextEntry()) != null) {
                    Log.i("TAG","entryName："+zipEntry.getName());
                    // entries must not escape the target directory
                    if (!new File(targetPath, zipEntry.getName()).getCanonicalPath().startsWith(targetRoot)) {
                        Log.e("TAG","skip entry outside target->"+zipEntry.getName());
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        // mkdirs also returns false when the folder already exists, so this log
                        // does not always mean the entry failed.
                        File file = new File(targetPath+File.separator+zipEntry.getName()+File.separator);
                        if (!file.mkdirs()) {
                            Log.e("TAG","mkdirs fail!!!!" +"->"+file.getAbsolutePath());
                        }
                        continue;
                    }
                    String filePath = targetPath +File.separator+ zipEntry.getName();
                    // Parent folders are made for file entries too, because a zip need not list a
                    // folder entry before the files inside it.
                    File file = new File(filePath).getParentFile();
                    if(!file.exists())
                        file.mkdirs();

                    file = new File(filePath);
                    // The FileOutputStream below truncates the file anyway, so createNewFile only
                    // matters when the file is missing.
                    file.createNewFile();
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[2 * 1024];
                    // Copies the current entry in 2 KB chunks; read returns -1 at the end of the
                    // entry, which ends this loop before getNextEntry moves on.
                    while ((byteCount = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, byteCount);
                    }
                    // os still refers to this closed stream afterwards, so the close in finally
                    // may repeat it; closing an already closed FileOutputStream is harmless.
                    os.close();
                    // Skipped and folder entries never reach the map, so it lists only files that
                    // were written.
                    entris.put(zipEntry.getName(), filePath);
                }
            } catch (Exception e) {
                Log.e("TAG","in unZip(InputStream in,String outputDirectory) has an error,e is "+e);
                return null;
            } finally {
                if (zis != null) {
                    closeQuietly(zis);
                }
                if (fis != null) {
                    closeQuietly(fis);
                }

                if (os != null) {
                    closeQuietly(os);
                }
            }
            return entris;
        }
        /**
         * Prints and swallows an IOException so that the cleanup in finally never throws.
         */
        private void closeQuietly(InputStream inputStream) {
            if (inputStream == null) {
                return;
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void closeQuietly(OutputStream outputStream) {
            if (outputStream == null) {
                return;
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Removes an old zip, downloads a new one and reports success only when a non-empty file
         * came back. Any exception shows a toast and counts as failure.
         */
        private boolean downloadPlugin(Plugin stored) {
            Log.i("Plugin", "start get web content: " + stored.getConfig().getDownloadUrl());
            File zipFile = new File(PluginStorage.getPluginDir() + stored.getConfig().getAppId() + ".zip");
            if (zipFile.exists()) {
                zipFile.delete();
            }
            File downloadFile = null;

            try {
                // The URL is trimmed before the request. Progress goes through a
                // DownloadProgressForwarder bound to this thread's listener.
                downloadFile = downloadToFile(PluginStorage.getApplication(),stored.getConfig().getAppId(),stored.getConfig().getDownloadUrl().trim(),PluginStorage.getPluginDir().getAbsolutePath(),new DownloadProgressForwarder(this));
            } catch (Exception e) {
                UiTools.showToast(PluginStorage.getApplication(), "下载失败，请稍后再试!");
                Log.i("Plugin", "download failed! Exception:" + e);
                UiTools.showToast(PluginStorage.getApplication(), "下载失败，请稍后再试!");
                e.printStackTrace();
                downloadFile = null;
            }
            // A null file stands for a non-200 status, a null folder or an exception; a
            // zero-length file is also a failure.
            return !(downloadFile == null || downloadFile.length() <= 0);
        }
        /**
         * Performs a blocking GET and streams the body to <downLoadDir>/<appId>.zip on the calling
         * thread. It returns null for any status other than 200 or for a null folder.
         */
        public File downloadToFile(Context mContext,String appId,String apkUrl,String downLoadDir, ProgressListener progressListener)throws Exception  {
            Log.i("Plugin", "start get Net Data Package!");
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(apkUrl);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            File downloadFile = null;
            try {
                Log.i("TAG", "getDownLoadDir+" + downLoadDir);
                if (downLoadDir != null) {
                    File file = new File(downLoadDir);
                    downloadFile = new File(file.getPath()+File.separator+ appId+".zip");
                } else {
                    Toast.makeText(mContext, "存储不足，无法下载！", Toast.LENGTH_LONG).show();
                    return null;
                }
            } catch (NullPointerException e) {
                Toast.makeText(mContext, "获取外部存储路径失败，请检查外部存储是否加载！", Toast.LENGTH_LONG).show();
            }
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
            // The fraction is bytes read so far over the declared length; e.g. 1024 of 2048 gives
            // 0.5, which is forwarded as 50.
            long totalByte = entity.getContentLength();
            long currentByte = 0;
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            while ((hasRead = is.read(buffer)) != -1) {
                currentByte += hasRead;
                if(progressListener != null){
                    progressListener.onProgress(currentByte*1.0/totalByte);
                }
                fileOutputStream.write(buffer, 0, hasRead);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.i("TAG", "下载成功！");
            return downloadFile;
        }
    }
    /**
     * Starts the download, unpack and save pipeline on a new thread and returns at once; listener
     * calls arrive on that thread, not the caller's.
     */
    public void downloadApp(PluginConfig config, PluginManager.OpenListener listener) {
        Log.i("Plugin", "start download App !");
        DownloadThread downloadThread = new DownloadThread(config,listener);
        downloadThread.start();
    }

    /**
     * Runs download and unpack on the calling thread, which blocks for the whole transfer. A
     * config with an empty download URL is ignored.
     */
    public void downloadAndStore(PluginConfig config) {
        if (TextUtils.isEmpty(config.getDownloadUrl()))
            return;
        DownloadThread downloadThread = new DownloadThread(config,null);
        Plugin stored = new Plugin(config);
        boolean downSuccess = downloadThread.downloadPlugin(stored);
        if (downSuccess) {
            LogUtils.i("AppFetcher", "download success: " + config.getName());
            boolean unzipSuccess = downloadThread.extractPlugin(stored);
            if (!unzipSuccess) {
                LogUtils.i("AppFetcher", "unzip failed: " + config.getName());
                return;
            }
            if(unzipSuccess){

            }
            // Unlike run(), the cache state is set without a null check and the Plugin itself is
            // passed to insertOrReplace.
            stored.setStored(PluginCacheStore.getInstance().getCacheState(stored.getConfig().getAppId()));
            PluginStorage.getDatabase().insertOrReplace(stored);
        } else {
            LogUtils.i("AppFetcher", "download failed: " + config.getName());
        }
    }
    /**
     * Receives download progress as a fraction of the content length.
     */
    interface ProgressListener{
        void onProgress(double value);
    }
}
