/*
 * Singleton facade for the download side. init stores the application and storage directory,
 * builds the Retrofit API, and configures hotfix.HotFixManager with the AndFix loader, an
 * HttpDownloader and the caller's reporter. Check and install calls are forwarded to that core
 * singleton. HttpDownloader reads storageDir, application and api from this object and calls
 * writeResponseToFile, which streams the body to disk and hands each progress update to a named
 * task queue. init must run before any download, because those fields are set only there.
 */
package hotfix.download;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorvonix.lib.util.ThreadPoolUtils;

import hotfix.HotFixConfig;
import hotfix.andfix.AndFixPatchLoader;
import hotfix.api.Downloader;
import hotfix.api.DownloadListener;
import hotfix.api.PatchInfoProvider;
import hotfix.api.PatchLoader;
import hotfix.api.ResultCallback;
import hotfix.net.HotFixApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HotFixManager {
    private static final String LOG_TAG = "HotFix";
    private static final String DOWNLOAD_THREAD = "hotfix_download";

    private static HotFixManager instance;

    /**
     * Gates log output, stack traces and the body-logging interceptor. createApi reads this flag,
     * which is why setDebug rebuilds the API.
     */
    private boolean debug;
    String storageDir;
    /**
     * A single loader for the whole life of the singleton, passed into the core config in init.
     */
    private final PatchLoader patchLoader = new AndFixPatchLoader();
    HotFixApi api;
    Application application;

    private HotFixManager() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static HotFixManager getInstance() {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull Application application, @NonNull String storageDir,
                     ResultCallback callback) {
        this.application=application;
        this.storageDir = storageDir;
        createApi();
        // createApi has already run here, so api is set before the configured downloader can be
        // used.
        hotfix.HotFixManager.getInstance().init(application,
                HotFixConfig.Builder.create().setDebug(true).setHotFix(patchLoader)
                        .setDownloader(createDownloader()).setReporter(callback).build());
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Rebuilding the API adds or drops the logging interceptor to match the new flag.
        createApi();
    }

    private void createApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(300L, TimeUnit.SECONDS)
                .connectTimeout(300L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        if (debug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // HotFixApi.downloadFile takes the full address through @Url, and an absolute @Url
        // replaces this base URL on each call.
        api = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(HotFixApi.class);
    }

    public void checkPatch(final PatchInfoProvider provider) {
        // Same as the listener variant with onlyInstall set to false and no listener.
        checkPatchWithListener(false,null,provider);
    }

    public void checkPatchWithListener(boolean onlyInstall,final DownloadListener listener,
                                       final PatchInfoProvider provider) {
        hotfix.HotFixManager.getInstance().checkUpdateAsync(onlyInstall,listener,provider);
    }


    public void installPatch(File patch){
        hotfix.HotFixManager.getInstance().loadPatch(patch);
     }

    public void loadPatch(){
        hotfix.HotFixManager.getInstance().clearPatch();
    }

    private Downloader createDownloader() {
        return new HttpDownloader(this);
    }

    /**
     * Each chunk's counts are given to ThreadPoolUtils under the "hotfix_download" name instead of
     * calling the listener directly. With no listener, only the log line remains.
     */
    private void notifyProgress(DownloadListener listener, long currentBytes, long totalBytes) {
        log("downloading:" + currentBytes + "/" + totalBytes);
        if (listener != null) {
            ThreadPoolUtils.singleExecuteNewTask(DOWNLOAD_THREAD,
                    new ProgressNotifier(this,listener,currentBytes,totalBytes ));
        }
    }

    /**
     * Returns true only when the file was prepared, the whole stream was copied and both streams
     * closed without error. For example, a 10000-byte body read in full 4096-byte chunks reports
     * 4096, 8192 and then 10000 out of 10000. total comes from contentLength, which OkHttp gives
     * as -1 when the length is unknown.
     */
    boolean writeResponseToFile(File file, ResponseBody body, DownloadListener listener) {
        byte[] b = new byte[4096];
        long total = 0L;
        int len;
        InputStream input = null;
        OutputStream output = null;
        boolean result;
        try {
            // This early return still passes through finally, where both streams are still null.
            if (!prepareFile(file)) {
                return false;
            }
            total = body.contentLength();
            input = body.byteStream();
            long currentBytes = 0;
            output = new FileOutputStream(file);
            while ((len = input.read(b)) != -1) {
                output.write(b, 0, len);
                currentBytes += len;
                notifyProgress(listener, currentBytes, total);
            }
            output.flush();
            result = true;
        } catch (IOException e) {
            if (debug) {
                e.printStackTrace();
            }
            result = false;
        } finally {
            // 关闭失败同样视为下载失败
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    if (debug) {
                        e.printStackTrace();
                    }
                    result = false;
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    if (debug) {
                        e.printStackTrace();
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Leaves an empty file at the path. An existing file is deleted and recreated; otherwise
     * missing parent directories are made first. Each failing step logs and returns false, and an
     * IOException from createNewFile makes the caller report a failed download.
     */
    private boolean prepareFile(File file) throws IOException {
        if (file.exists()) {
            if (!file.delete()) {
                log("file is already exists, and can not delete:" + file.getAbsolutePath());
                return false;
            }
        } else {
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                log("directory is not exists, and can not create:" + file.getParentFile().getAbsolutePath());
                return false;
            }
        }
        if (!file.createNewFile()) {
            log("file is not exists, and can not create:" + file.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Messages are written only while debug is on.
     */
    private void log(String str) {
        if (debug) {
            Log.i(LOG_TAG, str);
        }
    }
}
