/*
 * Hosts the cargo search page: a title bar with two tabs, start and destination city pickers,
 * truck type and length filters, and a container. The container shows one of two cargo list
 * fragments, or a placeholder fragment while no positive start city is set. The picker listener
 * classes in this package write startCode and endCode directly. They then call back into
 * refreshStartLabel, refreshTabVisibility and applyStartCity to keep the title, the tabs and the
 * container in line with the start. The presenter of the shown list is held weakly, and this
 * fragment binds itself to it as filter host and refresh listener. A static instance and handler
 * run a one-minute ad request loop. Tab, places and truck filters are saved in onSaveInstanceState
 * and restored in onViewCreated.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.calllog.CallLogActivity;
import com.fentadex.logistics.calllog.SegmentTitle;
import com.fentadex.logistics.cargo.list.filter.TruckLengthPicker;
import com.fentadex.logistics.cargo.list.filter.TruckTypePicker;
import com.fentadex.logistics.common.ui.widget.CityPickerPopup;
import com.fentadex.logistics.intent.PageIntents;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.ymm.widget.AutoScrollTextView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.inbox.Bookmark;
import com.lorvonix.lib.inbox.InboxStyle;
import com.lorvonix.lib.inbox.model.MessageService;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;
import app.model.City;
import app.logging.EventReporter;
import app.place.PlaceManager;
import app.preload.AdsApi;
import cargolist.CargoListContract;
import cargolist.CargoListFragment;
import cargolist.CargoListPresenter;
import cargolist.InvalidStartFragment;
import com.fentadex.logistics.common.ui.fragment.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找货主页
 */
public class SearchCargoesFragment extends Fragment implements View.OnClickListener, SegmentTitle.SegmentChangeListener, RoutineEditorHost, OnRefreshListener {

    private static final String TAG = "SearchCargoes";
    /**
     * Request code for the inbox screen; a result carrying it triggers a new unread count fetch in
     * onActivityResult.
     */
    private static final int REQUEST_INBOX = 0x23;
    /**
     * Child fragment tags; show and hide look fragments up by these, so after recreation the
     * existing children are reused instead of being added again.
     */
    private static final String TAG_INVALID_START = "invalid_start";
    private static final String TAG_INCLUDE = "include";
    private static final String TAG_EXCLUDE = "exclude";
    private static final String KEY_TAB = "tab";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_TRUCK_TYPE = "tType";
    private static final String KEY_TRUCK_LENGTH = "tLength";
    /**
     * ZERO is both the left tab value and the message code of the ad refresh loop; ONE is the
     * right tab index.
     */
    private static final int ZERO = 0;
    private static final int ONE = 1;
    /**
     * Defaults for missing saved values, so -1 means "not saved" when restoring start, end, truck
     * type and truck length.
     */
    private static final int INVALID_INT = -1;
    private static final float INVALID_FLOAT = -1f;
    /**
     * Interval between auto refreshes (in millisecond).
     */
    private static final long AUTO_REFRESH_INTERVAL_MS = 60 * 1000;
    private static final String PAGE_NAME = "cargolist";
    private static final boolean ENABLE_LOG = true;

    /**
     * Static so the static RefreshHandler can reach the current fragment; it is set in onCreate
     * and cleared in onDestroy. The handler is static as well and shared by every instance.
     */
    private static SearchCargoesFragment instance;
    private static Handler handler;

    /**
     * 城市选择器的历史记录键
     */
    public static final String START_KEY = SearchCargoesFragment.class.getSimpleName() + "_START";
    public static final String END_KEY = SearchCargoesFragment.class.getSimpleName() + "_END";

    private SegmentTitle segmentTitle;
    private TextView btnTitle;
    private TextView badgeView;
    /**
     * Package-private so the picker listener classes in this package can update the views and
     * codes directly.
     */
    TextView startView;
    TextView endView;
    private TruckLengthPicker truckLengthPicker;
    private TruckTypePicker truckTypePicker;
    private View closeScrollView;
    View scrollMessageLayout;

