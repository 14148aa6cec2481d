/*
 * Shows a three-page introductory guide in a ViewPager. Every page is inflated from the same
 * layout. The image on each page is collected into a list that the subclass receives through
 * initDots. selectDot marks one child of the dots layout as selected. Tapping the image on the
 * last page is the only way out, through GuideFinishListener. The onResume and onPause overrides
 * keep the MobclickAgent analytics session in step with the activity.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;

import java.util.ArrayList;

public abstract class BaseSoftwareGuideActivity extends CommonActivity {
	/**
	 * Filled in page order; an item's index here is its pager position.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Holds the three page images, not the children of dotsLayout; this is the list initDots
	 * receives.
	 */
	private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	private LayoutInflater inflater;
	private ViewGroup dotsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_software_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.mViewPager);
		dotsLayout = (ViewGroup) findViewById(R.id.layout_dots);
		pageViews = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.layout_software_guide_page, null);
		View view2 = inflater.inflate(R.layout.layout_software_guide_page, null);
		View view3 = inflater.inflate(R.layout.layout_software_guide_page, null);
		ImageView guidStatus1 = (ImageView) view1.findViewById(R.id.imag_info);
		ImageView guidStatus2 = (ImageView) view2.findViewById(R.id.imag_info);
		ImageView guidStatus3 = (ImageView) view3.findViewById(R.id.imag_info);

		// Only the third page's image has a listener, so the guide can end only from the last
		// page.
		guidStatus3.setOnClickListener(new GuideFinishListener(this));
		dotViews.add(guidStatus1);
		dotViews.add(guidStatus2);
		dotViews.add(guidStatus3);

		// initDots has to fill dotsLayout before selectDot(0), because selectDot walks that
		// layout's children.
		initDots(dotViews);
		selectDot(0);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	protected abstract void initDots(ArrayList<ImageView> dots);

	/**
	 * Serves the pre-inflated page views. instantiateItem returns the view itself, so
	 * isViewFromObject can compare by identity, and destroyItem removes the same view by position.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

	}

	final void selectDot(int position) {
		// 检验数据合法性
		if (position < 0 || position > 2) {
			return;
		}
		// Selects the child at position and deselects all the others, so at most one child is
		// selected.
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			View view = dotsLayout.getChildAt(i);
			if (i == position) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}

	void setDotsVisibility(int visibility) {
		dotsLayout.setVisibility(visibility);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
