/*
 * Hosts a row of fragment tabs inside a layout inflated at construction. initTabHost takes the tab
 * list and sizing from a TabsViewConfig and builds one indicator view per tab. It then registers
 * each tab's fragment class with its arguments and selects a starting tab. The lookups by index or
 * tag read the same list that setConfig stores, so indexes follow the order in which tabs were
 * added. initTabHost must run before setCurrentTab, setCurrentByIndex, getCurrentTabTag or
 * getCurrentTabIndex, because mTabHost is null until then.
 */
package com.lorvonix.lib.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.R.ResIds;
import com.lorvonix.lib.ui.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class TabsView extends RelativeLayout {
    /**
     * 指示fragment是否从TabsView切换而来。
     */
    public static final String EXTRA_RESUME_FROM_TABS = "resume_from_tabs";

    private FragmentTabHost mTabHost;

    /**
     * Replaced by the config's list in setConfig; it starts empty, so lookups made before
     * initTabHost return null or -1.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();

    public TabsView(Context context) {
        super(context);
        initialization(context);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization(context);
    }

    public TabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialization(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly; clearing first
     * avoids stacking a second copy.
     */
    private void initialization(Context context) {
        removeAllViews();
        inflate(context, R.layout.layout_ui_common_tabs, this);
    }

    /**
     * A null defaultTabTag makes the first TabInfo in the config the starting tab.
     */
    public void initTabHost(@NonNull TabsViewConfig config, String defaultTabTag, @NonNull FragmentManager fragmentManager) {
        // Must come first, because it fills tabInfos, which the loop below walks, and it resizes
        // the tab bar.
        setConfig(config);

        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(config.getOnTabChangedListener());
        // setup must run before any addTab call below.
        mTabHost.setup(getContext(), fragmentManager, android.R.id.tabcontent);

        // When this is null, the title keeps the text colour from the item layout.
        ColorStateList colorStateList = ColorUtil.getTextColor(config.getTextColorNormal(), config.getTextColorSelected());

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (TabInfo tabInfo : tabInfos) {
            View tabIndicator = inflater.inflate(R.layout.layout_ui_common_tab_item, null);

            ViewGroup notifyFlagView = tabIndicator.findViewById(ResIds.tabs_notify_flag);
            // Clears whatever the item layout placed in the holder, so only this tab's own notify
            // view, if any, is shown.
            notifyFlagView.removeAllViews();

            if (tabInfo.getNotifyView() != null) {
                notifyFlagView.addView(tabInfo.getNotifyView());
            }

            ImageView imageView = tabIndicator.findViewById(ResIds.tabs_icon);
            TextView textView = tabIndicator.findViewById(ResIds.tabs_title);

            imageView.setImageDrawable(tabInfo.getImage());
            // Keeps a reference to the icon view in the TabInfo so it can be reached after the
            // tabs are built.
            tabInfo.setImageView(imageView);

            boolean hasText = !TextUtils.isEmpty(tabInfo.getText());
            if (hasText) {
                textView.setText(tabInfo.getText());
                if (null != colorStateList) {
                    textView.setTextColor(colorStateList);
                }
            }
            textView.setVisibility(hasText ? VISIBLE : GONE);


            int widthOfTab = config.getNavBarHeight();

            if (config.need2resize()) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) notifyFlagView.getLayoutParams();
                lp.height = widthOfTab;
                // The notify holder is as tall as the nav bar and is shifted up by half that
                // height; for example, a height of 96 px gives a top margin of -48.
                lp.topMargin = -(widthOfTab >> 1);

                if (config.getNavIconHeight() > 0) {
                    imageView.getLayoutParams().height = config.getNavIconHeight();
                    imageView.getLayoutParams().width = config.getNavIconHeight();
                }

                if (hasText && config.getTextSize() > 0f) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
                }
            }

            // Unlike the sizing above, this margin is applied whether or not need2resize is set.
            if (config.getTextMarginTop() > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                lp.topMargin = config.getTextMarginTop();
            }

            // add to tab host.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabInfo.getTag());
            tabSpec.setIndicator(tabIndicator);

            Bundle args = tabInfo.getArgs();
            if (null == args) args = new Bundle();
            // Each tab fragment receives this flag. A Bundle supplied by the TabInfo is changed in
            // place rather than copied.
            args.putBoolean(EXTRA_RESUME_FROM_TABS, true);

            mTabHost.addTab(tabSpec, tabInfo.getFragmentClass(), args);
        }

        if (defaultTabTag != null) {
            mTabHost.setCurrentTabByTag(defaultTabTag);
        } else if (tabInfos != null && !tabInfos.isEmpty() && tabInfos.get(0) != null) {
            mTabHost.setCurrentTabByTag(tabInfos.get(0).getTag());
        }
    }

    private void setConfig(@NonNull TabsViewConfig config) {
        this.tabInfos = config.getTabInfos();

        if (config.need2resize()) {
            View tabWidget = findViewById(android.R.id.tabs);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabWidget.getLayoutParams();
            lp.height = config.getNavBarHeight();
            tabWidget.setLayoutParams(lp);
        }
    }

    /**
     * Returns null for a negative index or one past the end of the list.
     */
    @Nullable
    public TabInfo getTabInfoByIndex(int index) {
        if (index >= 0 && index < tabInfos.size()) {
            return tabInfos.get(index);
        }
        return null;
    }

    @Nullable
    public TabInfo getTabInfoByTag(String tag) {
        if (tag != null) {
            for (TabInfo tabInfo : tabInfos) {
                // Tags are compared with equals, so the first tab with a matching tag wins when
                // tags repeat.
                if (tabInfo.getTag().equals(tag)) {
                    return tabInfo;
                }
            }
        }
        return null;
    }

    public void setCurrentTab(@NonNull String tag) {
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * An out-of-range index is ignored without error and leaves the current tab unchanged.
     */
    public void setCurrentByIndex(int index) {
        if (index >= 0 && index < tabInfos.size()) {
            mTabHost.setCurrentTab(index);
        }
    }

    public String getCurrentTabTag() {
        return mTabHost.getCurrentTabTag();
    }

    /**
     * Maps the current tag back to its position; it returns -1 when there is no current tag or no
     * tab matches it. For example, with the second tab selected it returns 1.
     */
    public int getCurrentTabIndex() {
        String tag = getCurrentTabTag();
        if (tag != null) {
            for (int i = 0; i < tabInfos.size(); i++) {
                if (tabInfos.get(i).getTag().equals(tag)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