    /**
     * Weak reference to the presenter of the list that is currently shown; it is cleared when the
     * placeholder replaces the lists.
     */
    private WeakReference<CargoListContract.CargoListPagePresenter> presenterRef;
    /**
     * Gets start, end and truck type changes from the listener classes; it is set to null when the
     * start city becomes invalid.
     */
    RoutineEditorHost.RoutineEditorCallback editorCallback;
    /**
     * Place codes of the chosen start and destination; both stay 0 until something sets them.
     */
    int startCode;
    int endCode;

    private CityPickerPopup startPicker;
    private CityPickerPopup endPicker;
    AutoScrollTextView scrollMessageView;

    /**
     * Registered in onStart and unregistered in onStop, so it only runs while the fragment is
     * started.
     */
    private BroadcastReceiver orderInfoReceiver = new OrderInfoReceiver(this);

    /**
     * Pull-to-refresh entry, set on the shown list's container. It first retries the start city
     * from preferences, then refreshes the list if the presenter is still reachable, then restarts
     * the ad loop.
     */
    @Override
    public void onRefresh() {
        LogUtil.d(TAG, "container onRefresh()");
        refreshStartCity();

        if (presenterRef != null && presenterRef.get() != null && presenterRef.get().getRefresher() != null) {
            presenterRef.get().getRefresher().refresh();
        }
        // Removing pending ZERO messages before sending a new one keeps a single chain of ad
        // requests instead of stacking them.
        getHandler().removeMessages(ZERO);
        getHandler().sendEmptyMessage(ZERO);
    }

    @Override
    public void onLeftSelected(RadioButton rb) {
        LogUtil.d(TAG, "Switch to left tab on left selected.");
        // The label is refreshed before tab visibility, because refreshTabVisibility reads the
        // same startCode.
        refreshStartLabel();
        refreshTabVisibility();
        showExcludeFragment();
    }

