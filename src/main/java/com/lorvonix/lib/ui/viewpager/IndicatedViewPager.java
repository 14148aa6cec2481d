/*
 * Hosts a TitleIndicator and a fragment pager and keeps the two in step. initViewPager must run
 * first: it takes the page list and options from an IndicatedViewPagerConfig, sizes and places the
 * indicator, connects MyAdapter to the pager and selects the starting page. After that, each pager
 * callback passes through this view's OnPageChangeListener methods to the indicator and then to
 * any listener set in the config. PageInfo, made with its Builder, describes one page and creates
 * and caches that page's fragment. Lookups by page id scan the shared mPages list in order.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.az_2;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvonix.lib.ui.R;

import java.util.ArrayList;

/**
 * ViewPager indicator with a ViewPager contains fragments.
 */
public class IndicatedViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    public static final int INVALID_TAB_ID = -1;
    /**
     * Key that every PageInfo sets to true in its fragment arguments, so any fragment built from a
     * PageInfo carries it.
     */
    public static final String EXTRA_RESUME_FROM_VIEW_PAGER = "resume_from_view_pager";

    protected TitleIndicator mIndicator;
    protected ViewPagerCompat mPager;
    protected int mLastPage = 1;
    /**
     * Empty until initViewPager runs; after that it is the config's own list object, shared with
     * the adapter.
     */
    protected ArrayList<PageInfo> mPages = new ArrayList<>();

    protected MyAdapter myAdapter = null;

    private IndicatedViewPagerConfig config;

    public IndicatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization(context);
    }

    public IndicatedViewPager(Context context) {
        super(context);
        initialization(context);
    }

    /**
     * Replaces any existing children with the inflated layout, which must contain the
     * pagerindicator and pager ids. The indicator stays hidden until initViewPager sets it up.
     */
    private void initialization(Context context) {
        removeAllViews();
        inflate(context, R.layout.layout_ui_common_indicated_view_pager, this);

        mIndicator = findViewById(R.id.pagerindicator);
        mIndicator.setVisibility(GONE);
    }

    /**
     * Moves the indicator to the end of its parent's child list. It only acts when the indicator
     * is the first child, so a second call changes nothing.
     */
    private void setIndicatorAtBottom() {
        if (mIndicator != null && mIndicator.getParent() != null) {
            ViewGroup parent = (ViewGroup) mIndicator.getParent();
            if (parent.getChildAt(0) == mIndicator) {
                parent.bringChildToFront(mIndicator);
            }
        }
    }

    /**
     * Config and fm must be non-null. A negative defCurPos is clamped to 0 (for example, -3
     * becomes 0), but a value past the last page is not clamped here.
     */
    public void initViewPager(@NonNull IndicatedViewPagerConfig config, @NonNull FragmentManager fm, int defCurPos) {
        this.config = config;
        if (defCurPos <= 0) {
            defCurPos = 0;
        }

        mPages = config.getPages();

        // A height of 0 or less keeps the height from the layout. The params object is changed in
        // place, so the new height applies on the next layout pass.
        if (config.getIndicatorHeight() > 0) {
            mIndicator.getLayoutParams().height = config.getIndicatorHeight();
        }

        // A color of 0 is treated as unset, so a background color of 0 can't be chosen here.
        if (config.getIndicatorBgColor() != 0) {
            mIndicator.setBackgroundColor(config.getIndicatorBgColor());
        }

        if (config.getIndicatorPosition() == IndicatedViewPagerConfig.INDICATOR_POSITION.BOTTOM) {
            setIndicatorAtBottom();
        }

        mIndicator.setVisibility(VISIBLE);

        // The adapter holds the same list object as mPages, so it sees any later change to that
        // list.
        myAdapter = new MyAdapter(getContext(), fm, mPages);
        mPager = findViewById(R.id.pager);

        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(myAdapter);
        mPager.setPageMargin(config.getPageMargin());

        // For example, with 5 pages a limit of 3 is used as given, while -1 or 7 falls back to 5.
        if (config.getOffScreenLimit() >= 0 && config.getOffScreenLimit() <= mPages.size()) {
            mPager.setOffscreenPageLimit(config.getOffScreenLimit());
        } else {
            mPager.setOffscreenPageLimit(mPages.size());
        }

        // The indicator gets the same start position and page list, so its selection matches the
        // page chosen below.
        mIndicator.init(defCurPos, mPages, mPager, config);
        if (!config.isViewPagerScrollable()) {
            mPager.setViewTouchMode(true);
        }

        // Passing false jumps straight to the page without a scroll animation. mLastPage records
        // the start page.
        mPager.setCurrentItem(defCurPos, false);
        mLastPage = defCurPos;
        myAdapter.notifyDataSetChanged();
        mPager.invalidate();
    }

    /**
     * Relies on initViewPager having set config, because config is read before any null check.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (config.isSmoothTextColor()) {
            mIndicator.smooth(getCurrentPosition(), position, positionOffset);
        }
        // Turns a page index and pixel offset into one scroll distance, where each page step
        // covers the pager width plus the margin. For example, width 1080, margin 20, position 2
        // and 300 px into the swipe give 1100*2+300 = 2500.
        int scrollPos = (mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels;
        mIndicator.onScrolled(scrollPos);

        if (config != null && config.getOnPageChangedListener() != null) {
            config.getOnPageChangedListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator switches before the config listener is told, so the listener runs after
        // the indicator has changed.
        mIndicator.onSwitched(position);
        if (config != null && config.getOnPageChangedListener() != null) {
            config.getOnPageChangedListener().onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (config != null && config.getOnPageChangedListener() != null) {
            config.getOnPageChangedListener().onPageScrollStateChanged(state);
        }
    }

    /**
     * Adapter over the shared page list. Each page's fragment is created through its PageInfo and
     * recorded back on that PageInfo.
     */
    public class MyAdapter extends az_2 {
        ArrayList<PageInfo> pages = null;
        Context context = null;

        MyAdapter(@NonNull Context context, @NonNull FragmentManager fm, @NonNull ArrayList<PageInfo> pages) {
            super(fm);
            this.pages = pages;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {

            // A position at or past the end, or a null entry, yields null.
            if (pages != null && position < pages.size()) {
                PageInfo pageInfo = pages.get(position);
                if (pageInfo != null) {
                    // createFragment caches its result, so asking again for the same position
                    // returns the same fragment instance.
                    return pageInfo.createFragment(context);
                }
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as 0 pages.
            return (pages != null && pages.size() > 0) ? pages.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position must index an existing non-null PageInfo. The fragment from the
            // superclass is stored on that PageInfo so getFragment can reach it.
            PageInfo pageInfo = pages.get(position);
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pageInfo.fragment = fragment;
            return fragment;
        }
    }


    /**
     * Describes one page: the id used by the lookup methods, the indicator text, icons and
     * optional tips view, and the fragment class and arguments used to build the fragment.
     */
    public static class PageInfo {
        private int id;
        private String text = null;
        private View tips;

        private int iconLeft;
        private int iconTop;
        private int iconRight;
        private int iconBottom;

        /**
         * Null until createFragment builds it or instantiateItem stores it.
         */
        private Fragment fragment = null;
        private Class<? extends Fragment> fragmentClass = null;

        /**
         * Starts with EXTRA_RESUME_FROM_VIEW_PAGER set to true by the constructor; putArgs or
         * putBooleanArg with the same key can overwrite it.
         */
        private Bundle args = new Bundle();

        View getTips() {
            return tips;
        }

        int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        int getIconLeft() {
            return iconLeft;
        }

        int getIconTop() {
            return iconTop;
        }

        int getIconRight() {
            return iconRight;
        }

        int getIconBottom() {
            return iconBottom;
        }

        private PageInfo() {
            args.putBoolean(EXTRA_RESUME_FROM_VIEW_PAGER, true);
        }

        /**
         * Builds the fragment only on the first call and returns the cached one afterwards.
         * fragmentClass is set on any instance that came from build().
         */
        private Fragment createFragment(@NonNull Context context) {
            if (fragment == null) {
                fragment = Fragment.instantiate(context, fragmentClass.getName(), args);
            }
            return fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }


        /**
         * Fills one PageInfo in place, and build() returns that same object each time. A Builder
         * reused after build() therefore changes pages it already produced.
         */
        public static class Builder {
            PageInfo info = new PageInfo();

            public Builder(int id) {
                setId(id);
            }

            public Builder setTips(View tips) {
                info.tips = tips;
                return this;
            }

            public Builder setId(int id) {
                info.id = id;
                return this;
            }

            public Builder setText(String text) {
                info.text = text;
                return this;
            }

            public Builder setIconLeft(int iconLeft) {
                info.iconLeft = iconLeft;
                return this;
            }

            public Builder setIconTop(int iconTop) {
                info.iconTop = iconTop;
                return this;
            }

            public Builder setIconRight(int iconRight) {
                info.iconRight = iconRight;
                return this;
            }

            public Builder setIconBottom(int iconBottom) {
                info.iconBottom = iconBottom;
                return this;
            }

            public Builder setFragmentClass(@NonNull Class<? extends Fragment> fragmentClass) {
                info.fragmentClass = fragmentClass;
                return this;
            }

            public Builder putFloatArg(@NonNull String key, float value) {
                info.args.putFloat(key, value);
                return this;
            }

            public Builder putDoubleArg(@NonNull String key, double value) {
                info.args.putDouble(key, value);
                return this;
            }

            public Builder putBooleanArg(@NonNull String key, boolean value) {
                info.args.putBoolean(key, value);
                return this;
            }

            public Builder putStringArg(@NonNull String key, @NonNull String value) {
                info.args.putString(key, value);
                return this;
            }

            public Builder putIntArg(@NonNull String key, int value) {
                info.args.putInt(key, value);
                return this;
            }

            public Builder putLongArg(@NonNull String key, long value) {
                info.args.putLong(key, value);
                return this;
            }

            /**
             * Copies every entry, replacing any existing entry with the same key, the resume flag
             * included.
             */
            public Builder putArgs(@NonNull Bundle args) {
                info.args.putAll(args);
                return this;
            }

            /**
             * Both the fragment class and the text are required, and either one missing throws
             * RuntimeException.
             */
            public PageInfo build() {
                if (info.fragmentClass == null) {
                    throw new RuntimeException("no fragment class specified in the pageInfo");
                }

                if (info.text == null) {
                    throw new RuntimeException("no text specified to show in the pageInfo");
                }
                return info;
            }
        }
    }


    /**
     * Returns the first page with a matching id, so with duplicate ids the later pages are never
     * found. Returns null when nothing matches.
     */
    public PageInfo getPageInfoById(int pageId) {
        if (mPages == null) return null;

        final int pageCount = mPages.size();
        for (int i = 0; i < pageCount; ++i) {
            PageInfo pd = mPages.get(i);
            if (pd.getId() == pageId) {
                return pd;
            }
        }
        return null;
    }

    public PageInfo getCurPageInfo() {
        if (mPages == null) return null;

        // The pager's current item is used as an index into mPages, so mPager must already be set
        // up by initViewPager.
        int curPage = mPager.getCurrentItem();
        PageInfo pd = mPages.get(curPage);
        if (pd != null) {
            return pd;
        }
        return null;
    }

    /**
     * Returns -1 only when mPages is null; otherwise returns the pager's current index.
     */
    public int getCurrentPosition() {
        if (mPages == null) {
            return -1;
        } else {
            return mPager.getCurrentItem();
        }
    }

    /**
     * An unknown id maps to position -1, and that value is passed to the indicator unchanged.
     */
    public void showTips(int pageId) {
        showTipsByPosition(getPosition(pageId));
    }

    public void showTipsByPosition(int pos){
        mIndicator.updateChildTips(pos, true);
    }

    public void hideTips(int pageId) {
        hideTipsByPosition(getPosition(pageId));
    }

    public void hideTipsByPosition(int pos){
        mIndicator.updateChildTips(pos, false);
    }

    /**
     * Uses the same scan as getPageInfoById but returns the index, or -1 when no page has the id.
     */
    public int getPosition(int pageId) {
        final int pageCount = mPages.size();
        for (int i = 0; i < pageCount; ++i) {
            PageInfo pd = mPages.get(i);
            if (pd.getId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    public void showPage(int pageId) {
        int pos = getPosition(pageId);
        showPageByPosition(pos);
    }

    /**
     * Out-of-range positions, including the -1 that showPage gets for an unknown id, are ignored.
     * Valid positions jump without animation.
     */
    public void showPageByPosition(int pos) {
        if (pos < 0 || pos >= mPages.size()) {
            return;
        }
        mPager.setCurrentItem(pos, false);
    }

}
