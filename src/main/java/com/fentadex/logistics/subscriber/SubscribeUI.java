/*
 * Fragment that lists subscribed lines with their cargo counts, add-line rows and recommended
 * lines, and serves as the SubscribeListener the presenter's data streams call back. The presenter
 * is created in onViewCreated, which loads the list and the counts; counts then reload on the
 * presenter's timer until onDestroy stops it. Row taps and switches reach the fragment as EventBus
 * events, received only between onResume and onPause. Count changes replace list items with clones
 * instead of editing them, so the rows already held by the adapter keep their old values and
 * DiffUtil can detect the change.
 */
package com.fentadex.logistics.subscriber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.cargo.SubscribeLineService;
import com.fentadex.logistics.carrier.ui.AddSubscribeActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsNearByActivity;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import app.adapter2.MultiTypeAdapter;
import app.logging.EventReporter;
import app.model.City;
import app.place.PlaceManager;
import app.recycler.ItemFactory;
import app.recycler.LayoutItem;
import app.subscribe.SubscribeHeaderViewHolder;
import app.subscribe.SubscribeItemViewHolder;
import app.subscribe.SubscribeLineViewHolder;
import page.Refreshable;
import subscribe.RecommendData;
import subscribe.RecommendData.RecommendLine;
import subscribe.RecommendLineResponse.RecommendLineItem;
import subscribe.RouteTextUtils;
import subscribe.SubscribeRepository.CargoCount;
import subscribe.SubscribeRepository.CargoCountResponse;
import subscribe.SubscribeRepository.SubscriptionListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hall of subscribed lines with cargo counts and recommended lines. rebuildRows rebuilds every row from
 * subscribeLines, countMap and recommendLines, and each state change calls it to redraw.
 */
public class SubscribeUI extends Fragment implements View.OnClickListener, SubscribeListener, Refreshable {
    public static final String PAGE_NAME = "subscribe_hall";
    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply to it triggers reloadAll.
     */
    private static final int REQUEST_ADD_LINE = 35;
    /**
     * Limit checked in onClick: at 10 or more subscribed lines an alert shows instead of the add
     * screen.
     */
    private static final int MAX_SUBSCRIBE_LINES = 10;
    /**
     * 2 * 60 * 1000 = 120000 ms, the delay between one completed count load and the next.
     */
    private static final long REFRESH_INTERVAL_MS = 2 * 60 * 1000;
    private static final long ACTION_DELAY_MS = 5000;

    long lastRefreshTime;
    /**
     * Subscribed lines in display order, read by rebuildRows on every redraw; null and empty both
     * mean no lines.
     */
    List<RecommendLineItem> subscribeLines;
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private YmmProgressDialog progressDialog;
    private MainTabTitleBar titleBar;
    private BroadcastReceiver goodsPublishReceiver = new GoodsPublishReceiver(this);
    private boolean editMode;
    /**
     * Recommended lines; rebuildRows removes from this list any whose start and end match a
     * subscribed line.
     */
    private List<RecommendLine> recommendLines;
    /**
     * Latest counts keyed by String.valueOf(searchId), replaced whole on each count load;
     * resetLineCount writes null for a line it zeroes.
     */
    private Map<String, CargoCount> countMap;
    /**
     * Null until onViewCreated, which is why fetchSubscribeList and fetchCounts check it.
     */
    SubscribePresenter presenter;
    boolean pendingRecommend = false;

    private View.OnClickListener editClickListener = new EditClickListener(this);
    private View.OnClickListener callLogClickListener = new CallLogClickListener(this);

