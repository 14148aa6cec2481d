/*
 * Holds every setting for IndicatedViewPager plus its page list, and is filled only through the
 * nested Builder because the constructor is private. The Builder writes straight into one config
 * object. build() makes a text ColorStateList from the normal and selected colors when none was
 * given, and rejects smooth text color unless both colors are set. IndicatedViewPager reads the
 * package-private getters in initViewPager and during page callbacks, and also hands the whole
 * config to the TitleIndicator.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.lorvonix.lib.ui.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * config for IndicatedViewPager
 */
public class IndicatedViewPagerConfig {

    /**
     * Optional. IndicatedViewPager forwards each pager callback to it after its own handling, and
     * skips it when it is null.
     */
    private ViewPager.OnPageChangeListener onPageChangedListener;
    /**
     * getPages returns this list itself, so the config, IndicatedViewPager and its adapter share
     * one list.
     */
    private ArrayList<IndicatedViewPager.PageInfo> mPages = new ArrayList<>();

    private ColorStateList textColor;
    private int textColorNormal;
    private int textColorSelected;
    private boolean smoothTextColor;
    private int dividerBgColor;
    /**
     * Both this and indicatorHeight use 0 as unset: IndicatedViewPager applies a background color
     * only when it is not 0, and a height only when it is above 0.
     */
    private int indicatorBgColor;
    private int indicatorHeight;
    private int footerColor;
    private float textSizeNormal;
    private float textSizeSelected;
    /**
     * Defaults to -1, while the other sizes default to 0.
     */
    private float footerTriangleHeight = -1;
    private float footerWidthPercent;
    private int pageMargin;
    /**
     * Left at 0, it passes IndicatedViewPager's range check of 0 to the page count and is used as
     * 0. A negative value or one above the page count falls back to the page count.
     */
    private int offScreenLimit;

    // whether viewPager could scroll by touch
    private boolean viewPagerScrollable = true;


    /**
     * Read through isIndicatorClickable; IndicatedViewPager itself does not use it.
     */
    private boolean indicatorClickable = true;

    public INDICATOR_POSITION getIndicatorPosition() {
        return indicatorPosition;
    }

    public enum INDICATOR_POSITION {
        TOP, BOTTOM
    }

    /**
     * With TOP the layout's own child order is kept; only BOTTOM makes IndicatedViewPager move the
     * indicator.
     */
    private INDICATOR_POSITION indicatorPosition = INDICATOR_POSITION.TOP;

    private IndicatedViewPagerConfig() {
    }

