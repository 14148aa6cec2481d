/*
 * Small static helpers for common UI actions: briefly disabling a view, showing toasts and simple
 * alerts, showing or hiding the soft keyboard, and building dial and camera intents. Delayed
 * re-enabling posts a message to a Handler that holds the view only weakly. The toast and alert
 * helpers return quietly when there is no usable context. The dialling helpers differ in how much
 * they check: sendToCall validates the number and catches launch failures, while call does
 * neither.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.util.RegularUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class UiTools {

    public static void delayEnable(View v) {
        // Uses a default delay of 300 ms.
        delayEnable(v, 300);
    }

    public static void delayEnable(View v, int delay) {
        v.setEnabled(false);
        // The handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, usually the main thread; each call posts its own message, so overlapping calls
        // re-enable the view on the earliest delay.
        new DelayEnableHandler(v).sendEmptyMessageDelayed(0, delay);
    }

    private static class DelayEnableHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a detached view alive; if it has been
         * collected, handleMessage does nothing.
         */
        private WeakReference<View> mViewRef;

        public DelayEnableHandler(View view) {
            mViewRef = new WeakReference<View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mViewRef != null && mViewRef.get() != null) {
                mViewRef.get().setEnabled(true);
            }
        }
    }

    /**
     * 根据传入的resId的值，显示对应的字符串
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            // Any duration other than LENGTH_LONG, including custom millisecond values, is shown
            // as LENGTH_SHORT; a null context shows nothing.
            Toast.makeText(context, resId, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示简单弹出框
     *
     * @param message
     * @param context
     */
    @Deprecated
    public static void showSimpleAlert(String message, Context context) {
        // Only a finishing Activity is skipped here; other contexts go straight to XWAlertDialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        XWAlertDialog.simpleAlert(context, message).show();
    }

    /**
     * 显示简单弹出框
     *
     * @param messageId
     * @param context
     */
    @Deprecated
    public static void showSimpleAlert(int messageId, Context context) {
        // Stricter than the String overload: the alert is shown only for a live Activity.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        XWAlertDialog.simpleAlert(context, context.getString(messageId)).show();
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param view
     */
    public static void hideSoftInputWindow(Context context, View view) {
        // The context must be non-null, since the service lookup happens before any check.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (view != null) {
                // The view's window token tells the input method which window's keyboard to close.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromInputMethod(null, 0);
            }
        }
    }

    /**
     * 显示软键盘
     * @param context 目标activity
     * @param currentEditText 当前所要输入的edittext
     */
    public static void showSoftInputWindow(Context context, View currentEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentEditText != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.showSoftInput(currentEditText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }

    public static boolean sendToCall(Context context, String phoneNumber) {
        boolean isCall = false;
        // An empty number and a number that fails all three RegularUtil checks each show a
        // different alert and return false.
        if (!TextUtils.isEmpty(phoneNumber)) {
            //验证电话号码是否有效
            if (RegularUtil.checkPhone(phoneNumber) || RegularUtil.checkLandLines(phoneNumber)
                    || RegularUtil.check400800(phoneNumber)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                // Needed so the activity can be started from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception exception) {
                    UiTools.showToast(context.getApplicationContext(), "未能找到拨号软件");
                }
                // Set once the launch has been attempted, so true means a valid number was handed
                // to startActivity even if the catch block ran.
                isCall = true;
            } else {
                XWAlertDialog.simpleAlert(context, context.getString(R.string.alert_contact_number_invalidate)).show();
            }
        } else {
            XWAlertDialog.simpleAlert(context, context.getString(R.string.alert_contact_number_null_when_call)).show();
        }
        return isCall;
    }

    public static Intent getCameraIntent(String filePath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to filePath through this file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        intent.putExtra("return-data", true);
        return intent;
    }

    public static void call(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike sendToCall, nothing is checked or caught here, so an empty number or a missing
        // handler surfaces at startActivity.
        context.startActivity(intent);
    }
}
