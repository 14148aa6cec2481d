/*
 * Finishes a RequestExecutor task in a fixed order: optional sound, a generic error toast,
 * ErrorToaster, the auth-failure check, then the caller's callbacks. Each step can change what the
 * later ones see, because a rethrown exception replaces error and a false result from the auth
 * check skips both callbacks.
 */
package app.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.util.SoundUtil;
import com.lorvonix.lib.inbox.R;

import app.auth.AuthFailHandler;
import app.util4.ThreadUtil;

final class ResultListener<T> implements ThreadUtil.Callback<T> {
    final RequestExecutor.ResultHolder<T> resultHolder;
    final boolean playSound;
    /**
     * The inverse of the caller's showToast; it gates the sound, the generic toast and
     * ErrorToaster.
     */
    final boolean quiet;
    final Context context;
    /**
     * Holds executeInternal's showDialog value, not its showToast.
     */
    final boolean showToast;
    final String toastMessage;
    final RequestExecutor.ResultCallback<T> callback;

    ResultListener(RequestExecutor.ResultHolder<T> resultHolder, boolean playSound, boolean quiet, Context context, boolean showToast, String toastMessage, RequestExecutor.ResultCallback<T> callback) {
        this.resultHolder = resultHolder;
        this.playSound = playSound;
        this.quiet = quiet;
        this.context = context;
        this.showToast = showToast;
        this.toastMessage = toastMessage;
        this.callback = callback;
    }

    @Override
    public void onResult(T result) {
        // Set by TaskBody.get only when call threw; null means the call succeeded.
        Exception error = resultHolder.getError();
        boolean superContinue = true;

        if(playSound) {
            if(!quiet) {
                // 异步任务播放声音
                SoundUtil.playFinishSound(context, R.raw.voice);
            }
        }

        // 弹出错误
        if(showToast && null != error) {
            if(!quiet) {
                // An empty error message falls back to toastMessage; if both are empty, no toast
                // is shown.
                String displayMessage = TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage();
                if(!TextUtils.isEmpty(displayMessage)) {
                    Toast.makeText(context, displayMessage, Toast.LENGTH_LONG).show();
                } else if (! TextUtils.isEmpty(toastMessage)) {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        }

        // 处理错误
        if(null != error) {
            try {
                if(!quiet) {
                    RequestExecutor.ErrorToaster.showError(context, error);
                }
            } catch (Exception e) {
                // showError rethrows types it does not handle, and the rethrown exception becomes
                // the error for the later steps.
                error = e;
            }
            try {
                // A forced-alert auth or session failure returns false and skips both callbacks.
                // Any other exception is rethrown, leaving superContinue true. For example, a
                // ResultCodeException is shown, then rethrown here, and onSuccess(null) and
                // onError both still run.
                superContinue = AuthFailHandler.handleAuthFailure(error);
            } catch (Exception e) {
                error = e;
            }
        }

        if(superContinue) {
            try {
                // 回调成功
                callback.onSuccess(result);
            } catch (Exception e) {
                // 忽略此处的错误
            }

            if(null != error) {
                // 回调有错误
                callback.onError(error);
            }
        }
    }
}
