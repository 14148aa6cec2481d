/*
 * Application entry point that wires up the app in onCreate: logging, network interceptors and
 * headers, remote config, encryption keys, statistics, crash handling, cache directories, the web
 * bridge, location, routing, payments, images, upgrade checks, sharing and scheme handlers. The
 * background service, statistics, plugins, routes and push are set up only in the main process.
 * The class also turns HTTP statistics callbacks into log events and applies location settings
 * when config changes. It keeps a stack of activities that can be finished singly or all at once
 * to exit.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.fentadex.commonbusiness.defense.DefenseInterceptor;
import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logistics.common.http.mock.MockInterceptor;
import com.fentadex.logistics.config.SecretConfig;
import com.fentadex.logistics.config.ServerEnvironment;
import com.fentadex.logistics.intent.RouteRegistrar;
import com.fentadex.logistics.lbs.LbsManager;
import com.fentadex.logistics.push.PushMessageHandler;
import com.fentadex.logistics.service.BackgroundService;
import com.fentadex.logistics.splash.ConfigEventReceiver;
import com.lorvonix.lib.commonbusiness.network.Constants;
import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;
import com.lorvonix.lib.commonbusiness.ymmbase.YMMBaseApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgrCompact;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ClientParams;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNSInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorMessages;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.AdjustTimeInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.HeaderInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.PolicyManager;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityInterface;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ProcessUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeMeasureUtils;
import com.lorvonix.lib.crashhandler.CrashHandler;
import com.lorvonix.lib.lbsupload.LocUploadMgr;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.push.PushConfigManager;
import com.lorvonix.lib.share.ShareConfig;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.PackageUtils;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib_config_center.ConfigManager;
import com.lorvonix.lib_config_center.ConfigUpdateListener;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.json.JSONObject;

import app.util4.ApplicationHelper;
import app.diskcache.CacheManager;
import app.cashdesk.CashDesk;
import channel.ChannelReporter;
import app.crypto2.Base64Codec;
import app.config.LocationConfig;
import app.config.ServerUrlConfig;
import app.image.config.ImageConfig;
import app.platform.AppPlatform;
import plugin.PluginManager;
import app.logging.EventReporter;
import jsbridge.RequestDataProvider;
import router.SchemeRouter;

/**
 * Implements ConfigUpdateListener so ConfigManager can call onConfigUpdated once onCreate
 * registers this object.
 */
public class LogisticsApplication extends YMMBaseApplication implements ConfigUpdateListener {

    private static final String TAG = LogisticsApplication.class.getSimpleName();
    /**
     * getInstance returns null until onCreate assigns this field.
     */
    private static LogisticsApplication instance;

    private CrashHandler crashHandler;
    private AsyncTask<Void, Void, Void> initTask = null;
    private AsyncTask<Void, Void, JSONObject> configTask = null;
    /**
     * Activities are kept in the order they were pushed, and popActivity takes the most recent
     * first. A Stack allows duplicates, so pushing the same activity twice leaves two entries.
     */
    private Stack<Activity> activityStack = new Stack<>();
    final private String className = getClass().getSimpleName();

