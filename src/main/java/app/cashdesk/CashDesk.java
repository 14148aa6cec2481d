/*
 * Starts the payment checkout screen for an Activity or Fragment and throttles repeated payments.
 * Each startPay overload funnels into doStartPay. doStartPay logs a page view and fills in
 * defaults. It then opens AccountPayActivity when the trade amount is exactly "0" and
 * PayEntryActivity otherwise. Both screens are launched with REQUEST_CODE_PAY, so the caller's
 * onActivityResult receives the outcome. checkPayFrequency and recordPaySuccess share one lazily
 * created preference store that holds the last successful pay time, so recordPaySuccess must run
 * after each success for the check to have something to compare against.
 */
package app.cashdesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.fentadex.logistics.lib_payment.ui.AccountPayActivity;
import com.fentadex.logistics.lib_payment.ui.PayEntryActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib_config_center.ConfigManager;

import java.util.Date;

import app.evrolix.ApiUrls;
import app.evrolix.ValueProvider;
import app.pay.api.PaymentApi;
import app.pay.util.JsonUtil;
import app.pay.util.MonitorLogger;
import app.pay.util.UiHelper;
import app.config.ServerConfig;

/**
 * 收银台入口。<br/>
 * 请在 onActivityResult 中处理结果。
 */
public class CashDesk {
    // 系统根据这个 request code 来执行 onActivityResult
    public static final int REQUEST_CODE_PAY = 10000;
    public static final boolean DEFAULT_ACCOUNT_PAY = false;
    public static final boolean DEFAULT_NATIVE_PAY = true;
    /**
     * Preference file and key for the millisecond timestamp that recordPaySuccess writes and
     * checkPayFrequency reads.
     */
    private final static String PREF_NAME = "sp_cash_desk";
    private final static String KEY_LAST_PAY_TIME = "key_last_successful_payed_time";
    /**
     * Created on first use by whichever of the two frequency methods runs first, using that call's
     * context; later contexts do not rebuild it.
     */
    private static PreferenceStorage preferences;

    private CashDesk() {
    }

    /**
     * 设置提供支付接口地址的回调
     *
     * @param callback 提供支付接口地址
     */
    public static void setResultCallback(ValueProvider<ApiUrls> callback) {
        // The provider is passed on as it is to PaymentApi, which asks it for the endpoint URLs.
        PaymentApi.setCallback(callback);
    }

    /**
     * 启动收银台
     *
     * @param activity 需要生成这个收银台对象的Activity。注意，处理结果需要在这个Activity的onActivityResult方法中执行
     * @param jsonData 支付订单参数，JsonObject String
     */
    public static void startPay(final Activity activity, final String jsonData) {
        // Only an empty JSON string triggers the empty-order toast here; if parsing returns null,
        // nothing starts and nothing is shown.
        OrderInfo orderInfo = parseOrderInfo(activity, jsonData);
        if (orderInfo != null) {
            // The JSON entry points turn the loading indicator off, while the Builder default used
            // by the deprecated OrderInfo overloads leaves it on.
            doStartPay(activity, activity, orderInfo, new CashierParams.Builder().setShowLoading(false).build());
        }
    }

    /**
     * 启动收银台
     *
     * @param fragment 需要生成收银台的Fragment。注意，处理结果需要在这个Fragment的onActivityResult方法中执行
     * @param jsonData 支付订单参数，JsonObject String
     */
    public static void startPay(final Fragment fragment, final String jsonData) {
        // The Fragment's context is used for the parse error toast, while the Fragment itself is
        // the caller, so its own onActivityResult receives the result.
        OrderInfo orderInfo = parseOrderInfo(fragment.getContext(), jsonData);
        if (orderInfo != null) {
            doStartPay(fragment.getContext(), fragment, orderInfo, new CashierParams.Builder().setShowLoading(false).build());
        }
    }

    @Deprecated
    public static void startPay(final Activity activity, final OrderInfo orderInfo) {
        doStartPay(activity, activity, orderInfo, new CashierParams.Builder().build());
    }

    @Deprecated
    public static void startPay(final Fragment fragment, final OrderInfo orderInfo) {
        doStartPay(fragment.getContext(), fragment, orderInfo, new CashierParams.Builder().build());
    }

    public static void startPay(final Activity activity, final OrderInfo orderInfo, final CashierParams params) {
        doStartPay(activity, activity, orderInfo, params);
    }

    public static void startPay(final Fragment fragment, final OrderInfo orderInfo, final CashierParams params) {
        doStartPay(fragment.getContext(), fragment, orderInfo, params);
    }

