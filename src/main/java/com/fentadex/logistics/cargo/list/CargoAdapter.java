/*
 * A single RecyclerView adapter that lists the cargo rows first and then the rows of an embedded
 * ContentAdapter, which holds the recommended routes and a leading label row. Positions at or past
 * the cargo count are shifted down by that count before going to the content adapter. Content view
 * types are shifted up by CONTENT_TYPE_OFFSET so they never clash with TYPE_CARGO. Both setData
 * and setRecommendedRoutes recompute the content label from the current cargo count.
 */
package com.fentadex.logistics.cargo.list;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.fentadex.logistics.model.FreightSource;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;

import app.model.DispatchRequest;

import java.util.ArrayList;
import java.util.List;

public class CargoAdapter<T> extends RecyclerViewAdapter {

    public static final int TYPE_CARGO = 0;

    /**
     * Maps content types 0, 1 and 2 to 10, 11 and 12, and createHolder subtracts the offset again.
     */
    private static final int CONTENT_TYPE_OFFSET = 10;

    private ItemReporter reporter;

    private ContentAdapter contentAdapter = new ContentAdapter();

    @Override
    public int getItemCount() {
        return getCargoCount() + contentAdapter.getItemCount();
    }

    private int getCargoCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int cargoCount = getCargoCount();
        if (position < cargoCount) {
            return TYPE_CARGO;
        } else {
            // With 3 cargo rows, position 5 becomes content position 2, and its content type is
            // reported plus 10.
            return contentAdapter.getItemViewType(position - cargoCount) + CONTENT_TYPE_OFFSET;
        }
    }

    @Override
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CARGO: {
                return new CargoViewHolder(parent);
            }
            default: {
                return contentAdapter.createHolder(parent, viewType - CONTENT_TYPE_OFFSET);
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder instanceof CargoViewHolder) {
            ((CargoViewHolder) holder).bindCargo((FreightSource) mData.get(position));
            ((CargoViewHolder) holder).setReporter(reporter);
        } else {
            contentAdapter.onBindViewHolder(holder, position - getCargoCount());
        }
    }

    @Override
    public void setData(List list) {
        // Reuses the existing list, and a null list simply leaves it empty.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }

        contentAdapter.setShowFooter(getCargoCount() <= 0);
        notifyDataSetChanged();
    }

    public void setRecommendedRoutes(List<DispatchRequest> routes) {
        contentAdapter.setData(routes);
        contentAdapter.setShowFooter(getCargoCount() <= 0);
        notifyDataSetChanged();
    }

    public void setReporter(ItemReporter reporter) {
        this.reporter = reporter;
        contentAdapter.setReporter(reporter);
    }

    /**
     * Cargo rows return their adapter position, while content rows return their place inside the
     * content part; for example, adapter position 4 with 3 cargo rows gives 1.
     */
    public int getInnerPosition(@NonNull RecyclerViewHolder holder) {
        if (holder instanceof CargoViewHolder) {
            return holder.getAdapterPosition();
        } else {
            return holder.getAdapterPosition() - getCargoCount();
        }
    }
}
