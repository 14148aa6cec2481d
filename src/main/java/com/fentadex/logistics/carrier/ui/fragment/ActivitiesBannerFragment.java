/*
 * Shows a horizontally paged banner of advertisements that moves on by itself every five seconds.
 * Once the activity is created, a loader queries the advertisement provider for ads of the
 * configured position whose time window contains the current moment. Each load result is turned
 * into Advertisement objects and handed to BannerAdapter, and the dot indicators are rebuilt. The
 * container stays hidden until at least one ad exists, and the listener hears about the first ad
 * on each non-empty load. AutoScrollHandler drives the scrolling through a message that
 * reschedules itself, and setPosition must be called before the loader is created because the
 * query reads it.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.Advertisement;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import category.store.DialogDao;
import plugin.PluginManager;
import app.util4.ServerUrls;

/**
 * 活动 banner，自动轮播
 */
public class ActivitiesBannerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Message code for the auto-scroll tick; restartAutoScroll removes pending messages with this
     * code before posting a new one, so only one tick chain stays queued.
     */
    private static final int AUTO_SCROLL_WHAT = 0;
    private ViewPager bannerPager;
    private View rootView;
    private ViewGroup indicatorLayout;
    private View bannerContainer;
    /**
     * One indicator dot per banner, in page order; empty when fewer than two banners were loaded,
     * in which case selectDot does nothing.
     */
    private ArrayList<View> dotViews = new ArrayList<View>();
    BannerAdapter bannerAdapter;
    private Handler autoScrollHandler = new AutoScrollHandler(this);
    BannerSelectListener bannerSelectListener;
    /**
     * Advertisement slot used as the query filter in onCreateLoader; UNKNOWN until setPosition is
     * called.
     */
    private Advertisement.AdPosition position = Advertisement.AdPosition.UNKNOWN;
    PluginManager bannerManager;

    /**
     * Advances one page and wraps: with 3 banners and page 2 showing, (2 + 1) % 3 = 0 returns to
     * the first page. The count check avoids a modulo by zero when no banners are loaded.
     */
    void scrollToNext() {
        if (bannerAdapter.getCount() > 0) {
            bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount());
        }
    }

    public void setPosition(Advertisement.AdPosition position) {
        this.position = position;
    }

    public interface BannerSelectListener {
        void onBannerSelected(Advertisement ad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activities_banner, null);
        initBanner();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment's hashCode is the loader id, and onDestroy destroys the loader by the same
        // id, so the two calls must stay in step. The loader is registered with the activity's
        // LoaderManager, not the fragment's.
        getActivity().getSupportLoaderManager().initLoader(hashCode(), null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initBanner() {
        bannerContainer = rootView.findViewById(R.id.fl_banner);
        // Hidden until bindBanners receives at least one ad.
        bannerContainer.setVisibility(View.GONE);
        indicatorLayout = (ViewGroup) rootView.findViewById(R.id.indicator);
        bannerPager = (ViewPager) rootView.findViewById(R.id.banner);
        bannerAdapter = new BannerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        // Starts with no dots; the real dots are built once data arrives.
        buildIndicators(0, 0);
        bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this));
        bannerPager.setCurrentItem(0);
        bannerManager = PluginManager.getInstance();
    }

    /**
     * Replaces every dot with count new ones, spaced 8dp apart with no margin before the first.
     * For a count of 0 or 1 the layout stays empty, so a single banner shows no indicator. An
     * out-of-range selectedPosition falls back to 0; for example, count 4 with selectedPosition 7
     * selects dot 0.
     */
    private void buildIndicators(int count, int selectedPosition) {
        indicatorLayout.removeAllViews();
        dotViews.clear();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView dotView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    lp.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
                }
                dotView.setLayoutParams(lp);
                dotView.setSelected(true);
                dotView.setClickable(true);
                dotView.setImageResource(R.drawable.ic_activities_dot_selector);
                dotViews.add(dotView);
                indicatorLayout.addView(dotView);
            }
            if (selectedPosition < 0 || selectedPosition > dotViews.size() - 1) {
                selectedPosition = 0;
            }
            for (int i = 0; i < count; i++) {
                if (i == selectedPosition) {
                    dotViews.get(i).setSelected(true);
                } else {
                    dotViews.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Highlights only the dot at position and clears the others. A position outside the dot range
     * falls back to dot 0, and nothing happens when there are no dots.
     */
    void selectDot(int position) {
        if (dotViews.size() > 0) {
            if (position < 0 || position > dotViews.size() - 1) {
                position = 0;
            }
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == position) {
                    dotViews.get(i).setSelected(true);
                } else {
                    dotViews.get(i).setSelected(false);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects ads for the configured position with _type 1 whose start time is before now and
        // whose end time is after now, highest _sort first. now is captured once here and passed
        // as both time bounds.
        long now = System.currentTimeMillis();
        return new CursorLoader(getActivity(), Advertisement.CONTENT_URI, null,
                "_position_code=? AND _type=? AND _start_time<? AND _end_time>? ",
                new String[]{"" + position.getCode(), "" + 1, "" + now, "" + now},
                "_sort DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindBanners(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Treated as an empty result, which clears the adapter and hides the banner.
        bindBanners((Cursor) null);
    }

    /**
     * Only a non-empty cursor rebuilds the dots. An empty or null cursor only clears the adapter
     * before the visibility check below.
     */
    private void bindBanners(Cursor data) {
        List<Advertisement> list = new ArrayList<Advertisement>();
        if (data != null && data.getCount() > 0) {
            list = DialogDao.getInstance().fromCursor(data);
            updateAdapter(list);
            buildIndicators(list.size(), 0);
        } else {
            //没有数据情况
            updateAdapter(list);
        }
        // For a non-empty list the first ad is reported to the listener, which matches page 0 as
        // set by restartAutoScroll.
        if (list.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            if (bannerSelectListener != null) {
                bannerSelectListener.onBannerSelected(list.get(0));
                LogUtil.i("AdFrag", "pageSelected: 0" + " position: " + list.get(0).getPositionCode());
            }
            restartAutoScroll();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null unless the fragment is attached and the banner is visible, which requires at
     * least one loaded ad; otherwise it returns the ad at the pager's current page.
     */
    public Advertisement getCurrentBanner() {
        Advertisement ad = null;
        if (isAdded() && bannerContainer.getVisibility() == View.VISIBLE
                && bannerAdapter != null && bannerPager != null) {
            ad = bannerAdapter.getBanner(bannerPager.getCurrentItem());
        }
        return ad;
    }

    private void restartAutoScroll() {
        // Jumps back to page 0 and cancels any queued tick before posting a new one five seconds
        // out, so repeated loads don't stack parallel timers.
        bannerPager.setCurrentItem(0);
        bannerAdapter.notifyDataSetChanged();
        autoScrollHandler.removeMessages(AUTO_SCROLL_WHAT);
        autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, 5 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same id that initLoader registered.
        getActivity().getSupportLoaderManager().destroyLoader(hashCode());
    }

    private void updateAdapter(List<Advertisement> banners) {
        bannerAdapter.setBanners(banners);
    }

    public void setBannerSelectListener(BannerSelectListener bannerSelectListener) {
        this.bannerSelectListener = bannerSelectListener;
    }

    /**
     * Pages are ImageViews kept in viewCache by position. Each page carries its Advertisement as a
     * view tag under R.id.glide_img_tag_id.
     */
    class BannerAdapter extends PagerAdapter {
        final ActivitiesBannerFragment fragment = ActivitiesBannerFragment.this;
        private HashMap<Integer, ImageView> viewCache = new HashMap<Integer, ImageView>();
        private ArrayList<Advertisement> banners = new ArrayList<Advertisement>();

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the ViewPager destroy and re-create all pages on
            // notifyDataSetChanged, so replaced banners are drawn again.
            return POSITION_NONE;
        }

        public Advertisement getBanner(int position) {
            return banners.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            if (position >= 0 && position < viewCache.size()) {
                view = viewCache.get(position);
            }
            Advertisement ad = banners.get(position);
            if (view == null) {
                //没有创建或者数据更新了
                view = new ImageView(getActivity());
                viewCache.put(position, view);
            }
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setClickable(true);
            // The grey background shows behind the centered placeholder until the image is loaded.
            view.setBackgroundColor(Color.parseColor("#d8d8d8"));
            view.setOnClickListener(new AdClickListener(this));
            container.addView(view);
            // The image comes from the ad's picture path passed through ServerUrls.toFileUrl;
            // ic_banner_loading is shown meanwhile, and the result is center-cropped.
            ImageLoader.with(getActivity())
                    .load(ServerUrls.toFileUrl(ad.getPictures()))
                    .placeHolder(R.drawable.ic_banner_loading)
                    .centerCrop().into(view);
            view.setTag(R.id.glide_img_tag_id, ad);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Drops the cached view so that position gets a fresh view next time.
            viewCache.remove(position);
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list
         * don't touch the pages. All cached views are dropped before the adapter is notified.
         */
        public void setBanners(List<Advertisement> banners) {
            this.banners.clear();
            this.banners.addAll(banners);
            this.viewCache.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the fragment only through a WeakReference. Once the fragment is gone, a tick posts no
     * follow-up, so the chain ends.
     */
    static class AutoScrollHandler extends Handler {
        private WeakReference<ActivitiesBannerFragment> fragmentRef;

        AutoScrollHandler(ActivitiesBannerFragment fragment) {
            this.fragmentRef = new WeakReference<ActivitiesBannerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (msg.what == AUTO_SCROLL_WHAT) {
                    fragmentRef.get().scrollToNext();
                    // Each tick schedules the next one, forming the chain that restartAutoScroll
                    // resets.
                    sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, 5 * 1000);
                }
            }
        }
    }
}