    public int getFooterColor() {
        return footerColor;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public float getTextSizeNormal() {
        return textSizeNormal;
    }

    public float getTextSizeSelected() {
        return textSizeSelected;
    }

    public float getFooterTriangleHeight() {
        return footerTriangleHeight;
    }

    public float getFooterWidthPercent() {
        return footerWidthPercent;
    }

    boolean isIndicatorClickable() {
        return indicatorClickable;
    }

    ViewPager.OnPageChangeListener getOnPageChangedListener() {
        return onPageChangedListener;
    }

    int getOffScreenLimit() {
        return offScreenLimit;
    }

    ArrayList<IndicatedViewPager.PageInfo> getPages() {
        return mPages;
    }

    int getPageMargin() {
        return pageMargin;
    }

    int getIndicatorHeight() {
        return indicatorHeight;
    }

    int getIndicatorBgColor() {
        return indicatorBgColor;
    }

    int getDividerBgColor() {
        return dividerBgColor;
    }

    int getTextColorNormal() {
        return textColorNormal;
    }

    int getTextColorSelected() {
        return textColorSelected;
    }

    boolean isSmoothTextColor() {
        return smoothTextColor;
    }

    public boolean isViewPagerScrollable() {
        return viewPagerScrollable;
    }

    /**
     * Every setter writes to one shared config, so build() returns the same object each time, and
     * setter calls made afterwards still change it.
     */
    public static class Builder {
        IndicatedViewPagerConfig config = new IndicatedViewPagerConfig();

        public Builder setOnPageChangedListener(ViewPager.OnPageChangeListener onPageChangedListener) {
            config.onPageChangedListener = onPageChangedListener;
            return this;
        }

        public Builder setIndicatorPosition(INDICATOR_POSITION indicatorPosition) {
            config.indicatorPosition = indicatorPosition;
            return this;
        }

        public Builder setSmoothTextColor(boolean smoothTextColor) {
            config.smoothTextColor = smoothTextColor;
            return this;
        }

        public Builder setViewPagerScrollable(boolean viewPagerScrollable) {
            config.viewPagerScrollable = viewPagerScrollable;
            return this;
        }

        public Builder setIndicatorClickable(boolean indicatorClickable) {
            config.indicatorClickable = indicatorClickable;
            return this;
        }

        public Builder setDividerBgColor(int dividerBgColor) {
            config.dividerBgColor = dividerBgColor;
            return this;
        }

        public Builder setIndicatorBgColor(int indicatorBgColor) {
            config.indicatorBgColor = indicatorBgColor;
            return this;
        }

        public Builder setIndicatorHeight(int indicatorHeight) {
            config.indicatorHeight = indicatorHeight;
            return this;
        }

        public Builder setPageMargin(int pageMargin) {
            config.pageMargin = pageMargin;
            return this;
        }

        public Builder setOffScreenLimit(int offScreenLimit) {
            config.offScreenLimit = offScreenLimit;
            return this;
        }

        public Builder setFooterColor(int footerColor) {
            config.footerColor = footerColor;
            return this;
        }

        public Builder setFooterTriangleHeight(float footerTriangleHeight) {
            config.footerTriangleHeight = footerTriangleHeight;
            return this;
        }

        public Builder setFooterWidthPercent(float footerWidthPercent) {
            config.footerWidthPercent = footerWidthPercent;
            return this;
        }

        public Builder setTextColor(ColorStateList textColor) {
            config.textColor = textColor;
            return this;
        }

        public Builder setTextColorNormal(int textColorNormal) {
            config.textColorNormal = textColorNormal;
            return this;
        }

        public Builder setTextColorSelected(int textColorSelected) {
            config.textColorSelected = textColorSelected;
            return this;
        }

        public Builder setTextSizeNormal(float textSizeNormal) {
            config.textSizeNormal = textSizeNormal;
            return this;
        }

        public Builder setTextSizeSelected(float textSizeSelected) {
            config.textSizeSelected = textSizeSelected;
            return this;
        }

        /**
         * Pages keep the order they are added in, which becomes their position in the pager.
         * Duplicate ids are not checked.
         */
        public Builder addPageInfo(@NonNull IndicatedViewPager.PageInfo pageInfo) {
            config.mPages.add(pageInfo);
            return this;
        }

        public Builder addPageInfos(@NonNull List<IndicatedViewPager.PageInfo> pageInfos) {
            config.mPages.addAll(pageInfos);
            return this;
        }

        public IndicatedViewPagerConfig build() {
            // An explicit ColorStateList is kept as given. Otherwise one is made only when both
            // colors are nonzero, so a color of 0 counts as unset.
            if (config.textColor == null &&
                    (config.textColorNormal != 0 && config.textColorSelected != 0)) {
                config.textColor = ColorUtil.getTextColor(config.textColorNormal, config.textColorSelected);
            }

            // Smooth color needs both plain colors even when textColor was given. For example,
            // supplying a ColorStateList but leaving textColorSelected at 0 still throws.
            if (config.smoothTextColor && (config.textColorNormal == 0 || config.textColorSelected == 0)) {
                throw new RuntimeException("set viewPager indicator text color smooth. but color is not given. textColorNormal=" + config.textColorNormal + ", textColorSelected=" + config.textColorSelected);
            }

            return config;
        }
    }

}
