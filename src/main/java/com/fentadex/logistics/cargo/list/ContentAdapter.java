/*
 * Lists recommended routes after CargoAdapter's cargo rows. Any routes add one leading row, so 3
 * routes give 4 rows and none give 0. Row 0 is the recommendation label, or the no-cargo label
 * when showFooter is set, and row n binds route n-1. The label rows are created but never given
 * data in onBindViewHolder.
 */
package com.fentadex.logistics.cargo.list;

import android.view.ViewGroup;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;

import app.model.DispatchRequest;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerViewAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private List<DispatchRequest> routes;

    private boolean showFooter = false;

    private ItemReporter reporter;

    @Override
    public int getItemCount() {
        return routes == null || routes.size() == 0 ? 0 : routes.size() + 1;
    }

    /**
     * Ids are just positions, so they do not stay with an item when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (showFooter)
                return TYPE_FOOTER;
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder<DispatchRequest> createHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // Any view type other than item or header yields the no-cargo label holder.
        if (viewType == TYPE_ITEM) {
            holder = new RecommendedRouteHolder(parent);
        }
        else if (viewType == TYPE_HEADER) {
            holder = new RecommendLabelHolder(parent);
        }
        else {
            holder = new NoCargoLabelHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (position != 0) {
            holder.setData(routes.get(position - 1));
            if (holder instanceof RecommendedRouteHolder) {
                ((RecommendedRouteHolder) holder).setReporter(reporter);
            }
        }
    }

    @Override
    public void setData(List list) {
        if (routes != null) {
            routes.clear();
        } else {
            routes = new ArrayList<DispatchRequest>();
        }
        // The list must not be null; its items are copied into the adapter's own list.
        routes.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify by itself; CargoAdapter calls notifyDataSetChanged right after setting it.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setReporter(ItemReporter reporter) {
        this.reporter = reporter;
    }
}
