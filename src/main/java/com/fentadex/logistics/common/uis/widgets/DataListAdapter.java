/*
 * Subclasses supply getView, while this base keeps the item list and answers count, item and id
 * lookups from it. Replace, append and clear change the list and then notify the attached view;
 * prepend and setItem change it without notifying. Subclasses raise per-item events through
 * dispatchItemEvent, which reaches a no-op DefaultItemEventListener until setItemListener installs
 * another one.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于列表的通用适配器类
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
    /**
     * Starts as an empty LinkedList, so counts and lookups work before any data is set;
     * assignItems can swap it for the caller's own list.
     */
    private List<T> items = new LinkedList<>();
    private Context context;
    private OnItemEventListener<T> itemListener = new DefaultItemEventListener(this);

    public DataListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Deprecated
    public void assignItems(List<T> items) {
        if (items == null) {
            this.items.clear();
        } else {
            this.items = items;
        }
    }

    /**
     * 替换列表数据
     * @param items
     */
    public void replaceItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Copies into the adapter's own list instead of keeping the argument, so the caller's list
        // stays separate; a null argument just leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, negatives included, give null instead of throwing.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 往后添加列表数据
     * @param items
     */
    public void appendItems(@NonNull List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 往前添加列表数据
     * @param leading
     */
    public void prependItems(@NonNull List<T> leading) {
        if (this.items == null) {
            this.items = leading;
        } else {
            // Inserts the whole batch at index 0 in its own order, e.g. [c, d] before [a, b] gives
            // [c, d, a, b].
            this.items.addAll(0, leading);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items are inserted before it.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return getItems();
    }

    public Context getAdapterContext() {
        return getContext();
    }

    public boolean isValidPosition(int position) {
        return items != null && position >= 0 && position < items.size();
    }

    public void setItem(int pos, T item) {
        // Replaces in place without notifying; an index outside the list throws from List.set.
        this.items.set(pos, item);
    }

    public LayoutInflater getInflater(){
        return LayoutInflater.from(getContext());
    }

    protected void dispatchItemEvent(long eventId, int position, T item) {
        this.itemListener.onItemEvent(eventId, position, item);
    }

    public void setItemListener(@NonNull OnItemEventListener<T> listener) {
        this.itemListener = listener;
    }

    /**
     * 列表元素事件处理接口
     *
     * @param <T>
     */
    public static interface OnItemEventListener<T> {
        /**
         * @param eventId  事件ID
         * @param position 位置
         * @param item     列表数据
         */
        void onItemEvent(long eventId, int position, T item);
    }
}
