/*
 * Swaps the single fragment container between the activity's history and goods fragments as the
 * checked radio button changes. Both fragments are held by the activity, so switching back puts
 * the same instance in again rather than a new one.
 */
package com.fentadex.logistics.carrier.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.fentadex.logistics.R;

/**
 * The goods / history tabs of the quote goods screen: shows the tab's list; opening the history
 * hides the new-quote tip.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CompanyGoodsListActivity activity;
    final FragmentManager fragmentManager;

    TabCheckListener(CompanyGoodsListActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_history) {
            // The tip is hidden only here, on the history tab, and nothing in this listener shows
            // it again on the goods tab.
            activity.newTipImage.setVisibility(View.GONE);
            fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, activity.historyFragment).commit();
        } else if (checkedId == R.id.rb_goods) {
            fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, activity.goodsFragment).commit();
        }
    }
}
