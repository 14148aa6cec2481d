/*
 * Hosts the carrier's main screen: a four-page pager that cannot be swiped, with pages picked from
 * a bottom tab bar, plus a series of startup checks run in onCreate. onCreate builds the pager and
 * tabs. handleLaunchIntent then reads tab and flag extras from the launching intent, and
 * onNewIntent repeats the tab switch for later intents. Alongside, onCreate starts the
 * location-permission flow, an update check, an SMS-consent screen gated by a config-driven
 * interval, startup tasks, a guide request and a notification prompt shown at most about once a
 * day. A goods-publish broadcast receiver is registered only between onResume and onPause, and
 * back presses always go through an exit confirmation dialog.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import subscribe.ui.FragmentListAdapter;
import app.guide.GuideManager;
import app.config.LocationConfig;
import app.permission.LocationPermissionHelper;
import app.logging.EventReporter;
import app.util4.StartupTasks;
import app.account.UserConfigApi;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.GetAuthResultService;
import com.fentadex.logistics.carrier.ui.fragment.AppBoxFragment;
import com.fentadex.logistics.carrier.ui.widget.MainBottomTabs;
import com.fentadex.logistics.common.ControllableViewPager;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.fragment.SearchCargoesFragment;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.service.BackgroundService;
import com.fentadex.logistics.splash.SplashActivity;
import com.fentadex.logistics.subscriber.SubscribeUI;
import com.fentadex.logistics.usercenter.UpdateProfileService;
import com.fentadex.logistics.usercenter.UserCenterFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.update.YmmCheckUpgradeApi;
import com.lorvonix.lib_config_center.ConfigManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CarrierMainActivity extends CommonFragmentActivity  {

    /**
     * Limits int tab arguments to the four listed constants at lint time; SOURCE retention means
     * nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TAB_HOME, TAB_CONTRACT, TAB_EXTRA, TAB_USER_CENTER})
    public @interface DriverTabIndex {
    }

    private final String TAG = getClass().getSimpleName();

    public static final int TAB_HOME = 0;

    /**
     * Key in the "lbs" preferences file that holds the epoch millis of the last time the SMS
     * consent screen was triggered; only shouldSendSmsLocate reads and writes it.
     */
    private static final String LAST_SMS_LOCATE_KEY = "last_sms_locate";

    public static final int TAB_CONTRACT = 1;

    public static final int TAB_EXTRA = 2;

    public static final int TAB_USER_CENTER = 3;

    /**
     * Has the same value as TAB_HOME, because the first pager page is the subscribe page
     * (SubscribeUI).
     */
    public static final int TAB_SUBSCRIBE = 0;

    /**
     * Set from the "is_company_goods_push" extra of the launch intent and of each new intent; when
     * it is true on a new intent, the pager jumps to the home page.
     */
    private boolean isCompanyGoodsPush = false;

    /**
     * Intent extra naming the page to show; when it is absent it reads as -1, and the current page
     * is left unchanged.
     */
    private static final String EXTRA_TAB_INDEX = "tabIndex";

    ControllableViewPager viewPager;

    MainBottomTabs bottomTabs;

    FragmentListAdapter pagerAdapter;

    @DriverTabIndex
    int selectedTab = TAB_HOME;

    AlertDialog alertDialog;

    /**
     * Runs the location-permission flow started in onCreate and cancelled in onDestroy.
     */
    LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper();

    /**
     * Builds a launch intent that selects the given tab. NEW_TASK lets a context that is not an
     * activity start it, and CLEAR_TOP removes any activities stacked above an existing instance
     * in the task.
     */
    public static Intent createIntent(Context context, @DriverTabIndex int selectTab) {
        Intent intent = new Intent(context, CarrierMainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, selectTab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("task", "CarrierMainActivity task id: " + getTaskId());
        super.onCreate(savedInstanceState);
        // startTime is a static set by the splash screen; reporting once and then resetting it to
        // -1 stops a later recreation of this activity from logging the launch timing again.
        if (SplashActivity.startTime >= 0) {
            EventReporter.getInstance(this).logInfoWithMap("common", "launch",
                    SplashActivity.getStatistics(System.currentTimeMillis()));
            SplashActivity.startTime = -1;
        }

        UserConfigApi.fetchUserConfig();

        setContentView(R.layout.activity_main);

        LogisticsApplication.getInstance().pushActivity(this);

        viewPager = (ControllableViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps every non-current page alive, so with four pages none is destroyed
        // when switching. Swiping is off, so only the tabs or code change the page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setSwipeEnabled(false);
        viewPager.setPageTransformer(false, new MainPageTransformer(this));
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        // Page order must match the TAB_ constants: index 0 is subscribe/home, 1 is cargo search,
        // 2 is the app box and 3 is the user center.
        pagerAdapter.setFragments(
                new SubscribeUI(),
                new SearchCargoesFragment(),
                new AppBoxFragment(),
                new UserCenterFragment());
        viewPager.setAdapter(pagerAdapter);

        bottomTabs = (MainBottomTabs) findViewById(R.id.main_tab);
        bottomTabs.setListener(new MainTabSelectListener(this));

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        if (AppPreferences.isRegistered()) { // 注册后第一次进入清除状态
            AppPreferences.setRegistered(this, false);
        }
        // Starts on the home page without animation; handleLaunchIntent may then override this
        // with a requested tab.
        viewPager.setCurrentItem(TAB_HOME, false);
        bottomTabs.setCurrentTab(TAB_HOME);
        handleLaunchIntent();

        // The callback field is initialised during construction, before onCreate runs, even though
        // it is declared further down, so it is not null here.
        locationPermissionHelper.startPermissionFlow(this, locationPermissionListener);
        YmmCheckUpgradeApi.checkUpdate(getBaseContext(), true);
        openConfirmContractIfNeeded();

        StartupTasks.runStartupTasks(this);

        GuideManager.getInstance(getApplicationContext())
                .requestGuide(101);

        checkNotificationSettings();
    }

    /**
     * Checks only on KitKat and up. The dialog shows when system notifications are off, the
     * activity is not finishing, the goods-notify preference is on and the daily throttle allows
     * it. shouldShowNotificationPrompt is last in the && chain, so its timestamp write happens
     * only when the other conditions already hold.
     */
    private void checkNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean areNotificationsEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
            boolean isReceiveGoodsNotify = AppPreferences.isReceiveGoodsNotify();
            if (!areNotificationsEnabled && !isFinishing() && isReceiveGoodsNotify &&
                    shouldShowNotificationPrompt()) {
                showNotificationDialog();
            }
        }
    }

    /**
     * Integer division truncates to whole hours, so the gap must reach 25 hours; for example, a
     * gap of 24.9 hours gives 24 and returns false. When the check passes, the current time is
     * stored before returning, so the next prompt waits another full period whatever the user
     * picks in the dialog.
     */
    private boolean shouldShowNotificationPrompt() {
        boolean show = false;
        long lastCheckTime = AppPreferences.getLastCheckNotificationTime();
        long now = System.currentTimeMillis();
        long timeDiff = now - lastCheckTime;
        long hours = timeDiff / (1000 * 60 * 60);
        if (hours > 24) {
            AppPreferences.setLastCheckNotificationTime(now);
            show = true;
        }
        return show;
    }

    /**
     * The dialog cannot be cancelled, so the user must press either the settings button or the
     * cancel button; each button's handler is a separate listener class holding this activity.
     */
    private void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(this);
        builder.setMessage("您手机的通知开关未开启，将无法收到货源提示音，请进入【设置】界面开启")
                .setPositiveButton("去设置", new AppSettingsClickListener(this))
                .setNegativeButton("取消", new DismissDialogClickListener(this))
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the permission flow started in onCreate when the activity is destroyed.
        locationPermissionHelper.cancelFlow();
    }

    /**
     * Reads the bottom bar rather than the pager, and returns false before onCreate has created
     * the tabs.
     */
    public boolean isTabSelected(int index) {
        return bottomTabs != null && bottomTabs.getCurrentIndex() == index;
    }

    /**
     * Puts a badge on the home tab, which is also the subscribe page.
     */
    final void showSubscribeTabBadge() {
        bottomTabs.showBadge(TAB_HOME);
    }

    private LocationPermissionHelper.ResultListener locationPermissionListener = new LocationPermissionCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is handled here alone: an OK result closes this activity, and the result
        // is not forwarded. Every other result goes to super and then to each page fragment in
        // adapter order.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            int pageCount = pagerAdapter.getCount();
            for (int i = 0; i < pageCount; i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the tab selection of handleLaunchIntent for intents delivered to an existing
        // instance. A tab extra, if present, wins over the company-push jump to home because it is
        // applied second. The auth result service is started for every non-null new intent.
        if (intent != null) {
            isCompanyGoodsPush = intent.getBooleanExtra("is_company_goods_push", false);
            if (isCompanyGoodsPush) {
                viewPager.setCurrentItem(TAB_HOME, false);
            }
            int showTabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);
            if (showTabIndex != -1) {
                viewPager.setCurrentItem(showTabIndex, false);
            }
            GetAuthResultService.start();

        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so goods-publish broadcasts arrive only
     * while the activity is in the foreground.
     */
    private BroadcastReceiver goodsPublishReceiver = new GoodsPublishReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fentadex.logistics.broadcast.goods_publish");
        registerReceiver(goodsPublishReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; the catch logs that and keeps onPause going.
            unregisterReceiver(goodsPublishReceiver);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user must confirm in the exit dialog.
        confirmExit();
    }

    /**
     * Reads launch extras: a verifyOver flag requests a profile update, and a tab index other than
     * -1 switches the page. It then always starts the background service and sends a local
     * "upload_c" broadcast, so both happen once for each creation of the activity.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        isCompanyGoodsPush = getIntent().getBooleanExtra("is_company_goods_push", false);
        if (intent.getBooleanExtra("verifyOver", false)) {
            UpdateProfileService.requestProfileUpdate();
        }

        int showTabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);
        if (showTabIndex != -1) {
            viewPager.setCurrentItem(showTabIndex, false);
        }

        Intent backgroundServiceIntent = new Intent();
        backgroundServiceIntent.setClass(getBaseContext(), BackgroundService.class);
        startService(backgroundServiceIntent);
        Intent mIntent = new Intent();
        mIntent.setAction("com.fentadex.logistics.upload_c");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Opens the consent screen only when the stored status equals 2, a reply number is stored and
     * the retry interval has passed. The interval check records the current time, so it is
     * evaluated last.
     */
    private void openConfirmContractIfNeeded() {
        if (AppPreferences.getSmsLStatus() == 2
                && !TextUtils.isEmpty(AppPreferences.getSmsLReplyNumber())) {
            if (shouldSendSmsLocate()) {
                startActivity(new Intent(getBaseContext(), ConfirmContractActivity.class));
            }
        }
    }

    private void showFulfillProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.alert_fullfill_profile));
        builder.setPositiveButton(R.string.to_fullfill, new VerifyDriverClickListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * <pre>
     * 识别短信通道定时器：
     * 每次调用检查 last_sms_locate 与当前时间是否满足重发间隔；
     * </pre>
     *
     * @return 是否发送短信定位, true 需要
     */
    private boolean shouldSendSmsLocate() {
        // Falls back to defaults when the config centre has no "config.locate" entry; a negative
        // retry interval switches the SMS step off entirely.
        LocationConfig config = (LocationConfig) ConfigManager.getInstance().getConfig("config.locate");
        if (config == null) {
            config = LocationConfig.createDefault();
        }
        long retryTime = config.getSmsLocateRetryMillis();
        if (retryTime < 0) {
            return false;
        }

        SharedPreferences preferences = getSharedPreferences("lbs", Context.MODE_PRIVATE);
        long lastSmsLocate = preferences.getLong(LAST_SMS_LOCATE_KEY, -1);
        long now = System.currentTimeMillis();
        // Example: with a 3600000 ms interval and a last trigger 4000000 ms ago, the gap is
        // larger, so the current time is saved and true is returned. With no stored value (-1),
        // the first call always returns true.
        if (lastSmsLocate < 0 || (now - lastSmsLocate) > retryTime) {
            preferences.edit().putLong(LAST_SMS_LOCATE_KEY, now).apply();
            return true;
        }
        return false;
    }

    /**
     * The negative button carries the OK text and exits through ExitAppClickListener, while the
     * positive button shows the cancel text and has no listener.
     */
    private void confirmExit() {
        ((XWAlertDialog.Builder) new XWAlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_exit))
                .setNegativeButton(getString(R.string.ok), new ExitAppClickListener(this))
                .setPositiveButton(getString(R.string.cancel), null))
                .show();
    }

}
