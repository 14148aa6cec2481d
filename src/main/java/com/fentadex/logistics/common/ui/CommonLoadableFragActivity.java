/*
 * Base FragmentActivity for screens with a LoadableListView. Pull-to-refresh and load-more
 * callbacks start RefreshTask and LoadMoreTask, and each task is given this activity. The activity
 * never calls the abstract page and lifecycle hooks itself; subclasses implement them for the
 * tasks. It also adds itself to the application's activity list on create and removes itself on
 * destroy.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.ui.widget.LoadableListView;

public abstract class CommonLoadableFragActivity extends FragmentActivity implements LoadableListView.OnLoadMoreListener, LoadableListView.OnRefreshListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogisticsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onRefresh() {
		// Each refresh gesture starts a new RefreshTask; nothing here stops a second task while
		// one is still running.
		refreshData();
	}

	private void refreshData() {
		RefreshTask refreshTask = new RefreshTask(this, this);
		refreshTask.execute();
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	private void loadMoreData() {
		LoadMoreTask loadMoreTask = new LoadMoreTask(this, this);
		loadMoreTask.execute();
	}

	// ------------- 由子类实现的抽象方法 ---------------
	protected abstract int loadNextPage() throws Exception;

	protected abstract int loadFirstPage() throws Exception;

	protected abstract void onLoadError();

	protected abstract void onLoadFinish();

	protected abstract void onLoadStart();

}
