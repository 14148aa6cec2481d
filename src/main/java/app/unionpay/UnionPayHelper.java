/*
 * Launches the UnionPay payment control for a transaction number, and offers to install the plugin
 * when the SDK reports that it cannot start. Callers can pass their own InstallPrompt, which
 * receives an InstallAction to run; without one, a built-in yes/no dialog is shown.
 */
package app.unionpay;

import android.app.Activity;
import android.app.AlertDialog;

import com.unionpay.UPPayAssistEx;

public class UnionPayHelper {
    public static final String PAY_ENVIRONMENT = "UP-X";

    /**
     * Return codes compared against the result of UPPayAssistEx.startPay; any other value is
     * ignored.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_ERROR = -1;

    @Deprecated
    public static void startPay(Activity activity, String tn, boolean isProduction) {
        startPay(activity, tn);
    }

    /**
     * 打开银联支付控件
     *
     * @param activity 当前的Context
     * @param tn       交易流水号
     */
    public static void startPay(Activity activity, String tn) {
        startPay(activity, tn, null);
    }

    public static void startPay(Activity activity, String tn, InstallPrompt installPrompt) {
        // Only the integer returned by the SDK call is examined here.
        int result = UPPayAssistEx.startPay(activity, null, null, tn, "00");
        if (result == RESULT_SUCCESS) {

        } else {
            // Both cancel and error lead to the install offer, while success does nothing further.
            if (result == RESULT_CANCEL || result == RESULT_ERROR) {
                if (installPrompt != null) {
                    // The custom prompt decides whether and when to call install(), and no dialog
                    // is shown.
                    installPrompt.onInstallRequired(new InstallPluginAction(activity));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                    builder.setPositiveButton("确定", new InstallClickListener(activity));
                    builder.setNegativeButton("取消", new CancelClickListener());
                    builder.show();
                }
            }
        }
    }

    interface InstallPrompt {
        void onInstallRequired(InstallAction action);
    }

    interface InstallAction {
        void install();
    }
}
