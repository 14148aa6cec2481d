/*
 * Hosts four child fragments in one TabHost content area and switches among them from four custom
 * tab layouts. A tap on a tab layout sets currentTab and calls selectTab. selectTab moves the
 * TabHost, hides all but one child fragment and marks the matching layout selected, and
 * onActivityCreated runs the same path for the first display. The children are created and added
 * once, then only shown or hidden, and the instance is retained so they and currentTab outlive the
 * view. While resumed, a receiver listens for the goods-publish broadcast, and activity results
 * are passed on to every child.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.SearchCargoesFragment;
import com.fentadex.logistics.usercenter.UserCenterFragment;

import model.AppConfig;
import util.ServiceCenterCaller;

/**
 * 主界面
 */
public class MainTabsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Tags identify the four TabHost tabs and also serve as their indicator text, in the order
	 * setupTabs adds them.
	 */
	private static final String TAB_HOME_TAG = "tab_home_page";
	private static final String TAB_MESSAGES_TAG = "tab_messages";
	private static final String TAB_PERSONAL_TAG = "tab_personal_center";
	private static final String TAB_APP_BOX_TAG = "tab_app_box";

	private TabHost tabHost;

	// tab布局
	private ViewGroup layoutTab1;
	private ViewGroup layoutTab2;
	private ViewGroup layoutTab3;
	private ViewGroup layoutTab4;

	private View rootView;
	/**
	 * Registered in onResume and unregistered in onPause, so it receives broadcasts only while
	 * this fragment is resumed.
	 */
	private BroadcastReceiver goodsPublishReceiver = new GoodsPublishReceiver(this);
	
	/**
	 * Each child is created lazily in showFragment and kept for the fragment's lifetime;
	 * onActivityResult skips any that is still null.
	 */
	private Fragment subscribeFragment;
	private Fragment findFragment;
	private Fragment personalCenterFragment;
	private Fragment appBoxFragment;
	/**
	 * Badge view that updateTabSelection hides whenever the first tab is selected.
	 */
	ImageView newImage;
	/**
	 * Index of the selected tab, 0 to 3; it survives view recreation because the instance is
	 * retained.
	 */
	int currentTab = 0;
	/**
	 * Guards the one-time add transaction so the four children are never added to the container
	 * twice.
	 */
	private boolean fragmentsAdded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_carrier_main_tabs_fragment, null);
		
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

		bindNewImage();
		
		layoutTab1 = (ViewGroup) rootView.findViewById(R.id.layout_tab_1);
		layoutTab2 = (ViewGroup) rootView.findViewById(R.id.layout_tab_2);
		layoutTab3 = (ViewGroup) rootView.findViewById(R.id.layout_tab_3);
		layoutTab4 = (ViewGroup) rootView.findViewById(R.id.layout_tab_4);

		layoutTab1.setOnClickListener(this);
		layoutTab2.setOnClickListener(this);
		layoutTab3.setOnClickListener(this);
		layoutTab4.setOnClickListener(this);
				
		// The tabs must exist before onActivityCreated calls selectTab, which sets the TabHost's
		// current tab.
		setupTabs();
		// A pending reset request from AppConfig is consumed once here, sending the user back to
		// the first tab even if a retained instance remembered another.
		if(AppConfig.isResetTab()) {
			AppConfig.setResetTab(getActivity(), false);
			currentTab = 0;
		}
		return rootView;
	}

	private void bindNewImage() {
		newImage = (ImageView) rootView.findViewById(R.id.img_new);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps the child fragment fields and currentTab when the activity
		// is recreated; selectTab then re-shows the remembered tab on the new view.
		setRetainInstance(true);
		selectTab(currentTab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(goodsPublishReceiver);		
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fentadex.logistics.broadcast.goods_publish");
		getActivity().registerReceiver(goodsPublishReceiver, intentFilter);
	}

	/**
	 * Marks exactly one of the four tab layouts selected and hides the badge on tab 0; an index
	 * outside 0 to 3 matches no case and changes nothing.
	 */
	private void updateTabSelection() {
		switch (currentTab) {
		case 0:
			layoutTab1.setSelected(true);
			layoutTab2.setSelected(false);
			layoutTab3.setSelected(false);
			layoutTab4.setSelected(false);
			newImage.setVisibility(View.GONE);
			break;
		case 1:
			layoutTab1.setSelected(false);
			layoutTab2.setSelected(true);
			layoutTab3.setSelected(false);
			layoutTab4.setSelected(false);
			break;
		case 2:
			layoutTab1.setSelected(false);
			layoutTab2.setSelected(false);
			layoutTab3.setSelected(true);
			layoutTab4.setSelected(false);
			break;
		case 3:
			layoutTab1.setSelected(false);
			layoutTab2.setSelected(false);
			layoutTab3.setSelected(false);
			layoutTab4.setSelected(true);
			break;
		}
	}

	private void setupTabs() {
		// setup() is required before addTab when the TabHost comes from a layout rather than a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(createTabSpec(TAB_HOME_TAG, R.string.tab_subscribe));
		tabHost.addTab(createTabSpec(TAB_MESSAGES_TAG, R.string.tab_find));
		tabHost.addTab(createTabSpec(TAB_PERSONAL_TAG,
				R.string.tab_center_personal));
		tabHost.addTab(createTabSpec(TAB_APP_BOX_TAG, R.string.tab_app_box));
	}

	private TabHost.TabSpec createTabSpec(String tag, int labelRes) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		// The tag string serves as the indicator, and every tab points at the same content frame,
		// because the visible page is chosen by showing and hiding fragments.
		spec.setIndicator(tag);
		spec.setContent(R.id.contentFrameLayout);
		return spec;
	}

	/**
	 * Builds any missing child fragment and, the first time only, adds all four to the tab content
	 * in one transaction; it then commits a second transaction that shows the fragment for this
	 * position.
	 */
	private void showFragment(int position) {
		FragmentManager fragmentManager = getChildFragmentManager();

		if (null == subscribeFragment) {
			subscribeFragment = new SubscribeHallFragment();
		}

		if (null == findFragment) {
			findFragment = new SearchCargoesFragment();
		}

		if (null == personalCenterFragment) {
			personalCenterFragment = new UserCenterFragment();
		}
		if (null == appBoxFragment) {
			appBoxFragment = new AppBoxFragment();
		}

		if (!fragmentsAdded) {
			fragmentManager
					.beginTransaction()
					.add(android.R.id.tabcontent, subscribeFragment)
					.add(android.R.id.tabcontent, findFragment)
					.add(android.R.id.tabcontent, personalCenterFragment)
					.add(android.R.id.tabcontent, appBoxFragment)
					.commit();
			fragmentsAdded = true;
		}

		// Each case hides the other three so exactly one child is visible; position 2 maps to
		// appBoxFragment and position 3 to personalCenterFragment.
		switch (position) {
		case 0:
			fragmentManager.beginTransaction().hide(findFragment)
					.hide(personalCenterFragment)
					.show(subscribeFragment)
					.hide(appBoxFragment)
					.commit();
			break;
		case 1:
			fragmentManager.beginTransaction().hide(subscribeFragment)
			.hide(personalCenterFragment)
			.show(findFragment)
			.hide(appBoxFragment)
			.commit();
			break;
		case 2:
			fragmentManager.beginTransaction().hide(subscribeFragment)
			.hide(findFragment)
			.hide(personalCenterFragment)
			.show(appBoxFragment)
			.commit();
			break;
		case 3:
			fragmentManager.beginTransaction().hide(subscribeFragment)
			.hide(findFragment)
			.show(personalCenterFragment)
			.hide(appBoxFragment)
			.commit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// All four tab layouts are reset before the new index is chosen, whichever one was tapped.
		ServiceCenterCaller.resetView(rootView.findViewById(R.id.layout_tab_1));
		ServiceCenterCaller.resetView(rootView.findViewById(R.id.layout_tab_2));
		ServiceCenterCaller.resetView(rootView.findViewById(R.id.layout_tab_3));
		ServiceCenterCaller.resetView(rootView.findViewById(R.id.layout_tab_4));
		switch (v.getId()) {
		case R.id.layout_tab_1:
			currentTab = 0;
			break;
		case R.id.layout_tab_2:
			currentTab = 1;
			break;
		case R.id.layout_tab_3:
			currentTab = 2;
			break;
		case R.id.layout_tab_4:
			currentTab = 3;
			break;
		}

		// Skips the fragment transactions when the TabHost already shows the tapped index, so a
		// repeated tap does nothing beyond the reset above.
		if (tabHost.getCurrentTab() != currentTab) {
			selectTab(currentTab);
		}
	}

	/**
	 * The index is reduced modulo 4, so 5 selects tab 1. The order matters: the TabHost moves
	 * first, then the fragments, then the selected states, which read the stored currentTab.
	 */
	public void selectTab(int currentTab) {		
		this.currentTab = currentTab % 4;
		tabHost.setCurrentTab(this.currentTab);
		showFragment(this.currentTab);
		updateTabSelection();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every existing child receives every result, so each child must ignore request codes it
		// did not issue.
		super.onActivityResult(requestCode, resultCode, data);
		// 分发 onActivityResult 到子 fragment
		if(null != findFragment)
			findFragment.onActivityResult(requestCode, resultCode, data);
		if(null != subscribeFragment)
			subscribeFragment.onActivityResult(requestCode, resultCode, data);
		if(null != personalCenterFragment)
			personalCenterFragment.onActivityResult(requestCode, resultCode, data);
		if(null != appBoxFragment)
			appBoxFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing when newTab equals the stored index, but the modulo in selectTab is applied
	 * only after this check. With currentTab 0, newTab 4 passes the check and reselects tab 0,
	 * re-running the transactions.
	 */
	public void switchTab(int newTab) {
		if(newTab != currentTab) {
			selectTab(newTab);
		}
	}

}
