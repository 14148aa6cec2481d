/*
 * Singleton entry object of the ETC SDK, holding the application context. The host calls
 * setAccount (or authorize with a phone) and then init. init runs setUp, sets the HTTP helper
 * parameters and calls EtcApi.authThirdPlatform. A reply carrying a userId sets the session and
 * starts checkIn on a worker thread, which registers with the card SDK and then reports success on
 * the UI thread. Most state sits in public static fields shared with the SDK's screens.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.garvimex.mobile.application.BaseApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback;
import app.etc.callback.HttpCallback;
import app.etc.model.PageTemplate;
import app.etc.model.PlatformAccount;
import app.etc.request.EtcApi;
import app.net.HttpHelper;
import app.net.ServerUrls;
import config.AppConfig;
import util.Tools;

/**
 * Entry of the ETC SDK inside the host app (no screen of its own): holds the platform account,
 * does the SDK's set-up that its own Application did in the stand-alone app (context, helpers,
 * card SDK, screen size, request parameters), and signs the user in to the ETC server (joint
 * login). A successful sign-in sets the session (BaseApplication.sessionToken, isOnline) that the
 * ETC screens need.
 */
public class EtcCardActivity {
    /** Product constants of the ETC server requests; their values are not in the code. */
    public static final String ORG_ID = "";
    public static final String SERVICE_CODE = "";
    public static final String CHANNEL_CODE = "";
    public static final String CARD_TYPE = "";

    /**
     * Shared config whose app key setAccount fills from the account name; init reads it back for
     * the sign-in request.
     */
    public static AppConfig appConfig = new AppConfig();
    /**
     * Phone of the user, set by setAccount or authorize and sent with both the sign-in and the
     * card SDK check-in.
     */
    public static String sharePhone = "";
    public static String seqNo = "";
    public static String readResult = "";
    /** Reader of the last card read: "1" NFC, "2"/"4"/"5" Bluetooth, "3" USB. */
    public static String readerType = "";
    public static Map<String, PageTemplate> pageTemplates = new HashMap<String, PageTemplate>();

    private static EtcCardActivity instance;
    private final Context context;
    private boolean debug;
    private String openId = "";

    private EtcCardActivity(Context context) {
        // The application context is kept, not the passed one, so the long-lived singleton never
        // holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context passed to
     * later calls is ignored.
     */
    public static synchronized EtcCardActivity getInstance(Context context) {
        if (instance == null) {
            instance = new EtcCardActivity(context);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // The card SDK's logging is switched with the same flag.
        com.soldavan.cardsdk.AppConfig.getInstance().enableLog(debug);
    }

    /** The platform account: its name is the SDK's app key, its id the user's phone. */
    public void setAccount(Activity activity, PlatformAccount account) {
        appConfig.setAppKey(account.getAccountName());
        sharePhone = account.getAccountId();
        // A null open id becomes an empty string for the sign-in call.
        openId = account.getOpenId() == null ? "" : account.getOpenId();
    }

    /** Set-up, then sign-in of the account set before; the result goes to callback. */
    public void init(Activity activity, LinearLayout loadingView, final HttpCallback callback) {
        // setUp runs before any request, so the shared context, Tools instance and card SDK are
        // ready before the sign-in goes out.
        setUp(activity);
        HttpHelper.initParams(activity, loadingView, "", sharePhone);
        EtcApi.getInstance().authThirdPlatform(activity, loadingView, "", appConfig.getAppKey(), sharePhone, "",
                openId, "", new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A userId is read only from a JSONObject result. Any other result type,
                        // or a missing or empty userId (optString gives ""), counts as failure,
                        // and the raw result goes to onFailure.
                        String userId = result instanceof JSONObject ? ((JSONObject) result).optString("userId") : "";
                        if (userId.length() == 0) {
                            callback.onFailure(String.valueOf(result));
                            return;
                        }
                        // The userId doubles as the session token; isOnline becomes true only here
                        // and false on a failed sign-in.
                        BaseApplication.sessionToken = userId;
                        BaseApplication.isOnline = true;
                        HttpHelper.setUserIdParam();
                        // Success is reported only after checkIn finishes, and the callback
                        // receives the whole result as a string.
                        checkIn(activity, userId, String.valueOf(result), callback);
                    }

                    @Override
                    public void onFailure(String error) {
                        BaseApplication.isOnline = false;
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Checks the signed-in user in at the card SDK (its user name and terminal number, which the
     * card-load server's queries carry) at the card-load server beside the ETC server
     * (ServerUrls.baseUrlHttp, its plain-HTTP address), off the main thread; then reports success.
     */
    private void checkIn(final Activity activity, final String userId, final String result, final HttpCallback callback) {
        new Thread() {
            @Override
            public void run() {
                com.soldavan.cardsdk.AppConfig cardSdk = com.soldavan.cardsdk.AppConfig.getInstance();
                // Every "/baseWeb" in the HTTP base URL is replaced by "/service/"; for example, a
                // path ending ".../baseWeb" ends ".../service/".
                cardSdk.setServerUrl(ServerUrls.baseUrlHttp.replace("/baseWeb", "/service/"));
                // A blocking call, which is why checkIn runs on its own thread.
                cardSdk.checkCertSync(userId, sharePhone, "");
                // onSuccess is posted to the UI thread, so the caller can touch views in it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }.start();
    }

    /** Signs in the user with this phone number. */
    public void authorize(Activity activity, String phone, HttpCallback callback) {
        // Replaces sharePhone and runs init with no loading view; the app key and open id from an
        // earlier setAccount are kept.
        sharePhone = phone;
        init(activity, null, callback);
    }

    private void setUp(Activity activity) {
        // The context and Tools are filled only if they are still null, so values set earlier are
        // kept; the card SDK init runs on every call.
        if (BaseApplication.appContext == null) {
            BaseApplication.appContext = context;
        }
        if (Tools.instance == null) {
            Tools.instance = new Tools();
        }
        com.soldavan.cardsdk.AppConfig.getInstance().init(context);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen width and height in pixels are stored in BaseApplication.pendingCount and
        // pendingTotal.
        BaseApplication.pendingCount = metrics.widthPixels;
        BaseApplication.pendingTotal = metrics.heightPixels;
    }
}
