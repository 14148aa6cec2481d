/*
 * Drives the launch screen. onCreate shows the guide fragment, requests config and location,
 * schedules location upload, and posts configRunnable after one second. splashReady is set when
 * the guide reports back and configLoaded when the config task runs; whichever comes second calls
 * proceed. proceed sends the user to login, or shows the ad fragment and syncs the profile. The ad
 * result then routes onward and finishes this activity. Static fields keep the statistics and
 * whether this screen was already passed.
 */
package com.fentadex.logistics.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CarrierRouter;
import com.fentadex.logistics.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.intent.IntentActions;
import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.FentaDexLocator;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.usercenter.UpdateProfileService;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.lbsupload.LocUploadMgr;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib_config_center.GetConfigService;

import java.util.HashMap;
import java.util.Map;

import app.logging.EventReporter;
import app.preload.AdvertisementApi;
import app.preload.MonitorPingApi;
import app.preload.UrlPingApi;
import category.store.AccountDao;
import category.store.DialogDao;

public class SplashActivity extends FragmentActivity {
    /**
     * Static so getStatistics can read them after the activity is gone; onCreate resets them on
     * each launch.
     */
    private static boolean guideShown = false;
    private static boolean buttonShown = false;
    private static boolean errorShown = false;
    private static boolean adShown = false;
    /**
     * Set in onCreate, so take_time is measured from the latest launch.
     */
    public static long startTime = -1l;
    private LoadingView loadingView;
    private TextView versionText;
    private View debugLabel;
    private SplashListener listener = new SplashListener();
    /**
     * Once true, a later onCreate skips the splash flow and goes straight to routing.
     */
    private static boolean initialized = false;
    boolean splashReady = false; // 引导页已结束
    boolean configLoaded = false; // 品配置中心完成了config
    Runnable configRunnable = new ConfigRefreshTask(this);
    private ConfigEventReceiver configReceiver = new ConfigReceiver(this);

    /**
     * For example, startTime 1000 and endTime 3500 give take_time "2500"; the flags are reported
     * as "true" or "false".
     */
    public static Map<String, String> getStatistics(long endTime) {
        Map<String, String> data = new HashMap<>();
        data.put("take_time", String.valueOf(endTime - startTime));
        data.put("guide_shown", String.valueOf(guideShown));
        data.put("button_shown", String.valueOf(buttonShown));
        data.put("error_shown", String.valueOf(errorShown));
        data.put("ad_shown", String.valueOf(adShown));
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("task", "SplashActivity task id: " + getTaskId());
        // Reset first, so each launch reports only its own timing and flags.
        startTime = System.currentTimeMillis();
        guideShown = false;
        buttonShown = false;
        errorShown = false;
        adShown = false;
        super.onCreate(savedInstanceState);

        // When already initialized, the ad callback is invoked with no fragment. It routes onward
        // and finishes before any layout is set.
        if (initialized) {
            listener.onAdResult(null, false, false, false);
            return;
        }

        LogisticsApplication.getInstance().pushActivity(this);

        sendBroadcast(new Intent(IntentActions.welcomeAction));

        // The same task also runs on a refresh broadcast. This delayed post makes it run after one
        // second even if no broadcast arrives.
        new Handler().postDelayed(configRunnable, 1000);
        setContentView(R.layout.activity_splash);
        loadingView = (LoadingView) findViewById(R.id.loading);
        versionText = (TextView) findViewById(R.id.version);
        debugLabel = findViewById(R.id.label_debug);

        versionText.setText(String.format("版本：%s", "5.1.2"));
        debugLabel.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy, which needs this same context instance.
        configReceiver.register(this);

        loadingView.show();

        fetchConfig();

        LocUploadMgr.getInstance().scheduleUploadTask(this);
        requestLocation();
        showGuide();

        reportHotfix();
    }

    /**
     * Uses the logged-in user id and stored phone number. Both stay empty when not logged in or
     * when the stored id is 0, and the phone stays empty when no profile is found.
     */
    private void fetchConfig() {
        String userId = "";
        String phone = "";
        if (AppPreferences.isLoggedIn() && AppPreferences.getUserId() != 0) {
            UserProfile profile = AccountDao.getInstance().findById(
                    LogisticsApplication.getInstance(), AppPreferences.getUserId());
            userId = String.valueOf(AppPreferences.getUserId());
            if (profile != null) {
                phone = profile.getTelephone();
            }
        }
        GetConfigService.requestConfig(LogisticsApplication.getInstance(), String.valueOf(userId), phone,
                  7);
    }


