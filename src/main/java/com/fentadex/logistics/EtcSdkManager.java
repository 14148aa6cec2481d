/*
 * Entry point to the ETC SDK. authorize sets the SDK to debug or production from EtcConfig, sets
 * the account and starts initialization; on success AuthCallback records the phone in
 * boundAccount. Later calls with that same phone succeed at once without the SDK until
 * clearAccount resets it. Each SDK result is logged as a statistics event through reportResult,
 * and the singleton routes page requests to EtcPageManager and launches the returned page.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;

import app.etc.model.PlatformAccount;
import app.navigate.Launcher;

/**
 * ETC SDK管理
 */
public class EtcSdkManager implements PageRouter {

    private static volatile EtcSdkManager instance;

    /**
     * Phone of the last successful authorization; written by AuthCallback, compared in authorize
     * and reset by clearAccount.
     */
    static String boundAccount = "";

    private Context appContext;

    private static final String PRIMARY_APP_ID = "ETC_APP_ID_PLACEHOLDER"; //生产

    private static final String SECONDARY_APP_ID = "ETC_DEBUG_APP_ID_PLACEHOLDER"; // 测试

    static final int RESULT_SUCCESS = 1;

    static final int RESULT_FAILURE = 0;

    public static EtcSdkManager getInstance(Context appContext) {
        // Only the first call's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (EtcSdkManager.class) {
                if (instance == null) {
                    instance = new EtcSdkManager(appContext);
                }
            }
        }

        return instance;
    }

    /**
     * 授权接口
     *
     * @param activity
     * @param telephone
     * @param listener
     */
    public static synchronized void authorize(Activity activity, String telephone, final AuthListener listener) {
        // This shortcut calls onSuccess with an empty message and sends no statistics event.
        if (TextUtils.equals(boundAccount, telephone)) {
            listener.onSuccess("");
            return;
        }

        EtcCardActivity.getInstance(activity).setDebug(EtcConfig.isDebug());
        // The debug flag selects the test app ID instead of the production one.
        EtcCardActivity.getInstance(activity).setAccount(activity,
            new PlatformAccount(EtcConfig.isDebug() ? SECONDARY_APP_ID : PRIMARY_APP_ID,
                telephone,
                ""));
        EtcCardActivity.getInstance(activity).init(activity, (LinearLayout) null, new AuthCallback(telephone, listener));
    }

    private static final String MODEL_ETC = "etc";

    private static final String SCENARIO_INIT = "garvimex_etc_init";

    static void reportResult(int result, String message) {
        StatisticsManager.getInstance()
            .log(new LogEventBuilder().setPageName("monitor")
                .setElementId("monitor")
                .setEventType("info")
                .put("model", MODEL_ETC)
                .put("scenario", SCENARIO_INIT)
                .put("result", result)
                .put("msg", message));
    }

    /**
     * 清除授权后的成功手机号，恢复初始
     */
    public static void clearAccount() {
        boundAccount = "";
    }

    EtcSdkManager(Context appContext) {
        // Holding the application context keeps the singleton from holding on to an activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void route(PageRequest request) {
        Launcher launcher = EtcPageManager.openPage(appContext, request);
        launcher.launch();
    }

}
