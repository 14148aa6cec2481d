/*
 * Runs a caller's ResultCallback.call inside a ThreadUtil task, then hands the result and any
 * captured exception to ResultListener for feedback and callbacks. The three public entry points
 * differ only in the flags they pass to executeInternal. TaskBody, a ResultHolder, stores the
 * exception from call in its error field. ResultListener reads that same holder once the task
 * delivers its result. ErrorToaster turns known exception types into an alert or toast and
 * rethrows the rest.
 */
package app.asynctask;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.fentadex.logistics.solibs.Buddha;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.AuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.CookieNotSetAuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpConnectTimeoutException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkConnectionException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SessionInvalidateException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SocketTimeoutException;
import com.lorvonix.lib.inbox.R;

import app.util4.ThreadUtil;
import app.util4.UiHelper;

import org.apache.http.conn.HttpHostConnectException;

@Deprecated
public class RequestExecutor {

    public static <T> void execute(Context context, @NonNull ResultCallback<T> callback) {
        // showToast true makes the listener not quiet, so ErrorToaster runs. showDialog false
        // leaves the listener's own generic error toast off, and no sound is played.
        executeInternal(context, callback, "", false, false, true);
    }

    public static <T> void executeSilently(Context context, @NonNull ResultCallback<T> callback) {
        // showToast false becomes quiet in the listener, which skips the sound, all toasts and
        // ErrorToaster. Auth-failure handling and the callbacks still run.
        executeInternal(context, callback, "", false, false, false);
    }

    public static <T> void executeWithMessage(Context context, @NonNull ResultCallback<T> callback, String msg) {
        // showDialog true becomes the listener's showToast flag: an error's own message is
        // toasted, or msg when that message is empty, and then ErrorToaster runs as well.
        executeInternal(context, callback, msg, false, true, true);
    }

    /**
     * ResultListener calls onSuccess even after call failed, passing null, unless auth handling
     * stops it; onError then follows with the exception.
     */
    public interface ResultCallback<T>  {
        T call() throws Exception;
        void onSuccess(T t) throws Exception;
        void onError(Exception e);
    }

    /**
     * Empty defaults, so a subclass only has to supply call.
     */
    public static abstract class SimpleCallback<T> implements ResultCallback<T>{
        @Override
        public void onSuccess(T t) throws Exception {

        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * The same instance is both the task's Supplier and the listener's error source, which is how
     * a failure in get reaches onResult.
     */
    abstract static class ResultHolder<T> implements ThreadUtil.Supplier<T> {
        private Exception error;

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }
    }

    public static <T> void executeInternal(Context context, @NonNull ResultCallback<T> callback,
                                    final String message, final boolean playSound, final boolean showDialog, final boolean showToast) {
        ResultHolder<T> resultHolder = new TaskBody<>(callback);
        // Argument order matters: !showToast fills the listener's quiet slot and showDialog fills
        // its showToast slot. The playSound values passed by the three entry points are all false.
        ThreadUtil.newTask(resultHolder).execute(new ResultListener<>(resultHolder, playSound, !showToast, context, showDialog, message, callback));
    }

    static class ErrorToaster {
        /**
         * The first matching instanceof branch wins. A ResultCodeException shows an alert for an
         * Activity, a toast for any other Context, and nothing for null. Other listed types toast
         * a resource or fixed text. Any other exception is rethrown to the caller.
         */
        public static void showError(Context activity, Exception exception) throws Exception {
            if (exception instanceof ResultCodeException) {
                ResultCodeException resultException = (ResultCodeException) exception;
                if (activity != null) {
                    if (activity instanceof Activity) {
                        UiHelper.showSimpleAlert(resultException.getMessage(), activity);
                    } else {
                        UiHelper.showToast(activity, resultException.getMessage());
                    }
                }
            } else if (exception instanceof SocketTimeoutException) {
                UiHelper.showToast(activity, R.string.alert_transfer_time_out);
            } else if (exception instanceof HttpStatusCodeException) {
                HttpStatusCodeException httpException = ((HttpStatusCodeException) exception);
                UiHelper.showToast(activity, httpException.getMessage());
            } else if (exception instanceof HttpConnectTimeoutException) {
                UiHelper.showToast(activity, R.string.alert_network_connect_time_out);
            } else if (exception instanceof NetworkConnectionException) {
                UiHelper.showToast(activity, R.string.alert_network_connect_fail);
            } else if (exception instanceof AuthFailException) {
                UiHelper.showToast(activity, R.string.alert_auth_has_problem);
            } else if (exception instanceof SessionInvalidateException) {
                UiHelper.showToast(activity, "认证状态出现问题，操作失败！");
            } else if (exception instanceof CookieNotSetAuthFailException) {
                UiHelper.showToast(activity, "认证出现问题，操作失败！（Cookie未设置）");
            } else if (exception instanceof HttpHostConnectException) {
                UiHelper.showToast(activity, R.string.alert_exception_cant_connect_to_server);
            } else if (exception instanceof Buddha.AlgorithmInvalidateException) {
                UiHelper.showToast(activity, "安全配置失效，请重试！");
            } else {
                throw exception;
            }
        }

        /**
         * Toasts the message when it is non-null and non-empty; otherwise rethrows the exception.
         */
        private static void showResultError(Context activity, ResultCodeException exception) throws Exception {
            ResultCodeException cmException = exception;
            if (cmException.getMessage() != null && cmException.getMessage().length() > 0) {
                UiHelper.showToast(activity, cmException.getMessage());
            } else {
                throw exception;
            }
        }
    }
}
