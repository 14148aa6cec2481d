/*
 * A base for list screens that page their data. It holds the paging state and tracks the last
 * visible row while scrolling. When a scroll settles at the end of a full page, it bumps pageIndex
 * and asks the subclass for the next page through loadNextPage. ItemAdapter serves rows straight
 * from the shared items list and leaves building row views to createItemView.
 */
package com.garvimex.mobile.baseactivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.garvimex.mobile.widget.MyListView;

import res.AppResources;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentActivityListview extends ParentActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	public MyListView listView;
	public int pageSize = 10;
	private int lastVisibleIndex;
	public boolean loading = false;
	public boolean hasMore = true;
	public int pageIndex = 1;
	public boolean autoLoad = true;
	public List<Object> items = new ArrayList<Object>();
	public int lastPosition;

	public abstract void loadNextPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// The list is looked up after super.onCreate, so a subclass must set a layout containing
		// mylistview before it calls super.onCreate.
		listView = (MyListView) findViewById(AppResources.ViewIds.mylistview);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.firstVisibleItem = firstVisibleItem;
		lastVisibleIndex = absListView.getLastVisiblePosition();
		CommonUtils.logInfo("visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);
	}

	public abstract class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			return createItemView(position, convertView);
		}

		public abstract View createItemView(int position, View convertView);

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// load the next page once the end of a full page is reached
		if (lastVisibleIndex == lastPosition) {
			// With pageSize 10, a lastPosition of 20 passes the modulo test and loads, while 25
			// does not. This class never sets loading, hasMore or lastPosition, so the subclass
			// must keep them current to stop repeated requests.
			if (lastPosition % pageSize == 0 && !loading && hasMore) {
				pageIndex++;
				autoLoad = false;
				loadNextPage();
			}
		}
	}

}