    /**
     * Requests the subscription list and the counts as two separate calls; used on first display
     * and after a line is added.
     */
    final void reloadAll() {
        fetchSubscribeList();
        fetchCounts();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_ui, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_use_help).setOnClickListener(new HelpClickListener(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.subscibe_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SubscribeDividerItemDecoration itemDecoration = new SubscribeDividerItemDecoration();
        itemDecoration.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.shape_rect_divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);

        titleBar = (MainTabTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("配货大厅");
        showNormalButtons();

        // The presenter is built after the adapter and title bar, because its callbacks end in
        // rebuildRows. The interval is set before reloadAll, so the first count completion queues
        // the next load 120000 ms later rather than with a 0 delay.
        presenter = new SubscribePresenter(this);
        presenter.setRefreshInterval(REFRESH_INTERVAL_MS);
        reloadAll();
    }


    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new SubscribeLoaderCallbacks(this);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hashCode() is the loader id, giving this fragment instance its own loader.
        getLoaderManager().initLoader(hashCode(), null, loaderCallbacks);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so goods-publish broadcasts reach the
        // receiver only while the fragment is started.
        IntentFilter filter = new IntentFilter("com.fentadex.logistics.broadcast.goods_publish");
        getActivity().registerReceiver(goodsPublishReceiver, filter);
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("com.fentadex.logistics.action.welcome"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(goodsPublishReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued count refresh, ending the timer cycle with the fragment.
        presenter.stopPendingRefresh();
    }

    public void fetchSubscribeList() {
        if (presenter != null) {
            presenter.fetchSubscribeList(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus registration lasts from onResume to onPause, so the @EventSubscribe handlers
        // below run only while resumed.
        EventBus.getInstance().register(this);
        presenter.activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
        presenter.inactivate();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_LINE) {
            reloadAll();
        }
    }


    @EventSubscribe
    @Keep
    public void onSubcribeLineFromReccomend(SubscribeLineService.SubscribeSuccessEvent event) {
        fetchSubscribeList();
        fetchCounts();
    }

    @EventSubscribe
    @Keep
    public void onClickSubLineEvent(SubscribeItemViewHolder.ItemClickEvent event) {
        final RecommendLineItem item = event.getItem();
        // When the auth check fails nothing is tracked, updated or opened.
        if (!DriverAuthHelper.checkDriverAuth(getActivity(), true)) {
            return;
        }
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("look_line").tap().param("subscribe_id", item.getSearchId()).track();

        // endCity is looked up from the line's start. Its getDeep value chooses the screen below:
        // "2" opens ViewGoodsNearByActivity, any other value opens ViewGoodsActivity.
        City endCity = PlaceManager.getInstance(getContext()).getPlace(item.getStart());
        Intent intent = new Intent();
        intent.putExtra("start", item.getStart());
        intent.putExtra("end", item.getEnd());
        intent.putExtra("sub_id", RouteTextUtils.buildKey(item.getSearchId()));
        // The server query time is updated and the local count zeroed before the next screen
        // starts, so the row no longer shows a count when it is seen again.
        presenter.updateQueryTime(getActivity(), item.getSearchId());
        resetLineCount(item.getSearchId());

        if (endCity.getDeep().equals("2")) {
            intent.setClass(getContext(), ViewGoodsNearByActivity.class);
            getContext().startActivity(intent);
        } else {
            intent.setClass(getContext(), ViewGoodsActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Zeroes the shown count for one line. The first item with this searchId is replaced by a
     * clone with count 0 instead of being changed in place. The rows already in the adapter keep
     * the old value, so the diff in rebuildRows sees a change. A line already at 0, or a failed clone,
     * leaves the list untouched.
     */
    private void resetLineCount(long searchId) {
        RecommendLineItem oldItem = null;
        RecommendLineItem newItem = null;
        if (CollectionUtil.isNotEmpty(subscribeLines)) {
            for (int i = 0, size = subscribeLines.size(); i < size; i++) {
                RecommendLineItem tempItem = subscribeLines.get(i);
                if (searchId == tempItem.getSearchId()) {
                    // Setting the entry to null makes rebuildRows pass no CargoCount for this line
                    // until the next count load replaces countMap.
                    if (countMap != null && countMap.get(String.valueOf(searchId)) != null) {
                        countMap.put(String.valueOf(searchId), null);
                    }
                    if (tempItem.getCount() > 0) {
                        try {
                            newItem = tempItem.clone();
                            newItem.setCount(0);
                            oldItem = tempItem;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        if (newItem != null && oldItem != null) {
            // Collections.replaceAll swaps every element equal to oldItem by equals, not only the
            // one found in the loop.
            Collections.replaceAll(subscribeLines, oldItem, newItem);
            rebuildRows();
        }
    }

    @EventSubscribe
    @Keep
    public void onSwitchEvent(SubscribeHeaderViewHolder.VoiceSwitchEvent event) {
        setSwitchState(event.isChecked());
    }

    private void setSwitchState(boolean newState) {
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("switch_control").tap().param("turn_flag", newState ? "on" : "off").track();
        // Tracks the tap, then sends the new state; the presenter shows a progress dialog for the
        // request.
        presenter.setPushConfig(getActivity(), newState);
    }

    @EventSubscribe
    @Keep
    public void onDeleteEvent(final SubscribeItemViewHolder.DeleteEvent event) {
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("del_line").tap().param("subscribe_id",event.getItem().getSearchId()).track();
        // Only tracks and sends the cancel request; the list changes only when onLineRemoved is
        // called.
        presenter.cancelSubscribe(getActivity(), event.getItem());
    }

    @EventSubscribe
    @Keep
    public void onSubscribeRecLineEvent(SubscribeLineViewHolder.LineClickEvent event) {
        pendingRecommend = true;
        presenter.addLine(getActivity(), event.getItem());
        trackRecommendLine(event.getItem());
    }

    @Override
    public void showProgress() {
        // Creates a new non-cancelable dialog per request. Each data stream closes it from
        // onPostComplete through dismissProgress.
        progressDialog = new YmmProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Acts on the dialog most recently created by showProgress; before any request the field
        // is null and nothing happens.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /*show recommended lines*/
    @Override
    public void onRecommendLinesLoaded(RecommendData data) {
        // The response's list may be null, and rebuildRows then adds no recommendation rows.
        recommendLines = data.getLines();
        rebuildRows();
    }

    private void trackRecommendLine(RecommendLine line) {
        if (line != null) {
            EventReporter.createEventBuilder().page(PAGE_NAME).elementId("add_rec_line").tap().param("start", line.getStart()).param("end", line.getEnd()).track();
        }
    }

    @Override
    public void onSubscriptionListLoaded(SubscriptionListResponse data) {
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("pageview").view().param("request_id","no").track();

    }

    @Override
    public void onClick(View v) {
        EventReporter.createEventBuilder().page(PAGE_NAME).elementId("add_line").tap().track();
        // Example: with 10 subscribed lines subscribeCount() is 10 and 10 >= 10, so the alert
        // shows. With 9, the add screen opens, and its RESULT_OK reply brings reloadAll through
        // onActivityResult.
        if (subscribeCount() >= MAX_SUBSCRIBE_LINES) {
            ((XWAlertDialog.Builder) new XWAlertDialog.Builder(getActivity()).setMessage("最多关注" + MAX_SUBSCRIBE_LINES + "条线路,请删除后再添加")
                    .setPositiveButton("确定", null)).show();
        } else {
            MobclickAgent.onEvent(getActivity(), "add_subscription");
            startActivityForResult(new Intent(getActivity(), AddSubscribeActivity.class), REQUEST_ADD_LINE);
        }
    }

    @Override
    public void onRefreshCounts() {
        fetchCounts();
    }

    private void fetchCounts() {
        if (presenter != null) {
            presenter.fetchCounts(getActivity());
        }
    }

    @Override
    public void onLineRemoved(RecommendLineItem lineItem) {
        // List.remove matches by equals; when no item matches, no redraw happens.
        if (CollectionUtil.isNotEmpty(subscribeLines)) {
            if (subscribeLines.remove(lineItem)) {
                rebuildRows();
            }
        }
    }

    @Override
    public void showMessage(String text) {
        UiTools.showToast(getContext(), text);
    }

    @Override
    public void onRecommendLineSubscribed(RecommendLine line) {
        //added to subscription, remove from list
        if (CollectionUtil.isNotEmpty(recommendLines)) {
            // Redraws only when the line was actually in the recommendations.
            if (recommendLines.remove(line)) {
                rebuildRows();
            }
        }
    }

    @Override
    public void rebuildRows() {
        List<ItemFactory> factories = new ArrayList<ItemFactory>();
        // The header row always comes first and carries the number of subscribed lines.
        factories.add(createCountItem(subscribeCount()));
        // With no lines, one empty-state add row follows. Otherwise each line gets a row with its
        // count looked up by String.valueOf(searchId), or null if absent, and an add row closes
        // the section. Example: two lines give header, two line rows, add row.
        if (subscribeCount() == 0) {
            factories.add(emptyAddItem());
        } else {
            for (RecommendLineItem lineItem : subscribeLines) {
                CargoCount count = null;
                if (countMap != null) {
                    count = countMap.get(String.valueOf(lineItem.getSearchId()));
                }
                ItemFactory item = createLineItem(lineItem, count);
                factories.add(item);
            }
            factories.add(addLineItem());
        }


        if (CollectionUtil.isNotEmpty(recommendLines)) {
            // Collects each recommendation whose start and end equal a subscribed line's, then
            // removes those from recommendLines itself, so they stay gone on later redraws. A
            // recommendation that matches several subscribed lines is collected more than once,
            // which removeAll handles.
            List<RecommendLine> removeItems = new ArrayList<>();
            for (RecommendLine recommendLine : recommendLines) {
                if (CollectionUtil.isNotEmpty(subscribeLines)) {
                    for (RecommendLineItem lineItem : subscribeLines) {
                        if (recommendLine.getStart() == lineItem.getStart()
                                && recommendLine.getEnd() == lineItem.getEnd()) {
                            removeItems.add(recommendLine);
                        }
                    }
                }
            }
            if (CollectionUtil.isNotEmpty(removeItems)) {
                recommendLines.removeAll(removeItems);
            }

            if (CollectionUtil.isNotEmpty(recommendLines)) {
                // The hint row appears only when at least one recommendation is left after the
                // filter.
                factories.add(new LayoutItem(R.layout.item_subscriber_interested_line_hint));
                for (RecommendLine recommendLine : recommendLines) {
                    SubscribeLineViewHolder.SubscribeLineItem item = new SubscribeLineViewHolder.SubscribeLineItem(recommendLine);
                    factories.add(item);
                }
            }
        }


        // The first fill installs the list and redraws everything. Later calls diff the adapter's
        // current rows against the new ones, dispatch the changes, then install the new list.
        if (CollectionUtil.isEmpty(adapter.getItems())) {
            adapter.setItems(factories);
            adapter.notifyDataSetChanged();
        } else {
            DiffUtil.calculateDiff(new LineDiffCallback(adapter.getItems(), factories)).dispatchUpdatesTo(adapter);
            adapter.setItems(factories);
        }

    }

    /**
     * Diff rules for rebuildRows: rows at two positions are the same item when their view types
     * match, and their contents are unchanged when the old row is a LayoutItem or the two are
     * equal by equals.
     */
    private static class LineDiffCallback extends DiffUtil.Callback {

        private List<ItemFactory> oldItems;
        private List<ItemFactory> newItems;

        public LineDiffCallback(List<ItemFactory> oldItems, List<ItemFactory> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            // A null or empty list counts as size 0.
            return CollectionUtil.isEmpty(oldItems) ? 0 : oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return CollectionUtil.isEmpty(newItems) ? 0 : newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final ItemFactory oldItem = oldItems.get(oldItemPosition);
            final ItemFactory newItem = newItems.get(newItemPosition);
            // View type alone identifies a row, so any two line rows match as the same item, and a
            // changed count shows up as a content change.
            return oldItem.getViewType() == newItem.getViewType();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final ItemFactory oldItem = oldItems.get(oldItemPosition);
            final ItemFactory newItem = newItems.get(newItemPosition);
            // Static layout rows, such as the hint and add rows, never report a content change.
            if (oldItem instanceof LayoutItem) {
                return true;
            }
            return oldItem.equals(newItem);
        }

    }

    @Override
    public void onCargoCountsLoaded(CargoCountResponse data) {
        // countMap is replaced whole, and mergeCounts runs before rebuildRows so the line items
        // already carry the new counts when the rows are built.
        countMap = data.getCountMap();
        mergeCounts();
        rebuildRows();
    }

    /* toggle edit mode*/
    final void toggleEditMode() {
        // The title buttons are swapped before the flag flips. rebuildRows then rebuilds the rows with
        // the new editMode.
        if (editMode) {
            showNormalButtons();
        } else {
            //start to edit
            showEditButtons();
        }
        editMode = !editMode;
        rebuildRows();
    }

    private void showEditButtons() {
        // In edit mode both title buttons share editClickListener.
        titleBar.setBtn(TitleBar.Position.LEFT, "取消", editClickListener);
        titleBar.setBtn(TitleBar.Position.RIGHT, "完成", editClickListener);
    }

    private void showNormalButtons() {
        titleBar.setBtn(TitleBar.Position.LEFT, "编辑", editClickListener);
        titleBar.setBtn(TitleBar.Position.RIGHT, "通话记录", callLogClickListener);
    }

    private ItemFactory createCountItem(int size) {
        return new SubscribeHeaderViewHolder.SubscribeHeaderItem(size, false);
    }

    private ItemFactory emptyAddItem() {
        return new LayoutItem(R.layout.item_subscrbe_add_line_empty, this);
    }

    private ItemFactory addLineItem() {
        return new LayoutItem(R.layout.item_subscribe_add_line, this);
    }

    private ItemFactory createLineItem(RecommendLineItem item, CargoCount cargoCount) {
        return new SubscribeItemViewHolder.SubscribeItemFactory(item, cargoCount, editMode);
    }

    private int subscribeCount() {
        // Null and empty both count as 0.
        return CollectionUtil.isEmpty(subscribeLines) ? 0 : subscribeLines.size();
    }

    /*merge number into subscription line items*/
    final void mergeCounts() {
        List<RecommendLineItem> items = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(subscribeLines) && countMap != null) {
            for (RecommendLineItem lineItem : subscribeLines) {
                CargoCount cargoCount = countMap.get(String.valueOf(lineItem.getSearchId()));
                if (cargoCount != null) {
                    RecommendLineItem newItem;
                    try {
                        newItem = lineItem.clone();
                        newItem.setCount(cargoCount.getCount());
                        items.add(newItem);
                    } catch (CloneNotSupportedException e) {
                        items.add(lineItem);
                        e.printStackTrace();
                    } finally {
                        continue;
                    }
                }

                items.add(lineItem);
            }
        }

        // An empty result, caused by no lines or no countMap, leaves subscribeLines unchanged.
        if (CollectionUtil.isNotEmpty(items)) {
            subscribeLines = items;
        }
    }
}