    @Override
    public void onRightSelected(RadioButton rb) {
        refreshStartLabel();
        refreshTabVisibility();
        // Besides switching to the include list, it broadcasts a "surroundings" tap event with the
        // current start and end codes.
        showIncludeFragment();
        try {
            logSurroundingsClick(startCode, endCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get handler for auto refresh action.
     */
    private Handler getHandler() {
        // Created once, on the looper of the thread that calls this first, and then reused through
        // the static field.
        if (handler == null) {
            handler = new RefreshHandler();
        }
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_x_find_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before any restore below, because restoring selects cities in the
        // pickers and writes labels.
        startView = (TextView) view.findViewById(R.id.tv_start);
        endView = (TextView) view.findViewById(R.id.tv_end);
        truckLengthPicker = (TruckLengthPicker) view.findViewById(R.id.tv_truck_length);
        truckTypePicker = (TruckTypePicker) view.findViewById(R.id.tv_truck_type);
        segmentTitle = (SegmentTitle) view.findViewById(R.id.segment_title);
        btnTitle = (TextView) view.findViewById(R.id.btn_title);
        closeScrollView = view.findViewById(R.id.img_close_scroll_message);
        scrollMessageLayout = view.findViewById(R.id.rl_scroll_message);

        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        closeScrollView.setOnClickListener(this);

        //选择地址
        startPicker = new CityPickerPopup(getActivity(), true, new StartSelectionListener(this), startView, new StartClearListener(this))
                .setHistoryKey(START_KEY);
        startPicker.setFlags((byte) 6);

        endPicker = new CityPickerPopup(getActivity(), true, new EndSelectionListener(this), endView, new EndClearListener(this))
                .setHistoryKey(END_KEY);
        endPicker.setFlags((byte) 14);

        truckTypePicker.setReportPageName(PAGE_NAME);
        truckTypePicker.setOnTruckTypeSelectListener(new TruckTypeSelectListener(this));
        truckLengthPicker.setReportPageName(PAGE_NAME);
        truckLengthPicker.setOnTruckTypeSelectListener(new SliderValueListener(this));

        // The call log button in the title bar is shown and wired only when getUserType() returns
        // 1; otherwise it keeps its layout visibility.
        if (AppPreferences.getUserType() == 1) {
            TextView callLogButton = (TextView) view.findViewById(R.id.btn_title_right_text);
            callLogButton.setText("通话记录");
            callLogButton.setOnClickListener(this);
            callLogButton.setVisibility(View.VISIBLE);
        }

        scrollMessageView = (AutoScrollTextView) view.findViewById(R.id.tv_scroll_message);

        //显示主页通话记录使用指南
        View guideViewCallLog = view.findViewById(R.id.mask_guide_calllog);
        showCallLogGuide(guideViewCallLog);

        TextView leftView = (TextView) view.findViewById(R.id.btn_title_left_text);
        leftView.setOnClickListener(this);
        badgeView = (TextView) view.findViewById(R.id.badge);
        badgeView.setVisibility(View.GONE);

        // Stays true unless a restored start code fails applyStartCity; in that case the
        // placeholder is already shown and no list fragment is added below.
        boolean shouldRefreshFragment = true;
        // ZERO == ONE is simply false, so without saved state the left tab and its exclude list
        // are shown.
        boolean rightTabSelected = ZERO == ONE;
        if (null != savedInstanceState) {
            rightTabSelected = savedInstanceState.getInt(KEY_TAB, ZERO) == ONE ? true : false;

            // A missing key gives -1, which applyStartCity rejects because it needs a code above
            // 0; a saved 0 is rejected too, so startCode stays unchanged.
            int cityCode = savedInstanceState.getInt(KEY_START, INVALID_INT);
            boolean isApplySuccess = applyStartCity(cityCode);
            if (isApplySuccess) {
                startCode = cityCode;
                City city = PlaceManager.getInstance(getActivity()).getPlace(cityCode);
                startPicker.setSelected(city);
            } else {
                shouldRefreshFragment = false;
            }

            // Runs after startCode is set, so the title and tabs match the restored start, or the
            // unchanged one when it was rejected.
            refreshStartLabel();
            refreshTabVisibility();

            cityCode = savedInstanceState.getInt(KEY_END, INVALID_INT);
            // A saved end code of 0 or more is restored into endCode and the end picker; -1 means
            // none was saved.
            if (cityCode >= ZERO) {
                endCode = cityCode;
                City city = PlaceManager.getInstance(getActivity()).getPlace(cityCode);
                endPicker.setSelected(city);
            }

            // Truck type and length are pushed back into their pickers only when a real value was
            // saved.
            int truckType = savedInstanceState.getInt(KEY_TRUCK_TYPE, INVALID_INT);
            if (truckType != INVALID_INT) {
                truckTypePicker.setTruckType(truckType);
            }

            float truckLength = savedInstanceState.getFloat(KEY_TRUCK_LENGTH, INVALID_FLOAT);
            if (truckLength != INVALID_FLOAT) {
                truckLengthPicker.setTruckLength(truckLength);
            }
        }

        if (rightTabSelected) {
            segmentTitle.selectRightTab();
        } else {
            segmentTitle.selectLeftTab();
        }

        // The change listener is set after the initial tab selection; the list for that tab is
        // then shown explicitly below.
        segmentTitle.setOnSegmentChangeListener(this);

        if (shouldRefreshFragment) {
            if (rightTabSelected) {
                LogUtil.d(TAG, "Switch to right tab on view created.");
                showIncludeFragment();
            } else {
                LogUtil.d(TAG, "Switch to left tab on view created.");
                showExcludeFragment();
            }
        }

    }

    /**
     * 查询订单消息数量
     */
    final void fetchNewsCount() {
        // Runs asynchronously; UnreadCountCallback receives the count, and the badge is updated
        // from there.
        ServiceManager.getService(MessageService.class)
                .getInboxNewsCount(new PlaceholderModel())
                .enqueue(new UnreadCountCallback(SearchCargoesFragment.this));
    }

    /**
     * 更新角标
     */
    final void refreshBadge() {
        // For example, 12 unread and 5 read give a badge of 7; a difference of 0 or less hides the
        // badge.
        int unreadCount = Bookmark.getUnreadCount() - Bookmark.getReadMsgCount();
        showBadge(unreadCount);
    }

    private void showBadge(int unreadCount) {
        if (unreadCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(new InboxStyle().formatMsgCount(unreadCount));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the main screen when this tab becomes the selected one: the inbox badge is
     * fetched again.
     */
    public void onTabSelected() {
        refreshNewsIfAttached();
    }

    public void refreshNewsIfAttached() {
        // Added and not detached; this avoids starting a network call from a fragment that has no
        // host.
        if (isAttached()) {
            fetchNewsCount();
        }
    }

    @Override
    public int getStartCityId() {
        return startCode;
    }

    @Override
    public int getEndCityId() {
        return endCode;
    }

    @Override
    public int getTruckType() {
        return truckTypePicker.getTruckType();
    }

    @Override
    public float getTruckLength() {
        return truckLengthPicker.getTruckLength();
    }

    @Override
    public RoutineEditorHost.RoutineEditorCallback getEditorCallback() {
        return editorCallback;
    }

    @Override
    public void setEditorCallback(RoutineEditorHost.RoutineEditorCallback callback) {
        editorCallback = callback;
    }

    /**
     * 刷新选择的城市
     * Refresh selected start city.
     */
    public void refreshStartCity() {
        // Only acts when the fragment is added, the picker exists, and either no start is selected
        // or the selection's code is "0". Only then does it adopt the last city id from
        // AppPreferences.
        if (isAdded() && startPicker != null && (startPicker.getSelected() == null || "0".equals(startPicker.getSelected().getCode()))) {
            // An id of 0 or less is rejected, which shows the placeholder; a positive id becomes
            // the start, is selected in the picker and is reported to the editor callback.
            if (applyStartCity(AppPreferences.getLastCityId())) {
                startCode = AppPreferences.getLastCityId();
                City city = PlaceManager.getInstance(getActivity()).getPlace(AppPreferences.getLastCityId());
                startPicker.setSelected(city);
                if (editorCallback != null) {
                    editorCallback.onStartChanged(AppPreferences.getLastCityId());
                }
            }
            // The label and tabs are refreshed even when the stored id is rejected.
            refreshStartLabel();
            refreshTabVisibility();
        }
    }

    private boolean isAttached() {
        return isAdded() && !isDetached();
    }

    /**
     * 显示主页通话记录的使用指南
     *
     * @param view 指南遮罩
     */
    private void showCallLogGuide(View view) {
        SharedPreferences defaultSpf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true, so the guide appears on first use; the flag is written false with a
        // synchronous commit as soon as it is shown, so later views start with it hidden.
        boolean shouldShowGuide = defaultSpf.getBoolean("shouldShowCallLogGuide", true);

        if (shouldShowGuide) {
            view.setVisibility(View.VISIBLE);
            // 设置标志位
            defaultSpf.edit().putBoolean("shouldShowCallLogGuide", false).commit();
            view.setOnClickListener(new HideViewOnClickListener(this, view));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * apply start city
     */
    boolean applyStartCity(int startCity) {
        // Only a positive code counts as valid; the return value tells callers whether to adopt
        // the code. It changes the container only when the placeholder's state disagrees with that
        // result. A valid code while the placeholder is visible brings back the list of the
        // current tab. An invalid code while the placeholder is not visible shows or adds the
        // placeholder and hides both lists.
        boolean isSuccess = startCity > 0;
        FragmentManager fragmentManager = getFragmentManager();
        Fragment invalidStartFragment = fragmentManager.findFragmentByTag(TAG_INVALID_START);
        boolean isInvalidFragmentVisible = invalidStartFragment != null && invalidStartFragment.isVisible();
        if (isSuccess && isInvalidFragmentVisible) {
            // Uses the tab that is currently selected, so the list that comes back matches what
            // the title shows.
            boolean rightTabSelected = segmentTitle.getCurrentTab() == ONE ? true : false;
            if (rightTabSelected) {
                showIncludeFragment();
            } else {
                showExcludeFragment();
            }
        } else if (!isSuccess && !isInvalidFragmentVisible) {
            FragmentTransaction trc = fragmentManager.beginTransaction();
            if (invalidStartFragment != null) {
                trc.show(invalidStartFragment);
            } else {
                invalidStartFragment = new InvalidStartFragment();
                trc.add(R.id.fl_container, invalidStartFragment, TAG_INVALID_START);
            }
            CargoListFragment includeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_INCLUDE);
            if (includeFragment != null) {
                trc.hide(includeFragment);
                // A hidden list still gets a presenter: include with true and exclude with false,
                // the same flags that showIncludeFragment and showExcludeFragment use.
                if (includeFragment.getPresenter() == null) {
                    includeFragment.setPresenter(new CargoListPresenter(includeFragment, true));
                }
            }
            CargoListFragment excludeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_EXCLUDE);
            if (excludeFragment != null) {
                trc.hide(excludeFragment);
                if (excludeFragment.getPresenter() == null) {
                    excludeFragment.setPresenter(new CargoListPresenter(excludeFragment, false));
                }
            }
            // commitAllowingStateLoss lets this run even after the state has been saved, at the
            // cost of the transaction possibly not being recorded in that state.
            trc.commitAllowingStateLoss();

            // While the lists are hidden, neither the old presenter nor the editor callback gets
            // updates; a later show call sets presenterRef again.
            if (presenterRef != null) {
                presenterRef.clear();
            }
            setEditorCallback(null);
        }
        return isSuccess;
    }

    /**
     * 切换到不含附近货源的列表
     */
    private void showExcludeFragment() {
        // Shows the exclude list, adding it under TAG_EXCLUDE if it does not exist yet, and hides
        // the include list and the placeholder in the same transaction.
        LogUtil.d(TAG, "switchToFragmentExcludeNearby()");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trc = fragmentManager.beginTransaction();
        CargoListFragment excludeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_EXCLUDE);
        if (excludeFragment != null) {
            trc.show(excludeFragment);
        } else {
            excludeFragment = new CargoListFragment();
            trc.add(R.id.fl_container, excludeFragment, TAG_EXCLUDE);
        }

        CargoListFragment includeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_INCLUDE);
        if (includeFragment != null) {
            trc.hide(includeFragment);
        }

        Fragment invalidStartFragment = fragmentManager.findFragmentByTag(TAG_INVALID_START);
        if (invalidStartFragment != null) {
            trc.hide(invalidStartFragment);
        }
        trc.commitAllowingStateLoss();

        // Each list gets a presenter only once; false marks the exclude list and true the include
        // list.
        if (excludeFragment.getPresenter() == null) {
            excludeFragment.setPresenter(new CargoListPresenter(excludeFragment, false));
        }
        if (includeFragment != null && includeFragment.getPresenter() == null) {
            includeFragment.setPresenter(new CargoListPresenter(includeFragment, true));
        }
        // presenterRef now points at the shown list's presenter. This fragment is bound as host of
        // that presenter's filter listener and, when the presenter has a container, as its refresh
        // listener.
        presenterRef = new WeakReference<CargoListContract.CargoListPagePresenter>((CargoListContract.CargoListPagePresenter) excludeFragment.getPresenter());
        presenterRef.get().getFilterListener().bindHost(this);
        if (presenterRef.get().getContainer() != null) {
            presenterRef.get().getContainer().setOnRefreshListener(this);
        }
    }

    /**
     * 切换到包含附近货源的列表
     */
    private void showIncludeFragment() {
        // Mirror of showExcludeFragment, with the two tags, the presenter flags and the shown and
        // hidden lists swapped.
        LogUtil.d(TAG, "switchToFragmentIncludeNearby()");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction trc = fragmentManager.beginTransaction();
        CargoListFragment includeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_INCLUDE);
        if (includeFragment != null) {
            trc.show(includeFragment);
        } else {
            includeFragment = new CargoListFragment();
            trc.add(R.id.fl_container, includeFragment, TAG_INCLUDE);
        }

        CargoListFragment excludeFragment = (CargoListFragment) fragmentManager.findFragmentByTag(TAG_EXCLUDE);
        if (excludeFragment != null) {
            trc.hide(excludeFragment);
        }

        Fragment invalidStartFragment = fragmentManager.findFragmentByTag(TAG_INVALID_START);
        if (invalidStartFragment != null) {
            trc.hide(invalidStartFragment);
        }
        trc.commitAllowingStateLoss();
        if (includeFragment.getPresenter() == null) {
            includeFragment.setPresenter(new CargoListPresenter(includeFragment, true));
        }
        if (excludeFragment != null && excludeFragment.getPresenter() == null) {
            excludeFragment.setPresenter(new CargoListPresenter(excludeFragment, false));
        }
        presenterRef = new WeakReference<CargoListContract.CargoListPagePresenter>((CargoListContract.CargoListPagePresenter) includeFragment.getPresenter());
        presenterRef.get().getFilterListener().bindHost(this);
        if (presenterRef.get().getContainer() != null) {
            presenterRef.get().getContainer().setOnRefreshListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab is saved as 1 for the right tab and 0 otherwise; the truck values come from the
        // pickers through the getters above.
        outState.putInt(KEY_TAB, segmentTitle.getCurrentTab() == ONE ? ONE : ZERO);
        outState.putInt(KEY_START, startCode);
        outState.putInt(KEY_END, endCode);
        outState.putInt(KEY_TRUCK_TYPE, getTruckType());
        outState.putFloat(KEY_TRUCK_LENGTH, getTruckLength());
        super.onSaveInstanceState(outState);
    }

    /**
     * Refresh visibility of left/right tab.
     */
    final void refreshTabVisibility() {
        // 在标题两边根据状态选择显示内容
        boolean rightTabSelected = segmentTitle.getCurrentTab() == ONE ? true : false;
        // On the right tab, a start whose getDeep() is not "2" forces the left tab and calls
        // onLeftSelected by hand. That call comes back here on the left tab, so it does not
        // recurse again. On the left tab, depth "2" shows the segment tabs and hides the title
        // button; any other depth does the reverse.
        City city = PlaceManager.getInstance(getActivity()).getPlace(startCode);
        if (rightTabSelected) {
            // 如果起始地不是城市，切换到左侧标签
            if (!"2".equals(city.getDeep())) {
                segmentTitle.selectLeftTab();
                LogUtil.d(TAG, "Switch to left tab since current start place is not a CITY.");
                onLeftSelected(segmentTitle.getLeftPart());
            }
        } else {
            // 如果起始地不是城市，只显示标题
            if ("2".equals(city.getDeep())) {
                segmentTitle.setRgVisibility(View.VISIBLE);
                btnTitle.setVisibility(View.GONE);
            } else {
                segmentTitle.setRgVisibility(View.GONE);
                btnTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refresh title label of start place.
     */
    final void refreshStartLabel() {
        // A startCode of 0 means no start is chosen: a fixed title text is shown and the tabs are
        // hidden.
        if (0 == startCode) {
            btnTitle.setVisibility(View.VISIBLE);
            segmentTitle.setRgVisibility(View.GONE);
            btnTitle.setText("货源信息");
        } else {
            StringBuilder startBuilder = new StringBuilder();
            City city = PlaceManager.getInstance(getActivity()).getPlace(startCode);
            if (!"2".equals(city.getDeep())) {
                // 起始地不是城市，只显示标题
                String[] places = PlaceManager.getInstance(getActivity()).getPlaceNames(startCode + "");
                startBuilder.append(places[0]);
                if (places.length > 1) {
                    startBuilder.append("-").append(places[1]);
                }
                btnTitle.setVisibility(View.VISIBLE);
                segmentTitle.setRgVisibility(View.GONE);
            } else {
                btnTitle.setVisibility(View.GONE);
                segmentTitle.setRgVisibility(View.VISIBLE);
                // 起始地是城市，显示城市简称
                startBuilder.append(city.getShortName());
            }
            btnTitle.setText(startBuilder.toString());
            // The left tab carries the same text as the title button.
            segmentTitle.getLeftPart().setText(startBuilder.toString());
        }
    }

    private void requestAds() {
        // Skipped when no activity is attached. The request uses the last city id from
        // preferences, not startCode.
        if (getActivity() != null) {
            AdsApi.getAdsService()
                    .requestAds(new AdsApi.AdsRequest(AppPreferences.getLastCityId()))
                    .enqueue(new AdsCallback(this));
        }
    }

    /**
     * Each ZERO message requests ads and schedules the next one 60 seconds later. The chain stops
     * when the fragment is hidden or not resumed, or is silently dropped when no instance exists.
     * onRefresh restarts it.
     */
    private static class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (instance != null) {
                // A hidden fragment stops the loop at once, even when it is resumed.
                if (instance.isHidden()) {
                    handler.removeMessages(ZERO);
                    return;
                }
                if (instance.isResumed()) {
                    instance.requestAds();
                    handler.sendEmptyMessageDelayed(ZERO, AUTO_REFRESH_INTERVAL_MS);
                } else {
                    handler.removeMessages(ZERO);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop.
        getContext().registerReceiver(orderInfoReceiver, new IntentFilter("com.fentadex.logistics.broadcast.new_order_info_comming"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(orderInfoReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ad loop together with the view; no later message runs against views that are
        // gone.
        if (handler != null) {
            handler.removeMessages(ZERO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INBOX) {
            fetchNewsCount();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the picker and marks the view selected; the matching dismiss listener clears
            // the mark.
            case R.id.tv_start:
                startPicker.setShowing(true, false);
                v.setSelected(true);
                try {
                    logFilterClick("start");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_end:
                endPicker.setShowing(true, false);
                v.setSelected(true);
                try {
                    logFilterClick("end");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_title_left_text:
                intent = PageIntents.inbox(v.getContext());
                startActivityForResult(intent, REQUEST_INBOX);
                logInboxClick();
                break;
            case R.id.img_close_scroll_message:
                // Hides the scroll message and stores a time 15 days from now as its next show
                // time.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 15);
                AppPreferences.setScrollMessageNextShowTime(calendar.getTimeInMillis());
                scrollMessageLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_title_right_text:
                try {
                    logCallLogClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLogActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Sends a broadcast with the log action and a JSON "data" extra that holds the page, the
     * element, the event type and the two codes. ENABLE_LOG is a constant true, so it always
     * sends; callers catch the JSONException from JSONObject.put and print it.
     */
    private void logSurroundingsClick(int startCode, int endCode) throws JSONException {
        if (ENABLE_LOG) {
            Intent intent = new Intent("com.fentadex.logistics.log.common");
            JSONObject jo = new JSONObject();
            jo.put("page_name", "cargolist");
            jo.put("element_id", "surroundings");
            jo.put("event_type", "tap");
            jo.put("start", startCode);
            jo.put("end", endCode);
            intent.putExtra("data", jo.toString());
            getActivity().sendBroadcast(intent);
        }
    }

    private void logCallLogClick() throws JSONException {
        if (ENABLE_LOG) {
            Intent intent = new Intent("com.fentadex.logistics.log.common");
            JSONObject jo = new JSONObject();
            jo.put("page_name", "cargolist");
            jo.put("element_id", "call_log_btn");
            jo.put("event_type", "tap");
            intent.putExtra("data", jo.toString());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * condition is the filter that was tapped, "start" or "end" from onClick.
     */
    private void logFilterClick(String condition) throws JSONException {
        if (ENABLE_LOG) {
            Intent intent = new Intent("com.fentadex.logistics.log.common");
            JSONObject jo = new JSONObject();
            jo.put("page_name", "cargolist");
            jo.put("element_id", "filter");
            jo.put("event_type", "tap");
            jo.put("condition", condition);
            intent.putExtra("data", jo.toString());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 记录访问消息中心
     */
    private void logInboxClick() {
        // Unlike the other log methods, this one reports through EventReporter instead of a
        // broadcast.
        EventReporter reporter = EventReporter.getInstance(getActivity());
        reporter.reportLog(PAGE_NAME, "tap", "inbox", null);
    }

}
