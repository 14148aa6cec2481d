/*
 * Hosts two child fragments in one panel, a SubscribeListFragment and a StopGoodsDispatchFragment
 * card, and shows exactly one of them based on hallVisible. The flag starts from the goods-notify
 * preference when the view is built, can be changed through setHallVisible, and is applied on
 * every resume. Showing the list also refreshes it, and refresh() from outside refreshes the list
 * and releases the card.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.model.AppPreferences;

import page.Refreshable;

public class SubscribeHallFragment extends Fragment implements Refreshable {
    public static final String SUBSCRIBE_TAG = "subscribe_hall";

    private View rootView;
    private MainTabTitleBar titleBar;
    private SubscribeListFragment listFragment;
    private StopGoodsDispatchFragment cardFragment;
    private boolean hallVisible = true;

    private FragmentManager childFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscribe_panel, null);
        titleBar = (MainTabTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle("配货大厅");
        hallVisible= AppPreferences.isReceiveGoodsNotify();
        childFragmentManager = getChildFragmentManager();

        // The null checks and tag lookups keep a retained or restored instance from adding second
        // copies of the children when the view is rebuilt.
        if (listFragment == null) {
            listFragment = (SubscribeListFragment) childFragmentManager.findFragmentByTag("subscribe_list");
        }
        if (listFragment == null) {
            listFragment = new SubscribeListFragment();
            childFragmentManager.beginTransaction().add(R.id.fl_content_panel, listFragment, "subscribe_list").commit();
        }
        // The parent and title bar are set on every view creation, including when the list was
        // found by tag, so a restored child points at the current title bar.
        listFragment.setParentFragment(this);
        listFragment.setTitleBar(titleBar);
        if (cardFragment == null) {
            cardFragment = (StopGoodsDispatchFragment) childFragmentManager.findFragmentByTag("subscribe_card");
        }
        if (cardFragment == null) {
            cardFragment = new StopGoodsDispatchFragment();
            childFragmentManager.beginTransaction().add(R.id.fl_content_panel, cardFragment, "subscribe_card").commit();
        }
        // Set on every view creation so a restored card talks to this instance.
        cardFragment.setListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    public void setHallVisible(boolean visible) {
        hallVisible = visible;
        updateVisibility();
    }

    private void updateVisibility() {
        // Returns early before onCreateView has set childFragmentManager, or while the activity is
        // missing or finishing. In that case setHallVisible only stores the flag, and the next
        // onResume applies it.
        if (getActivity() == null || getActivity().isFinishing() || childFragmentManager == null) {
            return;
        }
        if (hallVisible) {
            childFragmentManager.beginTransaction().show(listFragment).hide(cardFragment).commit();
            // The refresh runs right after the commit is queued, not after it is applied, since
            // commit is asynchronous.
            listFragment.refresh();
        } else {
            childFragmentManager.beginTransaction().show(cardFragment).hide(listFragment).commit();
        }
    }

    @Override
    public void refresh() {
        if (listFragment != null) {
            listFragment.refresh();
        }
        if (cardFragment != null) {
            cardFragment.release();
        }
    }
}
