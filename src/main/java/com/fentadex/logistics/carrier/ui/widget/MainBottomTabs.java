/*
 * Bottom bar of four tabs inflated from a layout, with an optional "new" badge. Each tab stores
 * its list position as its tag, so onClick can map the tapped view back to an index. A click sends
 * a logging broadcast and calls delayEnable on the view. It then marks only that tab selected,
 * reports the index to the listener, and hides that position's badge. setCurrentIndex selects a
 * tab in code without notifying the listener. Only one badge view is collected, so only position 0
 * can show or hide a badge.
 */
package com.fentadex.logistics.carrier.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentadex.logistics.R;

import java.util.ArrayList;

import app.util4.UiHelper;

import org.json.JSONObject;

public class MainBottomTabs extends LinearLayout implements View.OnClickListener {

    /**
     * The order here defines the tab indices 0 to 3 used by the listener and by setCurrentIndex.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Indexed by tab position and holds a single entry, so positions 1 to 3 fall outside it.
     */
    private ArrayList<View> newBadges = new ArrayList<>();
    /**
     * Must be set before the first tab click, because updateSelection calls it without a null
     * check.
     */
    private TabSelectListener listener;
    private int currentIndex = 0;

    public MainBottomTabs(Context context) {
        super(context);
        initTabs();
    }

    public MainBottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public void setCurrentTab(int index) {
        setCurrentIndex(index);
    }

    public void showBadge(int position) {
        setBadgeVisible(position, true);
    }

    private void setBadgeVisible(int position, boolean visible) {
        // Out-of-range positions are ignored. For example, showBadge(2) returns here because the
        // list has size 1.
        if (position < 0 || position >= newBadges.size())
            return;

        View badge = newBadges.get(position);
        // findViewById returns null when the layout has no such view, so the list may hold null.
        if (badge != null) {
            if (visible) {
                badge.setVisibility(VISIBLE);
            } else {
                badge.setVisibility(GONE);
            }
        }
    }

    /**
     * tab 选择变化的监听器
     */
    public interface TabSelectListener {
        /**
         * tab 变化
         *
         * @param position 改为哪一个 tab 被选中
         */
        void onTabChanged(int position);
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    private void initTabs() {
        View.inflate(getContext(), R.layout.layout_main_tabs, this);
        setOrientation(VERTICAL);

        tabViews.add(findViewById(R.id.layout_tab_1));
        tabViews.add(findViewById(R.id.layout_tab_2));
        tabViews.add(findViewById(R.id.layout_tab_3));
        tabViews.add(findViewById(R.id.layout_tab_4));

        for (int index = 0; index < tabViews.size(); index++) {
            View tab = tabViews.get(index);
            // The Integer tag is unboxed in onClick to recover this index.
            tab.setTag(index);
            tab.setOnClickListener(this);
        }

        newBadges.add(findViewById(R.id.img_new));

    }

    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in initTabs. A view with no tag would fail to unbox here.
        int index = (int) view.getTag();
        // Logging errors are swallowed, so selection still happens when the broadcast cannot be
        // built.
        try {
            trackTabClick(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UiHelper.delayEnable(view);

        updateSelection(view);
    }

    private void trackTabClick(int index) throws Exception {
        final String infoAction = "com.fentadex.logistics.log.common";
        final Intent intent = new Intent(infoAction);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "main_tab");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");

        jsonObject.put("element_id", "tab");
        jsonObject.put("event_type", "tap");

        jsonObject.put("index", index);

        // The event travels as a JSON string in the "data" extra of a broadcast with the action
        // above.
        intent.putExtra("data", jsonObject.toString());
        getContext().sendBroadcast(intent);
    }

    private void updateSelection(View view) {
        for (View tabView : tabViews) {
            tabView.setSelected(tabView == view);
        }

        // Falls back to index 0 when the clicked view is not one of the tabs.
        currentIndex = 0;
        if (tabViews.contains(view)) {
            currentIndex = tabViews.indexOf(view);
        }
        listener.onTabChanged(currentIndex);

        // The badge is hidden after the listener has been told about the change.
        setBadgeVisible(currentIndex, false);
    }

    public void setCurrentIndex(int index) {
        // Invalid indices such as -1 or 4 select the first tab instead.
        if (index < 0 || index > tabViews.size() - 1) {
            index = 0;
        }

        this.currentIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            tab.setSelected(i == currentIndex);
        }

        setBadgeVisible(currentIndex, false);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
