/*
 * Lists past empty-truck reports and lets them be deleted. Creating the view starts a load whose
 * HistoryLoadCallback replaces items, and bindView fills each row from an entry and from
 * deleteMode. In delete mode a row's button leads through DeleteClickListener and deleteItem to
 * DeleteCallback, which removes the entry from items and refreshes the list.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.emptytruckreport.EmptyTruckApi;
import com.fentadex.logistics.ui.LoadingRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.fragments.BaseListFragment;
import com.lorvonix.lib.util.TimeUtils;
import app.model.City;
import model.EmptyTruck;
import app.place.PlaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Empty truck report history list.
 */
public class EmptyTruckHistoryFragment extends BaseListFragment {

    /**
     * Shared with the callbacks: the load callback swaps in the server's list and the delete
     * callback removes entries from it, so it must hold the list the view currently shows.
     */
    List<EmptyTruck> items = new ArrayList<>();

    /**
     * When true, rows show a delete button in place of the creation time and price.
     */
    private boolean deleteMode = false;

    @Override
    protected View getViews(Object item, View view) {
        return bindView((EmptyTruck) item, view);
    }

    @Override
    protected void onListItemClick(Object item, View view) {
        onItemClick((EmptyTruck) item, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The history is fetched again each time the view is created.
        showLoading();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showLoading() {
        LoadingRequest.create(getActivity(), "加载中...").execute(EmptyTruckApi.fetchEmptyTruckList(),
                new HistoryLoadCallback(this, getActivity()));
    }

    @Override
    public View getEmptyView() {
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_text_view, null);
        tv.setText("暂无记录");
        tv.setTextSize(24);
        tv.setTextColor(Color.parseColor("#999999"));
        return tv;
    }

    protected View bindView(EmptyTruck item, View view) {
        if (item == null) {
            return null;
        }

        HistoryViewHolder holder = null;
        // A recycled row already carries its holder as its tag; only a freshly inflated row looks
        // up its child views.
        if (view != null) {
            holder = (HistoryViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_empty_truck_history, null);
            holder = new HistoryViewHolder();
            holder.startText = (TextView) view.findViewById(R.id.tv_start);
            holder.endText = (TextView) view.findViewById(R.id.tv_end);
            holder.emptyTimeText = (TextView) view.findViewById(R.id.tv_empty_time);
            holder.createTimeText = (TextView) view.findViewById(R.id.tv_create_time);
            holder.deleteButton = (Button) view.findViewById(R.id.btn_delete);
            holder.reportPriceText = (TextView) view.findViewById(R.id.tv_report_price);
            view.setTag(holder);
        }
        City startCity = PlaceManager.getInstance(getActivity()).getPlace(item.getStart());
        City endCity = PlaceManager.getInstance(getActivity()).getPlace(item.getEnd());
        holder.startText.setText(startCity.getShortName());
        holder.endText.setText(endCity.getShortName());
        long now = System.currentTimeMillis();
        long empty = item.getBeginTime();
        // Hours until the begin time are truncated, so 30.5 hours ahead gives 30, which shows as 1
        // day and 6 hours. Counts of 0 or 1 take the last branch, and a past or current begin time
        // gets the already-empty label.
        if (empty > now) {
            long intervalMills = empty - now;
            long hours = intervalMills / 3600000;
            if (hours > 24) {
                long day = hours / 24;
                hours = hours % 24;
                holder.emptyTimeText.setText(day + "天" + hours + "小时后");
            } else if (hours > 1) {
                hours = hours % 24;
                holder.emptyTimeText.setText(hours + "小时后");
            } else {
                holder.emptyTimeText.setText("1小时内");
            }
        } else {
            holder.emptyTimeText.setText("现已空车");
        }
        // getActivity is null once the fragment is detached, so the creation time is only set
        // while attached.
        if (getActivity() != null) {
            holder.createTimeText.setText(TimeUtils.getIntelligentDateString2(getActivity(), item.getCreateTime()));
        }
        long price = item.getPrice();
        // Price is divided by 100 with integer division before labelling, so 12345 shows as 123;
        // zero or a negative price hides the label.
        if (price <= 0) {
            holder.reportPriceText.setVisibility(View.GONE);
        } else {
            holder.reportPriceText.setVisibility(View.VISIBLE);
            holder.reportPriceText.setText((price / 100) + "元");
        }

        // Both branches set every visibility, since a recycled row may come from the other mode.
        if (deleteMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // DeleteClickListener reads this tag to know which entry to delete.
            holder.deleteButton.setTag(item);
            holder.createTimeText.setVisibility(View.GONE);
            holder.reportPriceText.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.createTimeText.setVisibility(View.VISIBLE);
            holder.reportPriceText.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
        }
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
        return view;
    }

    /**
     * Sends the delete behind a loading dialog; the list changes only when DeleteCallback gets a
     * success reply.
     */
    final void deleteItem(EmptyTruck item) {
        LoadingRequest.create(getActivity(), "加载中...").execute(EmptyTruckApi.deleteEmptyTruck(item.getId()),
                new DeleteCallback(this, getActivity(), item));
    }

    class HistoryViewHolder {
        private TextView startText;
        private TextView endText;
        private TextView emptyTimeText;
        private TextView createTimeText;
        private TextView reportPriceText;
        private Button deleteButton;
    }

    protected void onItemClick(EmptyTruck item, View v) {
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, so bindView applies the new mode.
     */
    public void toggleDeleteMode() {
        deleteMode = !deleteMode;
        notifyDataSetChanged();
    }
}
