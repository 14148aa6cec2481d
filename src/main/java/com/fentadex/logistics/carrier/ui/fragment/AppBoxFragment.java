/*
 * Builds the service tab from a ServiceContentController: a title bar, a four-column grid of
 * plugin apps, three ad slots and a banner child fragment. onLoadStart must run before
 * onAppsLoaded or onServicesLoaded, because those use the adapter and views it sets up. Grid taps
 * reach installApp through ServiceItemClickListener. installingIds holds the grid positions whose
 * open is still in flight, so repeat taps on them are ignored. Page views and service taps are
 * logged by broadcast.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.lib.plugin.entity.PluginConfig;
import com.fentadex.logistics.EtcSdkManager;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.facilities.BoxAppAdapter;
import com.fentadex.logistics.facilities.ServiceContentContainer;
import com.fentadex.logistics.facilities.ServiceContentController;
import com.fentadex.logistics.facilities.ServiceContract;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;
import com.fentadex.logistics.common.ui.widget.NoScrollGridView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.PluginManager;
import page.Refreshable;
import app.util4.ServerUrls;

public class AppBoxFragment extends Fragment implements ServiceContract.ServiceListener, Refreshable {
    private static final String SERVICE_TAG = "service";
    /**
     * Set in onCreate and also used by AppInstallCallback, which opens the plugin again after a
     * successful install.
     */
    PluginManager pluginManager;
    /**
     * 正在安装中的插件position集合
     */
    volatile HashSet<Integer> installingIds = new HashSet<>();
    private View rootView;
    private ActivitiesBannerFragment bannerFragment;
    private ServiceContentContainer adsContainer;
    private View middleLine;
    private View shortAdsLayout;
    private ImageView shortAd1;
    private ImageView shortAd2;
    private ImageView longAd;
    /**
     * Refilled by onAppsLoaded; the adapter is given this list rather than the caller's.
     */
    private ArrayList<InnerAppRecord> appBoxes = new ArrayList<>();
    /**
     * Created in initServices; ServiceItemClickListener reads grid items from it by position.
     */
    BoxAppAdapter servicesAdapter;
    /**
     * Bound to the main looper; AppInstallCallback posts the delayed clearing of an installing
     * position here.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until onViewCreated, so refresh and onDetach do nothing before the view exists.
     */
    private ServiceContentController presenter;

    @Override
    public void refresh() {
        if (presenter != null) {
            try {
                sendPageViewLog("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.refresh();
        }
    }

    @Override
    public void onLoadStart() {
        initTitleBar();
        initServices();
        initAdViews();
        initBanner();
    }

    @Override
    public void onAppsLoaded(List<InnerAppRecord> appBoxes) {
        this.appBoxes.clear();
        if (appBoxes != null) {
            LogUtil.i("APPBOX", "size:" + appBoxes.size());
            this.appBoxes.addAll(appBoxes);
        }

        servicesAdapter.replaceItems(this.appBoxes);
    }

    @Override
    public void onServicesLoaded(List<Advertisement> ads) {
        boolean hasShort1 = false;
        boolean hasShort2 = false;
        boolean hasLong = false;

        for (Advertisement ad : ads) {
            ImageView adView = null;
            if (ad.getPositionCode() == Advertisement.AdPosition.SERVICE_SHORT_1.getCode()) {
                hasShort1 = true;
                adView = shortAd1;
                setAdHeight(shortAd1, AdRatio.SHORT1.getRatio(), false);
            } else if (ad.getPositionCode() == Advertisement.AdPosition.SERVICE_SHORT_2.getCode()) {
                hasShort2 = true;
                adView = shortAd2;
                setAdHeight(shortAd2, AdRatio.SHORT2.getRatio(), false);
            } else if (ad.getPositionCode() == Advertisement.AdPosition.SERVICE_LONG.getCode()) {
                adView = longAd;
                setAdHeight(longAd, AdRatio.LONG.getRatio(), true);
                hasLong = true;
            }
            bindAd(adView, ad);
        }

        // A long ad shows the container and the long slot, plus the divider and short row when a
        // short ad exists. With only short ads the divider is hidden, and with no ads of these
        // positions the container is hidden.
        if (hasLong) {
            adsContainer.setVisibility(View.VISIBLE);
            longAd.setVisibility(View.VISIBLE);

            if (hasShort1 || hasShort2) {
                middleLine.setVisibility(View.VISIBLE);
                shortAdsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasShort1 || hasShort2) {
                adsContainer.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.GONE);
                shortAdsLayout.setVisibility(View.VISIBLE);
            } else {
                adsContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Width-to-height ratios of the ad slots; setAdHeight divides the slot width by them to get
     * its height.
     */
    private enum AdRatio {
        SHORT1(2.093), SHORT2(2.093), LONG(4.186);

        private double ratio = 1.0;

        AdRatio(double rd) {
            this.ratio = rd;
        }

        public double getRatio() {
            return ratio;
        }
    }

    /**
     * With a 1080-pixel screen the long slot gets 1080 / 4.186 = 258 and a short slot 540 / 2.093
     * = 258, so both rows are equally tall. Halving is integer division, so a width of 1081 also
     * gives 540, and the final cast truncates.
     */
    private void setAdHeight(ImageView adView, double ratio, boolean fullWidth) {
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        long width = DeviceUtils.getScreenWidth(getActivity());
        // if the view's width is only half of the screen width, ratio needs to change accordingly.
        layoutParams.height = (int) ((fullWidth ? width : width / 2) / ratio);
        adView.setLayoutParams(layoutParams);
    }

    /**
     * Reports an exposure, shows the slot, loads the picture with full disk caching and center
     * crop, and attaches a click listener for this ad. A null view or ad returns at once, which
     * drops ads of unknown positions; a reporting failure is only printed.
     */
    public void bindAd(ImageView adView, Advertisement ad) {
        if (adView == null || ad == null) {
            return;
        }

        try {
            advert.AdReporter.sendAdExposure(LogisticsApplication.getInstance().getBaseContext(), ad.getPositionCode(), ad.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        adView.setVisibility(View.VISIBLE);
        String imgUrl = ServerUrls.toFileUrl(ad.getPictures());
        ImageLoader.with(this)
                .load(imgUrl)
                .diskCacheStrategy(ImageRequest.DiskCacheStrategy.ALL)
                .centerCrop()
                .into(adView);
        adView.setOnClickListener(new BannerAdClickListener(this, ad));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        pluginManager = PluginManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_box, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started only here, after rootView exists, since the load callbacks find their views in
        // it.
        presenter = new ServiceContentController(this, this);
        presenter.start();
    }

    private void initBanner() {
        // Adds a new banner child for the service banner position; its selection listener reports
        // exposures only while tab 2 of the activity is selected.
        bannerFragment = new ActivitiesBannerFragment();
        bannerFragment.setPosition(Advertisement.AdPosition.SERVICE_BANNER);
        bannerFragment.setBannerSelectListener(new ServiceBannerSelectListener(this));
        getChildFragmentManager().beginTransaction().add(R.id.banner_container, bannerFragment).show(bannerFragment).commit();
    }

    /**
     * 初始化广告位布局
     */
    private void initAdViews() {
        adsContainer = (ServiceContentContainer) rootView.findViewById(R.id.ll_ads_container);
        // The slot views below belong to this inflated layout, so inflating must come before the
        // lookups or they would return null.
        View.inflate(getActivity(), R.layout.layout_service_ads, adsContainer);
        middleLine = rootView.findViewById(R.id.line_middle);
        shortAd1 = (ImageView) rootView.findViewById(R.id.iv_short_ads1);
        shortAd2 = (ImageView) rootView.findViewById(R.id.iv_short_ads2);
        longAd = (ImageView) rootView.findViewById(R.id.iv_long_ads);
        shortAdsLayout = rootView.findViewById(R.id.ll_short_ads);
    }

    private void initServices() {
        // Builds the grid in code with four columns, full width, wrap-content height and a
        // transparent selector; the adapter starts empty until onAppsLoaded fills it.
        ServiceContentContainer container = (ServiceContentContainer) rootView.findViewById(R.id.ll_services_container);

        NoScrollGridView gridView = new NoScrollGridView(getActivity());
        gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(0));
        servicesAdapter = new BoxAppAdapter(getActivity(), new ArrayList<InnerAppRecord>());

        gridView.setOnItemClickListener(new ServiceItemClickListener(this));

        gridView.setAdapter(servicesAdapter);
        container.addView(gridView);
    }

    private void initTitleBar() {
        MainTabTitleBar titleBar = (MainTabTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.showBtn(TitleBar.Position.LEFT, false);
        titleBar.setTitle("服务");
    }

    /**
     * Reports an exposure for the banner showing now. Nothing happens before initBanner or when no
     * banner is current, and reporting failures are printed.
     */
    public void reportBannerExposure() {
        if (bannerFragment != null) {
            Advertisement ad = bannerFragment.getCurrentBanner();
            if (ad != null) {
                try {
                    advert.AdReporter.sendAdExposure(getActivity(), ad.getPositionCode(), ad.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the record into a PluginConfig, with id and version as strings and the fields equal
     * to 1 as booleans, and opens it with a callback that shows progress in the cell's name view.
     * The caller has already marked position as installing; a true result from open clears it at
     * once, otherwise the callback clears it.
     */
    void installApp(final InnerAppRecord appBox, final int position, View view) {
        final TextView nameView = (TextView) view.findViewById(R.id.name);
        final PluginConfig config = new PluginConfig(appBox.getAppId() + "", appBox.getName(), appBox.getDesc(), appBox.getInstallType(), appBox.getVersion() + "",
                appBox.getIsVisual() == 1,
                appBox.getIconURL(), appBox.getDownloadUrl(), appBox.getDisplayNumber(),
                appBox.getComponentName(), appBox.getClassName(), appBox.getLaunchUrl(), appBox.getUrl(), appBox.getIsShowRedDot() == 1);
        boolean installed = pluginManager.open(config, new AppInstallCallback(this, nameView, appBox, config, position), null);
        if (installed) {
            installingIds.remove(position);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EtcSdkManager.clearAccount();
    }

    /**
     * Sends a page-view event as a JSON string in the data extra of a log broadcast, with empty
     * referrer fields; nothing is sent while detached.
     */
    private void sendPageViewLog(String requestId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", SERVICE_TAG);
        json.put("request_id", requestId);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "pageview");
        json.put("event_type", "view");
        intent.putExtra("data", json.toString());
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Same payload with a tap event plus grid index and app id. getActivity is not null-checked
     * here, so it must run while attached, as from a grid tap.
     */
    void sendServiceClick(String requestId, int serviceIndex, String serviceId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", SERVICE_TAG);
        json.put("request_id", requestId);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "service_item");
        json.put("event_type", "tap");
        json.put("index", serviceIndex);
        json.put("service_id", serviceId);
        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }
}
