/*
 * Supplies a generic list fragment whose subclasses draw and handle items of type T, while it owns
 * the backing list and the ListView adapter. onCreateView inflates either a subclass layout or a
 * default one, and fills the default layout's empty container. onActivityCreated then attaches the
 * inner adapter and a click listener that maps ListView positions back to data entries. Callers
 * replace the data through updateDatas, which copies into mDatas and refreshes the adapter, so row
 * rendering and click handling read the same list.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends ListFragment {
    private final String TAG = "BLF";
    private BaseAdapter mAdapter;
    /**
     * Read by the adapter and the click listener; updateDatas changes its contents in place and
     * keeps the same list reference.
     */
    List<T> mDatas = new ArrayList<>();

    public BaseListFragment() {
        // Created at construction so updateDatas and notifyDataSetChanged work before any view
        // exists; it is attached to the ListView only in onActivityCreated.
        mAdapter = new MyAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int resId = getMainLayoutResId();
        boolean isDefault = false;
        // Any zero or negative id counts as no custom layout, and the default getMainLayoutResId
        // returns 0.
        if (resId <= 0) {
            resId = R.layout.fragment_common_list;
            isDefault = true;
        }

        // Inflated with a null parent, so no parent layout params are applied to the root here.
        View view = inflater.inflate(resId, null);

        // The empty container is filled only for the default layout; a custom layout's empty view
        // is left as inflated.
        if (isDefault) {
            // android.R.id.empty is the id ListFragment looks up for the empty view, which it
            // shows in place of the list when the adapter has no items.
            ViewGroup emptyContainer = (ViewGroup)view.findViewById(android.R.id.empty);
            if (emptyContainer != null) {
                View customEmptyView = getEmptyView();
                if (customEmptyView != null) {
                    // Makes the custom empty view fill the container in both directions, using
                    // LinearLayout params.
                    customEmptyView.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                    emptyContainer.addView(customEmptyView);
                } else {
                    // With no subclass view, a stock text layout becomes the empty content.
                    emptyContainer.addView(
                            inflater.inflate(R.layout.layout_empty_text_view, null));
                }
            }
        }

        return view;
    }

    /**
     * 默认的 layout 不满足的子类可以提供。
     */
    protected int getMainLayoutResId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreateView because getListView needs the fragment's view to
        // exist.
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewCount = getListView().getHeaderViewsCount();
                // Header views take the first ListView positions. With two headers, a click at
                // position 5 maps to mDatas index 3. Header clicks give a negative index and
                // clicks past the data give an index at or above size, and both are ignored.
                int realPos = position - headerViewCount;
                if (realPos < mDatas.size() && realPos >= 0) {
                    T object = mDatas.get(position - headerViewCount);
                    onListItemClick(object, view);
                }
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids change when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is passed on so the subclass can reuse a recycled row instead of
            // inflating a new one.
            T data = mDatas.get(position);
            return getViews(data, convertView);
        }
    }

    protected abstract void onListItemClick(T data, View view);

    protected abstract View getViews(T data, View convertView);

    public abstract View getEmptyView();

    /**
     * Copies the entries, so later changes to the caller's list do not show until it is passed in
     * again. A null argument just empties the list.
     */
    public void updateDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Meant for changes made directly to the list returned by getDatas.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public int getDataPosition(T data) {
        // Matches by equals through indexOf, and returns -1 when the item is absent.
        return mDatas != null ? mDatas.indexOf(data) : -1;
    }

    public List<T> getDatas() {
        return mDatas;
    }

}
