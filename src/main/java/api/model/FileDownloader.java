/*
 * Downloads a URL over HTTP into a file on external storage and reports fractional progress
 * through an optional listener. getInstance returns the single shared instance. download asks
 * getDownloadDir for a directory with more than 10 MB free, trying the app's downloads directory
 * first and then the external storage root. It gives up with a toast when neither directory
 * qualifies.
 */
package api.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lorvonix.lib.util.UiTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
    private static FileDownloader instance = new FileDownloader();

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * Returns the app downloads directory if it has over 10,485,760 bytes free. Otherwise it
     * returns the external storage root when that is mounted and has that much free, and null if
     * neither does. A null from getExternalFilesDir throws NullPointerException, which download
     * catches.
     */
    public static final String getDownloadDir(Context context) throws NullPointerException {
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getFreeSpace() > 10 * 1024 * 1024 ?
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() : null;
        if (dir == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().getFreeSpace() > 10 * 1024 * 1024) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return dir;
    }

    /**
     * Returns null after showing a toast (posted to the main thread when called off it) when no
     * directory is usable. Network and write failures are thrown to the caller.
     */
    public File download(Context context, String urlStr, ProgressListener listener) throws Exception {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(urlStr);
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        InputStream is = entity.getContent();
        String fileName = urlStr.substring(urlStr.lastIndexOf("/"), urlStr.length());
        File file = null;
        try {
            //使用sd卡下载
            String str = getDownloadDir(context);
            Log.i("TAG", "getDownLoadDir+" + str);
            if (str == null) {
                //剩余空间不足，停止下载！
                UiTools.showToast(context, "存储不足，无法下载！", Toast.LENGTH_LONG);
                return null;
            }

            file = new File(str);
            file = new File(file.getPath() + fileName);

        } catch (NullPointerException e) {
            UiTools.showToast(context, "获取外部存储路径失败，请检查外部存储是否加载！", Toast.LENGTH_LONG);
            return null;

        }

        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);

        int ch = 0;
        // Used as the progress denominator.
        long fileLength = entity.getContentLength();
        long readLength = 0;

        byte[] bytes = new byte[1024];

        // Reads the body in chunks of up to 1024 bytes and reports progress before writing each
        // chunk. With a length of 4096, the first full read reports 0.25.
        while ((ch = is.read(bytes)) != -1) {
            readLength += ch;
            if (listener != null) {
                listener.onProgress(readLength * 1.0 / fileLength);
            }
            fos.write(bytes, 0, ch);
        }

        // The stream is closed only on this success path.
        fos.flush();
        fos.close();

        return file;
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }
}
