/*
 * Base for list fragments backed by an in-memory list. setItems replaces the contents of the
 * private list and redraws through an inner adapter that reads that list by position.
 * onActivityCreated installs the adapter and the optional empty view. Rows and clicks go back to
 * the subclass through bindItemView and onItemClicked.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List fragment over a plain item list: subclasses build each row (bindItemView, given the
 * recycled row or null) and handle clicks; the empty view shows while the list is empty.
 */
public abstract class BaseListFragment extends ListFragment {
    private final List<Object> items = new ArrayList<Object>();
    private final ItemAdapter adapter = new ItemAdapter();

    protected abstract View bindItemView(Object item, View convertView);

    protected abstract void onItemClicked(Object item, View view);

    /**
     * Subclasses override this to supply an empty view; it is read once, in onActivityCreated.
     */
    public View getEmptyView() {
        return null;
    }

    public void setItems(List<?> newItems) {
        // The given list is copied in, not kept, so later changes to the caller's list are not
        // shown; null leaves the list empty.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View emptyView = getEmptyView();
        // The empty view is added to the list view's parent so it can take the list's place, which
        // needs that parent to be a ViewGroup.
        if (emptyView != null) {
            ((ViewGroup) getListView().getParent()).addView(emptyView);
            getListView().setEmptyView(emptyView);
        }
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        onItemClicked(adapter.getItem(position), v);
    }

    private class ItemAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindItemView(items.get(position), convertView);
        }
    }
}
