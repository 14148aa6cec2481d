/*
 * Turns a network-layer Throwable into a user-facing message and shows it on the main thread.
 * handle posts a task to the main looper, and that task drops the error if the context is gone,
 * the Activity is finishing, or the error is a SilentException. Otherwise the task asks
 * getExceptionMessage for text. That static method walks a shared, ordered list of mappers, takes
 * the first non-empty answer, and falls back to the unknown-error message. Result-code errors open
 * a dialog Activity and all other errors become a toast.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkNotConnectException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.SimpleAlertDlgActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import java.util.ArrayList;
import java.util.List;

public class ExceptionHandler implements IExceptionHandler {

    /**
     * The connect, socket and timeout messages have identical text, so the user sees no difference
     * between these three kinds of failure.
     */
    private static final String MSG_CONNECT_FAILED = "当前网络较差,请切换网络再试!";
    private static final String MSG_SOCKET_EXCEPTION = "当前网络较差,请切换网络再试!";
    private static final String MSG_TIMEOUT = "当前网络较差,请切换网络再试!";
    private static final String MSG_NETWORK_NOT_CONNECT = "你似乎断网了,请检查网络配置";
    /**
     * Format pattern whose %d is filled with the result code when a ResultCodeException carries no
     * message of its own.
     */
    private static final String MSG_WITH_RESULT_CODE = "系统繁忙，代码[%d]";
    private static final String MSG_INVALIDATE_TIME = "您的时间设置不正确，请检查时间设置。";
    /**
     * Used for the toast and for the liveness check, and read when the posted task runs rather
     * than when handle is called.
     */
    Context ctx;
    /**
     * Bound to the main looper, so the UI work runs on the main thread whichever thread handle is
     * called from.
     */
    private Handler mainHandler;

    /**
     * Private, so instances come only from create.
     */
    private ExceptionHandler(Context ctx) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.ctx = ctx;
    }

    public static ExceptionHandler create(Context ctx) {
        return new ExceptionHandler(ctx);
    }

    private static final FallbackMapper FALLBACK_MAPPER = new FallbackMapper();
    /**
     * Shared by every instance and filled once during class initialisation. Order matters because
     * getExceptionMessage stops at the first mapper that returns non-empty text.
     */
    private static List<ExceptionMapper> sMapperList = new ArrayList<>();

    static {
        // Checked first, so a NetworkNotConnectException never reaches the later mappers.
        sMapperList.add(new NetworkNotConnectErrorMapper());
        sMapperList.add(new YmmSystemErrorMapper());
        sMapperList.add(new ResultCodeErrorMapper());
    }

    @Override
    public boolean handle(final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task rather than before posting, so an Activity that starts
                // finishing between the call and the main-thread turn shows nothing.
                if (ctx == null || ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
                    return;
                }

                // Silent failures are dropped without any UI.
                if (e instanceof SilentException) {
                    return;
                }
                String errMsg = getExceptionMessage(e);
                // Only result-code errors get the dialog; every other kind gets a toast.
                if (e instanceof ResultCodeException) {
                    SimpleAlertDlgActivity.start(errMsg);
                } else {
                    UiTools.showToast(ctx, errMsg);
                }
            }
        });
        // Returns true at once, before the posted task runs, so the result does not tell whether a
        // message was shown.
        return true;
    }

    /**
     * Example: a ResultCodeException with an empty message and code 500 gets null from the first
     * two mappers. The third returns MSG_WITH_RESULT_CODE with 500 in place of %d.
     */
    @NonNull
    public static String getExceptionMessage(Throwable e) {
        if (CollectionUtil.isNotEmpty(sMapperList)) {
            for (ExceptionMapper mapper : sMapperList) {
                String msg = mapper.map(e);
                if (!TextUtils.isEmpty(msg)) {
                    return msg;
                }
            }
            return FALLBACK_MAPPER.map(e);
        }
        return FALLBACK_MAPPER.map(e);
    }

    /**
     * A mapper returns text for the exception kinds it handles, and null or empty text to let the
     * next mapper try.
     */
    public interface ExceptionMapper {
        @Nullable
        String map(Throwable e);
    }

    private static class NetworkNotConnectErrorMapper implements ExceptionMapper {
        @Nullable
        @Override
        public String map(Throwable e) {
            if (e instanceof NetworkNotConnectException) {
                return MSG_NETWORK_NOT_CONNECT;
            } else {
                return null;
            }
        }
    }

    private static class YmmSystemErrorMapper implements ExceptionMapper {

        @Nullable
        @Override
        public String map(Throwable e) {
            String msg = null;
            if (e != null) {
                if (e instanceof YmmSystemError) {
                    int code = ((YmmSystemError) e).getCode();
                    // Four codes have fixed local messages. Any other code is looked up through
                    // ErrorMessages, and if that lookup yields empty text the error passes on to
                    // the next mapper.
                    if (code == YmmSystemError.ErrorCode.ERR_SSL_INVALIDATE_TIME.getCode()) {
                        msg = MSG_INVALIDATE_TIME;
                    } else if (code == YmmSystemError.ErrorCode.ERR_TIMEOUT.getCode()) {
                        msg = MSG_TIMEOUT;
                    } else if (code == YmmSystemError.ErrorCode.ERR_CONNECT.getCode()) {
                        msg = MSG_CONNECT_FAILED;
                    } else if (code == YmmSystemError.ErrorCode.ERR_SOCKET.getCode()) {
                        msg = MSG_SOCKET_EXCEPTION;
                    } else {
                        msg = ErrorMessages.getMessageInterface(code).getMessage(code);
                    }
                }

            }
            return msg;
        }
    }

    private static class ResultCodeErrorMapper implements ExceptionMapper {
        @Nullable
        @Override
        public String map(Throwable e) {
            String msg = null;
            if (e instanceof ResultCodeException) {
                ResultCodeException resultCodeException = (ResultCodeException) e;
                // A server-supplied message wins. The code-only pattern is used only when that
                // message is null or empty.
                if (!TextUtils.isEmpty(resultCodeException.getMessage())) {
                    msg = resultCodeException.getMessage();
                } else {
                    msg = String.format(MSG_WITH_RESULT_CODE, resultCodeException.getResultCode());
                }
            }

            return msg;
        }
    }

    /**
     * Ignores the exception and always answers with the message for the unknown-error code, which
     * makes it the last resort.
     */
    private static class FallbackMapper implements ExceptionMapper {

        @Override
        public String map(Throwable e) {
            return ErrorMessages.getMessageInterface(YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode())
                .getMessage(YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode());
        }
    }
}
