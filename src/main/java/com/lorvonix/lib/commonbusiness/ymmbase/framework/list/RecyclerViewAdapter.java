/*
 * Keeps rows in mData, which setData replaces and addData appends to, each with the matching
 * RecyclerView notification; binding hands the row at a position to its holder's setData.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items shown by {@link RecyclerViewHolder}s. Subclasses make holders by
 * overriding createHolder (or onCreateViewHolder).
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    protected List<T> mData = new ArrayList<>();

    public void setData(List<T> data) {
        // A fresh copy, so later changes to the caller's list do not reach the adapter; null
        // clears the rows.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            // With 10 rows, adding 5 inserts at 10 and notifies positions 10 to 14; an empty or
            // null list notifies nothing.
            notifyItemRangeInserted(start, data.size());
        }
    }

    public List<T> getData() {
        // The live list: changes made through it are not notified.
        return mData;
    }

    public RecyclerViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no view holders");
    }

    @Override
    public RecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