    /**
     * Read only through getWxAppId, which feeds both AppConfig.init and the share configuration,
     * so both use the same ID.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @Override
    public void onCreate() {
        // Assigned before anything else, so code that runs during the rest of initialization can
        // already reach getInstance.
        instance = this;
        LogUtils.init(LogUtils.LogLevel.VERBOSE).setPrefixTag("YMM_DRIVER").methodCount(0).build();
        LogUtil.i(className, "onCreate");

        TimeMeasureUtils timeMeasureUtils = new TimeMeasureUtils();
        // Measures the span from here to endMeasure below: super.onCreate, network and security
        // setup, statistics, crash handler and cache directories.
        timeMeasureUtils.startMeasure("ApplicationStart");
        super.onCreate();
        //初始化通用工具
        ErrorMessages.setDefaultMessageInterface(new BusyErrorMessages(this));
        ContextUtil.set(this);
        PolicyManager.init(this);
        ReporterAdapter.init(EventReporter.getInstance(this));
        //添加联调mock
        CommonConfig.getDefault().addInterceptor(false, new MockInterceptor(false));

        //初始化请求头
        HeaderInterceptor.getInstance().setParams(new ClientParams.Builder().setAppType("driver").setAppContext(this).build());
        // The push-channel header is registered on both the interceptor-based stack and the
        // HttpMgrCompact stack, so requests from either carry it.
        HeaderInterceptor.getInstance().registerHeaderAction("pushChannel", new PushChannelHeaderAction(this));
        HttpMgrCompact.registerHeaderAction("pushChannel", new HttpPushChannelHeaderAction(this));
        HttpMgrCompact.registerHeaderAction("verification_business", new VerificationHeaderAction(this));

        // The header and defense interceptors are added with the flag true, unlike the mock
        // interceptor above, which uses false.
        CommonConfig.getDefault().addInterceptor(true, HeaderInterceptor.getInstance());
        CommonConfig.getDefault().addInterceptor(true, new DefenseInterceptor());  //安全
        // ConfigManager must be initialized before the listener is added and before getConfig is
        // called two lines below.
        ConfigManager.getInstance().init(this, ServerEnvironment.getCurrent().getConfigUrl());
        ConfigManager.getInstance().addConfigListener(this);

        // The server config is read once, at this point. onConfigUpdated does not re-read
        // KEY_SERVER, so later server changes are not applied to ServerEnvironment here.
        ServerUrlConfig serverUrlConfig = (ServerUrlConfig) ConfigManager.getInstance().getConfig(ConfigManager.KEY_SERVER);
        ServerEnvironment.getCurrent().setConfig(serverUrlConfig);

        //安全模块
        SecurityCenter.getInstance().resetEncryptAlgorithm(null, Base64Codec.decode(ServerEnvironment.getCurrent().getSecret().getLast()));

        // Only the main process starts the background service and configures statistics: online
        // server, high priority, any network, and a send every 5 minutes (300000 ms).
        if (ProcessUtil.isMainProcess(this)) {
            startService(new Intent(this, BackgroundService.class));
            StatisticsManager.getInstance().useOnlineServer();
            StatisticsManager.getInstance().enableHighPriority();
            StatisticsManager.getInstance().setWifiOnly(false);
            StatisticsManager.getInstance().setSendInterval(TimeUnit.MINUTES.toMillis(5));
            StatisticsManager.getInstance().init(this, 2, PackageUtils.getVersionName(this)
                    , PackageUtils.getVersionCode(this), new StatisticsInfoProvider(this));
            StatisticsManager.getInstance().setFilter(new HttpStatisticsFilter(this));
        }

        if (!useEncryptedNetwork()) {
        }
        HttpMgr.setUseEncrypt(true);

        HttpMgr.setIsDebug(AppBuildInfo.DEBUG);

        ApplicationHelper.initApplication(this);

        // Installs the crash handler as the default handler for uncaught exceptions in every
        // thread. Release mode is set on it later in this method.
        initCrashHandler();
        LogUtil.setDebugMode(AppBuildInfo.DEBUG);
        // A failure to create the directories is only logged, and startup continues.
        if (!createCacheDirs()) {
            LogUtil.e(TAG, "create dir error");
        }
        timeMeasureUtils.endMeasure();

        AppConfig.init(this, getWxAppId());
        initWebSdk();
        CacheManager.getInstance().init(this);

        // Each location fix goes to LocationUpdateListener, which saves the coordinates, address
        // and city ID.
        LbsManager.initWithListener(this, new LocationUpdateListener(this));

        initLocationUpload();
        // Plugins, routes and push handling are set up only in the main process, like the
        // statistics block above.
        if (ProcessUtil.isMainProcess(this)) {
            initHyServices();
            RouteRegistrar.registerRoutes();
            PushConfigManager.init(new PushMessageHandler());
        }
        // The cash desk gets a provider rather than a fixed URL, so each request builds the pay
        // URL from the environment current at that time.
        CashDesk.setResultCallback(new PayUrlProvider(this));
        ImageLoader.getInstance().init(ImageConfig.init(getBaseContext()));
        CrashHandler.setRelMode();
        initHybridRouter(this);
        YmmCheckUpgradeApi.init(this, false);
        // The session data supplier for the JS bridge requests is set up here.
        initDataListeners();

        //初始化分享
        ShareConfig config = new ShareConfig.Builder(this)
                .setWxAppId(getWxAppId())
                .setThumbnail(getShareThumbnail())
                .build();
        ShareManager.getInstance().init(config);

        // Runs last. It registers EtcUrlHandler before SchemeRouteHandler.
        initThirdParty();
    }

    final String getWxAppId() {
        return WX_APP_ID;
    }

    /**
     * Decodes the app icon at reduced size for share thumbnails.
     */
    private Bitmap getShareThumbnail() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves width and height, so a 192x192 icon decodes to 96x96, a
        // quarter of the pixels.
        options.inSampleSize = 2;

        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_app, options);
    }


    private void initThirdParty() {
        EtcConfig.init(this, AppBuildInfo.DEBUG);
        SchemeRouter.addHandler(new EtcUrlHandler(this));
        SchemeRouter.addHandler(new SchemeRouteHandler(this));
    }


    private void initDataListeners() {
        RequestDataProvider.getInstance().setDataSupplier(new SessionInfoSupplier(this));
    }

    /**
     * Logs one HTTP statistics event. A known error code gives success or error_network_code with
     * the code. UNKNOWN gives network_exception with the exception text, and unlike the older
     * callback it also adds the code.
     */
    @Override
    public void onReceiveNetworkStatisticsV2(HttpStatistics statistics) {
        LogEventBuilder builder = new LogEventBuilder();
        builder.setPageName("http_statistics_V2").
                setEventType("request_V2").
                setElementId("http_V2").
                put("type", "OkHttp").
                put("executed_time", statistics.executeTime()).
                put("server_time", AdjustTimeInterceptor.lastServerTime).
                put("url", statistics.url()).
                put("host", DNSInterceptor.address()).
                put("proxy", DNSInterceptor.proxy());

        if (statistics.ymmErrorCode() != Constants.HttpCode.UNKNOWN.getCode()) {
            if(statistics.ymmErrorCode() == Constants.HttpCode.SUCCESS.getCode()) {
                builder.put("result", "success");
            } else {
                builder.put("result", "error_network_code");
                builder.put("code", statistics.ymmErrorCode());
            }
        } else {
            builder.put("result", "network_exception");
            // With no throwable the exception text stays empty. A throwable with no message gives
            // just its class name, such as SocketTimeoutException. With a message it gives the
            // class name, a colon and the message.
            StringBuilder messageBuilder = new StringBuilder();
            if (statistics.throwable() != null) {
                messageBuilder.append(statistics.throwable().getClass().getSimpleName());

                if (statistics.throwable().getMessage() != null) {
                    messageBuilder.append(":").append(statistics.throwable().getMessage());
                }
            }
            builder.put("exception", messageBuilder.toString());
            builder.put("code", statistics.ymmErrorCode());
        }
        StatisticsManager.getInstance().log(builder);
    }

    @Override
    protected Proxy getProxySetting() {
        // With no proxy set in HttpMgr, the base class setting is used. Otherwise the host and
        // port become an HTTP proxy.
        HttpHost httpHost = HttpMgr.getProxy();
        if (httpHost == null) {
            return super.getProxySetting();
        }

        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpHost.getHostName(), httpHost.getPort()));
    }

    /**
     * Returns the name of the process with the given pid. It returns null when the system gives no
     * process list or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected boolean isDebug() {
        // Reports false for every build, whatever AppBuildInfo.DEBUG holds.
        return false;
    }

    @Override
    protected boolean useEncryptedNetwork() {
        // The encryption switch comes from SecretConfig rather than from a constant.
        return SecretConfig.getSwitch();
    }

    @Override
    protected String getWebSvrUrl() {
        return ServerEnvironment.getCurrent().getRestUrl();
    }

    /**
     * Older form of the statistics event. The three request-id fields are always empty strings,
     * and in the network_exception branch no code is added.
     */
    @Override
    public void onReceiveNetworkStatistics(HttpStatistics statistics) {
        LogEventBuilder builder = new LogEventBuilder();
        builder.setPageName("http_statistics").
                setEventType("request").
                setElementId("http").
                put("request_id", "").
                put("refer_request_id", "").
                put("refer_page_name", "").
                put("type", "OkHttp").
                put("executed_time", statistics.executeTime()).
                put("server_time", AdjustTimeInterceptor.lastServerTime).
                put("url", statistics.url()).
                put("host", DNSInterceptor.address()).
                put("proxy", DNSInterceptor.proxy());

        if (statistics.ymmErrorCode() != Constants.HttpCode.UNKNOWN.getCode()) {
            if(statistics.ymmErrorCode() == Constants.HttpCode.SUCCESS.getCode()) {
                builder.put("result", "success");
            } else {
                builder.put("result", "error_network_code");
                builder.put("code", statistics.ymmErrorCode());
            }
        } else {
            builder.put("result", "network_exception");
            StringBuilder messageBuilder = new StringBuilder();
            if (statistics.throwable() != null) {
                messageBuilder.append(statistics.throwable().getClass().getSimpleName());

                if (statistics.throwable().getMessage() != null) {
                    messageBuilder.append(":").append(statistics.throwable().getMessage());
                }
            }
            builder.put("exception", messageBuilder.toString());
        }
        StatisticsManager.getInstance().log(builder);
    }

    @Override
    protected SecurityInterface getSecurityCommonInterface() {
        // Each call returns a new SecurityCallback bound to this application.
        return new SecurityCallback(this);
    }

    @Override
    public AppPlatform getAppCode() {
        // Identifies this app to the base class as the Android driver platform.
        return AppPlatform.INFO_AM_ANDROID_DRIVER;
    }


    @Override
    public void killMySelf() {
        // Only finishes the stacked activities through exitApp. Nothing here ends the process.
        exitApp();
    }

    @Override
    public void sendEventLog(String pageName, String eventType, String elementId, Map<String, String> params) {
        EventReporter.getInstance(this).reportEvent(pageName, eventType, elementId, params, false);
    }


    @Override
    public boolean isLoginUrl(String url) {
        // Returns false for every URL.
        return false;
    }

    private void initHybridRouter(Context context) {
        // The callback is set before report runs, so the report can already deliver to it.
        ChannelReporter.getInstance().setCallback(new LogBroadcaster(this));
        ChannelReporter.getInstance().report(context);
    }

    private void initLocationUpload() {
        LocUploadMgr.setDebugMode(AppBuildInfo.DEBUG);
        // The location uploader gets account details from AccountInfoProvider; its debug mode
        // follows AppBuildInfo.DEBUG.
        LocUploadMgr.getInstance().setUpAccountInfoProxy(new AccountInfoProvider(this));
    }

    private void initHyServices() {
        PluginManager.init(this, new PluginLauncher(this));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i("APP", "onLowMemory!");
    }

    private void initCrashHandler() {
        // The handler instance is kept in a field so getCrashHandler can return the same object
        // later.
        crashHandler = CrashHandler.getInstance(getApplicationContext(), "2");
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    private void initWebSdk() {
        // The share and payment listeners must be in place on the bridge before web pages call
        // into it.
        JsBridgeManager bridge = JsBridgeManager.getInstance(getBaseContext());
        bridge.setShareListener(new WebShareBridge(this));
        bridge.setPaymentListener(new AppChannelProvider(this));

        XWWebContentActivity.setDebugEnabled(AppBuildInfo.DEBUG);
    }

    /**
     * Returns false if either mkdirs call fails, and true when the directories already exist. The
     * upload directory is skipped when its path is empty. For example, if the download directory
     * exists and creating the upload directory fails, the result is false.
     */
    private boolean createCacheDirs() {
        boolean ok = true;
        String dir = FileUtils.getDownloadCacheDirPath(getBaseContext());
        File downloadCacheDir = new File(dir);
        if (!downloadCacheDir.exists()) {
            ok = downloadCacheDir.mkdirs();
        }
        dir = FileUtils.getUploadCacheDirPath();
        if (!TextUtils.isEmpty(dir)) {
            File uploadCacheDir = new File(dir);
            if (!uploadCacheDir.exists()) {
                ok &= uploadCacheDir.mkdirs();
            }
        }
        return ok;
    }

    public static LogisticsApplication getInstance() {
        return instance;
    }

    /**
     * Cancels any pending background tasks after the base class cleanup.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (initTask != null) {
            initTask.cancel(true);
        }
        if (configTask != null) {
            configTask.cancel(true);
        }
    }

    public void pushActivity(Activity acti) {
        activityStack.push(acti);
    }

    /**
     * Older name of pushActivity, used by the older screens.
     */
    public void addActivity(Activity acti) {
        pushActivity(acti);
    }

    /**
     * Drops the activity from the stack without finishing it (it is finishing already).
     */
    public void removeActivity(Activity acti) {
        // Removes only the first matching entry and never calls finish on the activity.
        activityStack.remove(acti);
    }

    /**
     * An empty stack does nothing. A popped activity that is null or already finishing is only
     * discarded.
     */
    private void popActivity() {
        if (!activityStack.empty()) {
            Activity act = activityStack.pop();
            if (null != act && !act.isFinishing()) {
                act.finish();
            }
        }
    }

    public void finishAllActivities() {
        // Pops until the stack is empty, finishing each live activity from the most recent to the
        // oldest.
        while (!activityStack.empty()) {
            popActivity();
        }
    }

    public void exitApp() {
        finishAllActivities();
    }

    public void finishActivity(Activity acti) {

        // Finishes the activity only if it is on the stack and not already finishing, then removes
        // its first entry. An activity that is not on the stack is left alone.
        if (activityStack.contains(acti)) {
            if (null != acti && !acti.isFinishing()) {
                acti.finish();
            }
            activityStack.remove(acti);
        }
    }

    @Override
    public void onConfigUpdated() {
        // With no location config the upload settings are left unchanged, but the refresh
        // broadcast below is sent in every case.
        LocationConfig config = (LocationConfig) ConfigManager.getInstance().getConfig(ConfigManager.KEY_LOCATE);
        LogUtil.i("locateConfig", JsonUtils.toJson(config));
        if(config != null) {
            // The maximum upload list size and the upload schedule both come from the same
            // location config.
            LocUploadMgr.getInstance().setUploadListMaxCount(config.getLocationUploadMaxNum());
            LocUploadMgr.getInstance().scheduleUploadTask(this, config.getLocationTimeMillis());
        }

        ConfigEventReceiver.sendRefreshBroadcast(this);
    }

}
