/*
 * Drives the personal-center tab. It builds the header, fixed rows and a two-column menu grid,
 * loads the driver profile from the user-center service, and starts three loaders whose results
 * can add menu entries. While resumed it listens on EventBus and AuthStateManager, and each auth
 * update chooses between a truck-info prompt in the status header and a DriverAuthFailFragment.
 * refresh(), a balance refresh event and the sticky RefreshEvent posted from the points tap all
 * reload the profile.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logging.EventReporter;
import app.plugin.InnerAppBase;
import app.util4.PerfTimer;
import api.model.PlaceholderModel;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.BaseFragment;
import category.store.AccountDao;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.commonbusiness.auth.OldUser;
import com.fentadex.commonbusiness.coupon.MyCouponListActivity;
import com.fentadex.commonbusiness.usercenter.AuthStatusHeader;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.GetAuthResultService;
import com.fentadex.logistics.common.ui.SettingsActivity;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.common.uis.widgets.YmmItemLayout;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.InnerAppRecord;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib_config_center.ConfigManager;
import page.Refreshable;
import promotion.task.MallOrderTask;
import promotion.task.MyQrCodeTask;
import promotion.task.PointsMarketTask;
import web.urls.WebUrls;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener,
        AuthStateManager.AuthStateListener, Refreshable, InnerAppBase.QrCodeLoaderCallback {

    /**
     * Request code for DriverInfoActivity, launched from the user holder row. onActivityResult
     * here does not act on it.
     */
    public static final int REQUEST_DRIVER_INFO = 130;
    private static final String PAGE_NAME = "user_center";
    /**
     * The only request code onActivityResult reacts to, which it does by restarting
     * GetAuthResultService.
     */
    private static final int REQUEST_AUTH_RESULT = 129;
    /**
     * Menu item ids. ITEM_MALL_ORDER also serves as the insert position in onLoaded, which matches
     * add(0, ...) because its value is 0.
     */
    static final int ITEM_MALL_ORDER = 0;
    static final int ITEM_INSURANCE = 1;
    static final int ITEM_EMPTY_CAR = 2;
    static final int ITEM_COMPLAINT = 3;
    static final int ITEM_INVITE = 4;
    UserInfoHeader userInfoHeader;
    YmmItemLayout myOrdersItem;
    InnerAppBase qrCodeLoader;
    InnerAppBase mallOrderLoader;
    /**
     * Read only for the balance passed to UserAccountActivity. While it is null, 0 is passed.
     */
    UserInfoResponse.UserInfoData accountInfo;
    /**
     * Watches profile_load for UserInfoResponse. onPageRendered ends it at most once.
     */
    PerfTimer.Timer profileTimer;
    private YmmItemLayout useHelpItem;
    private YmmItemLayout moreItem;
    private InnerAppBase pointsMarketLoader;
    private AuthStatusHeader authStatusHeader;
    private DriverAuthFailFragment driverAuthFailFragment;
    private RecyclerView menuRecyclerView;
    /**
     * Backing list for menuAdapter. Every change onLoaded makes to it must be followed by an
     * adapter notification, or the grid shows stale rows.
     */
    List<ItemInfo> menuItems;
    private UserCenterAdapter menuAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        profileTimer = PerfTimer.newTimer(this.getClass().getSimpleName())
                .watch("account", "profile_load", UserInfoResponse.class);
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        useHelpItem = (YmmItemLayout) view.findViewById(R.id.item_usehelp);
        moreItem = (YmmItemLayout) view.findViewById(R.id.item_more);
        userInfoHeader = (UserInfoHeader) view.findViewById(R.id.info_header);
        authStatusHeader = (AuthStatusHeader) view.findViewById(R.id.head_auth_alert);
        myOrdersItem = (YmmItemLayout) view.findViewById(R.id.item_my_orders);


        MainTabTitleBar titleBar = (MainTabTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.tab_center_personal));
        titleBar.showBtn(TitleBar.Position.LEFT, false);

        useHelpItem.setOnClickListener(this);
        moreItem.setOnClickListener(this);
        myOrdersItem.setOnClickListener(this);
        // The header's inner rows share this fragment as their click listener, and onClick tells
        // them apart by view id.
        userInfoHeader.findViewById(R.id.ll_user_holder).setOnClickListener(this);
        userInfoHeader.findViewById(R.id.ll_left_part).setOnClickListener(this);
        userInfoHeader.findViewById(R.id.ll_right_part).setOnClickListener(this);
        userInfoHeader.findViewById(R.id.ll_middle_part).setOnClickListener(this);

        menuRecyclerView = (RecyclerView) view.findViewById(R.id.usecenter_rv);
        menuItems = new ArrayList<>();

        /**
         * 保险配置
         */
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getCommonConfig().getInsuranceUrl())) {
            // At this point the grid holds three items if the insurance URL is configured and two
            // otherwise. onLoaded may later add items at either end.
            menuItems.add(new ItemInfo(ITEM_INSURANCE, "保险订单", R.drawable.icon_baox_me));
        }
        menuItems.add(new ItemInfo(ITEM_EMPTY_CAR, "空车上报", R.drawable.icon_kcsb_me));
        menuItems.add(new ItemInfo(ITEM_COMPLAINT, "投诉货主", R.drawable.icon_complain_me));

        // Taps on grid items go to UserCenterItemListener, which gets this fragment so it can act
        // on the page.
        menuAdapter = new UserCenterAdapter(menuItems, new UserCenterItemListener(this));
        menuRecyclerView.setAdapter(menuAdapter);
        // Two columns, so three items fill one row and half of a second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        menuRecyclerView.setLayoutManager(gridLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each loader is registered with the loader manager under its own hashCode as the id and
        // with this fragment as the callback, then scheduled to refresh. Their results arrive in
        // onLoaded. The profile request is started last.
        mallOrderLoader = new MallOrderTask(getActivity());
        mallOrderLoader.showWithListener(getLoaderManager(), mallOrderLoader.hashCode(), this);
        mallOrderLoader.scheduleRefresh();
        qrCodeLoader = new MyQrCodeTask(getActivity());
        qrCodeLoader.showWithListener(getLoaderManager(), qrCodeLoader.hashCode(), this);
        qrCodeLoader.scheduleRefresh();
        pointsMarketLoader = new PointsMarketTask(getActivity());
        pointsMarketLoader.showWithListener(getLoaderManager(), pointsMarketLoader.hashCode(), this);
        pointsMarketLoader.scheduleRefresh();
        loadProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so events and auth changes
        // are only delivered while the fragment is resumed.
        EventBus.getInstance().unregister(this);
        AuthStateManager.getInstance().removeListener(this);
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering again on every resume means profile, auth and refresh events posted while
        // paused are not handled here. Only sticky posts can still reach it.
        EventBus.getInstance().register(this);
        MobclickAgent.onResume(getActivity());
        AuthStateManager.getInstance().addListener(this);
        // On resume, the auth result is fetched only for users not marked as old. refresh()
        // fetches it for everyone.
        if (!AuthStateManager.getInstance().isOldUser()) {
            GetAuthResultService.start();
        }
    }

    @Override
    public void onAuthStateChanged(@NonNull AuthInfo authInfo) {
        // Detached fragments skip the update, because updateAuthStatus uses resources and the
        // child fragment manager.
        if (isAdded()) {
            updateAuthStatus(authInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_my_orders:
                trackClick("transport_order_list");
                MyOrderListActivity.start(getActivity());
                break;
            case R.id.item_usehelp:
                startActivity(WebIntentRouter.createIntent(
                        new WebIntentRouter.WebIntentBuilder(getActivity())
                                .withUrl(WebUrls.commonProblemUrl())
                                .withTitle("使用帮助")));
                break;
            case R.id.item_more:
                trackClick("more");
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.ll_user_holder:
                trackClick("profile");
                startActivityForResult(new Intent(getActivity(), DriverInfoActivity.class),
                        REQUEST_DRIVER_INFO);
                break;
            case R.id.ll_left_part:
                // Until the profile response sets accountInfo, the account screen opens with a
                // balance of 0.
                UserAccountActivity.start(getActivity(),
                        accountInfo == null ? 0 : accountInfo.getBalanceFen());
                break;
            case R.id.ll_middle_part:
                EventReporter.create().page(PAGE_NAME).elementId("my_coupon").tap().track();
                startActivity(MyCouponListActivity.newIntent(getActivity()));
                break;
            case R.id.ll_right_part:
                // The sticky RefreshEvent is handled by onRefreshDetail, which reloads the profile.
                if (pointsMarketLoader != null) {
                    trackClick("my_points");
                    pointsMarketLoader.onActivityReady(getActivity());
                    EventBus.getInstance().postSticky(UserCenterFragment.class, new RefreshEvent());
                }
                break;
            default:break;
        }
    }

    private void trackPageView() {
        EventReporter.create().page(PAGE_NAME).elementId("pageview").view().track();
    }

    /**
     * Logs a tap on the user_center page under the given element id. It is package-visible so
     * other classes in this package can reuse it.
     */
    void trackClick(String name) {
        EventReporter.create().page(PAGE_NAME).tap().elementId(name).track();
    }

    @Override
    public void onPageHidden() {

    }

    /**
     * Sends the driver-detail request with an empty PlaceholderModel, and profileCallback handles
     * the reply. Each call enqueues a new request. Callers are onActivityCreated, refresh,
     * onChargeSuccess and onRefreshDetail.
     */
    public void loadProfile() {
        UserCenterHelper.getUserCenterService()
                .getDriverDetail(new PlaceholderModel())
                .enqueue(profileCallback);
    }

    /**
     * Both status-header prompts, upload and re-upload, share this listener, so they open the same
     * flow.
     */
    private View.OnClickListener authButtonListener = new UploadTruckClickListener(this);
    /**
     * Callback for every loadProfile request. One instance is created per fragment and reused.
     */
    private YMMCallBack<UserInfoResponse> profileCallback =
            new UserInfoCallBack(this, getActivity());

    @EventSubscribe
    @Keep
    public void whenGetAuthResultInFuture(AuthInfo authInfo) {
        if (authInfo != null) {
            updateAuthStatus(authInfo);
        }
    }


    @Override
    public void onLoaded(@Nullable InnerAppRecord result, String tabZone) {
        LogUtil.i("PlugLoader", tabZone + " app: " + result);
        if ("mall_order".equals(tabZone)) {
            if (result != null && result.getIsVisual() == 1) {
                int size = menuItems.size();
                // Checking position 0 alone is enough, because only this branch inserts at the
                // front.
                if(null == menuItems.get(0) || menuItems.get(0).getId() != ITEM_MALL_ORDER){
                    menuItems.add(0, new ItemInfo(ITEM_MALL_ORDER, "商城订单", R.drawable.icon_store_me));
                    // The inserted position is ITEM_MALL_ORDER, which equals the add index 0. For
                    // example, growing from 3 to 4 items gives count 3, so the items after the new
                    // first one are rebound.
                    menuAdapter.notifyItemInserted(ITEM_MALL_ORDER);
                    int start = ITEM_MALL_ORDER + 1;
                    int count = menuItems.size() - start ;
                    if(0 != count){
                        menuAdapter.notifyItemRangeChanged(ITEM_MALL_ORDER,  menuItems.size());
                    }
                }
            }
        }else if ("MyQrCode".equals(tabZone)) {
            if (result != null && result.getIsVisual() == 1) {
                int size = menuItems.size();
                // Checking only the last slot is enough, because the invite item is only ever
                // appended.
                if(null == menuItems.get(size - 1) || menuItems.get(size - 1).getId() != ITEM_INVITE){
                    menuItems.add(menuItems.size(), new ItemInfo(ITEM_INVITE, "我的邀请码", R.drawable.icon_invite_friends));
                    // Notifies the index just filled, which is size minus 1. For example, growing
                    // to 4 items notifies index 3.
                    menuAdapter.notifyItemInserted(menuItems.size() - 1);
                }
            }
        }
    }

    private void hideAuthFragment() {
        //if the driverAuthFailFragment is added, remove it now.
        if (driverAuthFailFragment != null && driverAuthFailFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(driverAuthFailFragment).commit();
        }
        // Once the failure view is gone, the header reloads from the cached profile. This is
        // skipped when the fragment is detached or the header has not been created.
        if (isAdded() && userInfoHeader != null) {
            userInfoHeader.loadCachedProfile(getActivity());
        }
    }

    private void showAuthFragment(AuthInfo authInfo, String tel) {
        // show driver auth failed fragment if auth user fail.
        if (driverAuthFailFragment == null) {
            driverAuthFailFragment = DriverAuthFailFragment.newInstance(authInfo, tel);
        }

        if (!driverAuthFailFragment.isAdded()) {
            // commitAllowingStateLoss lets this run after state has been saved, but the change may
            // then be lost when state is restored.
            getChildFragmentManager().beginTransaction().add(R.id.auth_frag_holder,
                    driverAuthFailFragment).commitAllowingStateLoss();
            // Running the pending add now means the show transaction below targets a fragment that
            // is already added.
            getChildFragmentManager().executePendingTransactions();
        }

        getChildFragmentManager().beginTransaction()
                .show(driverAuthFailFragment)
                .commitAllowingStateLoss();
    }

    private void updateAuthStatus(@NonNull AuthInfo authInfo) {
        // Bails out when there is no live host, because the rest reads string resources and
        // commits child fragment transactions.
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        // Old users get the status-header path. Other users get the failure fragment, but only
        // when a cached profile supplies the telephone number it needs.
        if (authInfo.getOldUser() == OldUser.OLD_USER) {
            UserProfile dbUser = AccountDao.getInstance()
                    .findById(LogisticsApplication.getInstance(), AppPreferences.getUserId());
            if (dbUser == null) {
                // When no cached profile exists, an update is requested so a later pass can fill
                // the header.
                UpdateProfileService.requestProfileUpdate();
            }
            hideAuthFragment();
            // The header is hidden by default. Only step 2 with step2Status 1 or 3 shows it again,
            // and auditStatus 2 leaves it hidden.
            authStatusHeader.setVisibility(View.GONE);
            if (authInfo.getAuditStatus() == 2) {
            } else {
                if (authInfo.getStep() == 2) {
                    if (authInfo.getStep2Status() == 1) {
                        authStatusHeader.setVisibility(View.VISIBLE);
                        authStatusHeader.setStatusHint(getString(R.string.need_truck_info_hint));
                        authStatusHeader.setCommitAction("立即上传",
                                authButtonListener);
                    } else if (authInfo.getStep2Status() == 3) {
                        authStatusHeader.setVisibility(View.VISIBLE);
                        String shortHint = "您的车辆信息审核未通过！";
                        // Appends 原因： and the failure message only when that message is non-empty.
                        // Otherwise the short hint is shown alone.
                        String longHint = shortHint.concat((!TextUtils.isEmpty(
                                authInfo.getFailureMsg()) ?
                                "原因："
                                        .concat(authInfo.getFailureMsg()) : ""));
                        authStatusHeader.setStatusHint(longHint);
                        authStatusHeader.setCommitAction("重新上传", authButtonListener);
                    }
                }
            }
        } else {
            UserProfile dbUser = AccountDao.getInstance()
                    .findById(LogisticsApplication.getInstance(), AppPreferences.getUserId());
            if (dbUser != null) {
                showAuthFragment(authInfo, dbUser.getTelephone());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for REQUEST_DRIVER_INFO reach this method but are not acted on.
        if (requestCode == REQUEST_AUTH_RESULT) {
            GetAuthResultService.start();
        }
    }

    public void refresh() {
        // Entry point for Refreshable. Unlike onResume, it restarts GetAuthResultService for old
        // users too.
        trackPageView();
        loadProfile();
        GetAuthResultService.start();
    }

    @EventSubscribe
    @Keep
    public void onGetProfile(UserProfile userProfile) {
        // Binds a profile posted on EventBus. bindProfile shows the unverified state for null.
        userInfoHeader.bindProfile(userProfile);
    }


    @EventSubscribe
    @Keep
    public void onChargeSuccess(UserAccountActivity.BalanceRefreshEvent event) {
        // A BalanceRefreshEvent reloads the profile so the header balance follows a top-up.
        loadProfile();
    }

    @EventSubscribe
    @Keep
    public void onRefreshDetail(RefreshEvent event) {
        loadProfile();
    }

    @Override
    public void onPageRendered() {
        // Ends the timer at most once. Later renders skip it because isEnded() is then true.
        if (profileTimer != null && !profileTimer.isEnded()) {
            profileTimer.end();
        }
    }

    /**
     * Marker event with no data. Its arrival alone makes onRefreshDetail reload the profile.
     */
    public static class RefreshEvent {

    }
}
