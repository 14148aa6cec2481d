/*
 * List adapter whose rows are built as view holders. A new row comes from the generator, and the
 * holder is stored as the row view's tag. When the list recycles that view, the holder is read
 * back, and adapt binds the item to it.
 */
package com.lorvonix.lib.viewholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.IViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows are view holders made by a generator. */
public abstract class HolderAdapter<D, H extends IViewHolder> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final IGenerator<? extends H> generator;
    /**
     * Owned copy: setData copies the caller's list, so later changes to that list are not seen
     * until setData is called again.
     */
    private final List<D> data = new ArrayList<>();

    public HolderAdapter(Context context, IGenerator<? extends H> generator) {
        this.inflater = LayoutInflater.from(context);
        this.generator = generator;
    }

    public void setData(List<? extends D> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public D getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the data changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = generator.generate(inflater, parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            // Every row view this adapter returns was tagged with a generator-made holder, which
            // keeps this unchecked cast valid.
            holder = (H) convertView.getTag();
        }
        // adapt runs for new and recycled rows alike, so it must set every view it touches or old
        // values remain.
        adapt(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void adapt(H holder, D data, int position);

    /** Untyped form. */
    public abstract static class Simple extends HolderAdapter<Object, IViewHolder> {
        /**
         * Takes a raw IGenerator, so any generator is accepted here.
         */
        public Simple(Context context, IGenerator generator) {
            super(context, generator);
        }
    }
}
