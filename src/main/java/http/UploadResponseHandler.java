package http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Text reply handler of the ETC SDK's uploads (android-async-http): hands the reply text to
 * onSuccess(String), the error to onFailure(Throwable, String), and the progress with the time the
 * upload started to onLoading.
 */
public class UploadResponseHandler extends TextHttpResponseHandler {
    private long start;

    @Override
    public void onStart() {
        start = System.currentTimeMillis();
    }

    public void onLoading(long bytesWritten, long totalSize, long start) {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        onLoading(bytesWritten, totalSize, start);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(throwable, responseString);
    }
}