    /**
     * 检查当前支付的频率，防止用户频繁的支付操作。
     *
     * @param context context
     * @return {@code true} for next pay operation is granted; {@code false} for too frequent pay operation attempted.
     */
    public static boolean checkPayFrequency(Context context) {
        if (preferences == null) {
            preferences = new PreferenceStorage(context, PREF_NAME);
        }
        // The configured interval is in seconds; zero or a negative value falls back to the server
        // default.
        int confPayInterval = ConfigManager.getInstance().getConfig().getPayInterval();
        if (confPayInterval <= 0) {
            confPayInterval = ServerConfig.createDefault().getPayInterval();
        }

        Date now = new Date();
        // With no recorded pay, the default 0 makes the gap the whole current epoch time, so the
        // first pay passes; the absolute value also blocks when the stored time lies ahead of the
        // clock.
        long timeGap = Math.abs(now.getTime() - preferences.getLong(KEY_LAST_PAY_TIME, 0));

        // Seconds are scaled to milliseconds: with an interval of 5 and a success 3000 ms ago,
        // 3000 < 5000, so the dialog shows and false is returned.
        if (timeGap < confPayInterval * 1000) {
            new XWAlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.error_pay_too_often))
                    .setPositiveButton("确定", null)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * user pay success, it should be called when the pay operation is successful.
     *
     * @param context context
     */
    public static void recordPaySuccess(Context context) {
        if (preferences == null) {
            preferences = new PreferenceStorage(context, PREF_NAME);
        }
        // Stores wall-clock milliseconds, overwriting the previous success time.
        preferences.putLong(KEY_LAST_PAY_TIME, new Date().getTime());
    }

    private static void doStartPay(Context context, Object caller, OrderInfo orderInfo, CashierParams params) {
        if (orderInfo != null) {
            // Logged before any defaults are applied, so the trade type is the caller's own value.
            MonitorLogger.logWithSource("cashier_desk", "pageview", "view", orderInfo.getTradeType());
            if (TextUtils.isEmpty(orderInfo.getOrderId())) {
                // An empty or null order id becomes "-1" before the order is passed on.
                orderInfo.setOrderId("-1");
            }
            if (params == null) {
                // A null params gets the Builder defaults, which show the loading indicator.
                params = new CashierParams.Builder().build();
            }
            // Plain string equality: only exactly "0" goes to account pay, while values such as
            // "0.00" or null go to the pay entry screen.
            if ("0".equals(orderInfo.getTradeAmount())) {
                startAccountPay(caller, orderInfo, params);
            } else {
                startPayEntry(caller, orderInfo, params);
            }
        } else {
            showEmptyOrderError(context);
        }
    }

    private static void startAccountPay(Object caller, OrderInfo orderInfo, CashierParams params) {
        // Fragment is tested first so that its own startActivityForResult is used; a caller of
        // neither type starts nothing.
        if (caller instanceof Fragment) {
            Context context = ((Fragment) caller).getContext();
            Intent intent = AccountPayActivity.createIntent(context, orderInfo, params);
            ((Fragment) caller).startActivityForResult(intent, REQUEST_CODE_PAY);
        } else if (caller instanceof Activity) {
            Intent intent = AccountPayActivity.createIntent((Context) caller, orderInfo, params);
            ((Activity) caller).startActivityForResult(intent, REQUEST_CODE_PAY);
        }
    }

    /**
     * Same dispatch as startAccountPay, but it targets PayEntryActivity.
     */
    private static void startPayEntry(Object caller, OrderInfo orderInfo, CashierParams params) {
        if (caller instanceof Fragment) {
            Context context = ((Fragment) caller).getContext();
            Intent intent = PayEntryActivity.createIntent(context, orderInfo, params);
            ((Fragment) caller).startActivityForResult(intent, REQUEST_CODE_PAY);
        } else if (caller instanceof Activity) {
            Intent intent = PayEntryActivity.createIntent((Context) caller, orderInfo, params);
            ((Activity) caller).startActivityForResult(intent, REQUEST_CODE_PAY);
        }
    }

    /**
     * Called both for a null OrderInfo in doStartPay and for an empty JSON string in
     * parseOrderInfo.
     */
    private static void showEmptyOrderError(Context context) {
        UiHelper.showToastIfNotEmpty(context, "订单信息为空");
        MonitorLogger.logError("cash_desk", "", "Order info is null");
    }

    /**
     * Returns null for empty input after showing the error; otherwise it returns whatever JsonUtil
     * produces.
     */
    private static OrderInfo parseOrderInfo(Context context, String orderJson) {
        OrderInfo orderInfo = null;
        if (TextUtils.isEmpty(orderJson)) {
            showEmptyOrderError(context);
        } else {
            orderInfo = JsonUtil.fromJson(orderJson, OrderInfo.class);
        }
        return orderInfo;
    }
}
