/*
 * Bottom-tab handler for the main screen. It moves the ViewPager without animation and, only when
 * the tab actually changes, triggers per-tab work on that page's fragment.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.carrier.ui.fragment.AppBoxFragment;
import com.fentadex.logistics.carrier.ui.widget.MainBottomTabs;
import com.fentadex.logistics.common.ui.fragment.SearchCargoesFragment;
import com.fentadex.logistics.usercenter.UserCenterFragment;

class MainTabSelectListener implements MainBottomTabs.TabSelectListener {
    final CarrierMainActivity activity;

    MainTabSelectListener(CarrierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {
        activity.viewPager.setCurrentItem(index, false);
        // Re-selecting the current tab skips the fragment calls. The casts require AppBoxFragment
        // at 2, SearchCargoesFragment at 1 and UserCenterFragment at 3 in the adapter, while index
        // 0 triggers nothing.
        if (activity.selectedTab != index) {
            activity.selectedTab = index;
            if (index == 2) {
                ((AppBoxFragment) activity.pagerAdapter.getItem(index)).reportBannerExposure();
            } else if (index == 3) {
                ((UserCenterFragment) activity.pagerAdapter.getItem(index)).refresh();
            } else if (index == 1) {
                ((SearchCargoesFragment) activity.pagerAdapter.getItem(index)).onTabSelected();
            }
        }
    }
}