    /**
     * Logs the hotfix version together with the test value "0" under the update/hotfix_test event.
     */
    private void reportHotfix(){
        Map<String,String> map = new HashMap<>();
        map.put("hotfix_test_value",getHotfixTestValue());
        map.put("hotfix_version", YmmCheckUpgradeApi.getHotfixVersion());
        EventReporter.getInstance(LogisticsApplication.getInstance()).logInfoWithMap("update","hotfix_test", map);
    }

    private String getHotfixTestValue() {
        return String.format("%s", 0);
    }




    /**
     * EventBus registration covers only the visible period, from onStart to onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        configReceiver.unregister(this);
        LogisticsApplication.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the loading view is showing.
        if (!loadingView.isShowing()) {
            super.onBackPressed();
        }
    }

    /**
     * Called when the guide reports back. It proceeds now only if the config has already loaded;
     * otherwise ConfigRefreshTask calls proceed later.
     */
    private void onSplashReady() {
        splashReady = true;
        if (configLoaded) {
            proceed();
        }
    }

    /**
     * Called by whichever of onSplashReady and ConfigRefreshTask happens second, and does nothing
     * once the activity is finishing.
     */
    final void proceed() {
        if (isFinishing()) {
            return;
        }

        MonitorPingApi.ping();
        UrlPingApi.pingUrls();

        String account = AppPreferences.getAccount();
        String password = AppPreferences.getPassword();
        // A stored login with a valid phone account and a non-empty password counts as signed in.
        // Anything else hides the loader, marks the button as shown and goes to login.
        if (AppPreferences.isLoggedIn()
                && StringUtil.checkPhone(account)
                && !TextUtils.isEmpty(password)) {
            showAdFragment();
            syncUserProfile();
        } else {
            buttonShown = true;
            loadingView.hide();
            goToLogin();
        }
    }

    private void showGuide() {
        SplashGuideFragment fragment = new SplashGuideFragment();
        fragment.setListener(listener);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    private void showAdFragment() {
        SplashAdFragment adFragment = new SplashAdFragment();
        adFragment.setListener(listener);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, adFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginVerifyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts a device-only location request; LocationCallback stops the client and calls startMain
     * when the result arrives.
     */
    private void requestLocation() {
        LocationClient2 locationService =
                FentaDexLocator.getDeviceOnlyClient(getApplicationContext());
        locationService.registerListener(new LocationCallback(this, locationService));
        locationService.start();
    }

    /**
     * Requests advertisements, passing the latest update time stored by DialogDao.
     */
    final void startMain() {
        AdvertisementApi.fetchAdvertisements(DialogDao.getInstance().getLatestUpdateTime(this));
    }


    /**
     * Requests a profile update, then runs the session login hook on a separate thread so it does
     * not block the main thread.
     */
    private void syncUserProfile() {
        UpdateProfileService.requestProfileUpdate();

        Thread thread = new Thread(new CloudSyncTask(this));

        thread.start();
    }

    private class SplashListener implements SplashAdFragment.AdListener, SplashGuideFragment.GuideListener {

        @Override
        public void onGuideResult(SplashGuideFragment adFragment, boolean result) {
            guideShown = result;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(adFragment);
            transaction.commitAllowingStateLoss();

            onSplashReady();
        }

        @Override
        public void onAdResult(SplashAdFragment fragment, boolean adShown, boolean adClicked, boolean skipAd) {
            // 设置了跳转url就走路由，否者走原来流程。
            if (getIntent() != null && getIntent().getData() != null) {
                CarrierRouter.routeOrStart(SplashActivity.this, getIntent().getData(), true);
            } else {
                CarrierRouter.startCarrierMainActivity(SplashActivity.this);
            }
            // After finishing, records the ad flag and sets initialized, so a later onCreate skips
            // the splash flow.
            finish();
            SplashActivity.adShown = adShown;
            SplashActivity.initialized = true;
        }
    }

    /**
     * Sets the static flag that makes onCreate skip straight to routing.
     */
    public static void setInitialized(boolean initialized) {
        SplashActivity.initialized = initialized;
    }
}
