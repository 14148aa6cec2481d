/*
 * Shows an account-flow list on top of PtrPagerFragment. The base class asks requestData for
 * pages, and loadPage answers with a synchronous queryAccountList call that carries the cursor
 * from the last reply when continuing. createAdapter builds a header with the balance, a withdraw
 * link and a type filter menu; choosing a filter stores selectedType and refreshes. Between
 * onStart and onStop the fragment listens on the EventBus for balance text and refresh requests,
 * and it posts events for withdraw clicks, pull-to-refresh and item clicks.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentadex.commonbusiness.usercenter.UserCenterApi;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.DimPopupMenu;
import com.fentadex.logistics.common.uis.widgets.XwEmptyLayout;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.UiTools;

import java.io.IOException;

public class AccountListFragment extends PtrPagerFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Filter codes sent as accountItemType; TYPE_ALL equals the initial selectedType of 0.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_WITHDRAW = 1;
    public static final int TYPE_FIXED = 2;
    public static final int TYPE_FREIGHT = 3;

    /**
     * Reply of the latest load that returned a body; its cursor fields seed the next continuing
     * load.
     */
    private AccountListResponse lastResponse;
    private TextView balanceView;
    /**
     * typeView, typeSpinner and selectedType are package-visible because FilterSelectListener
     * reads and writes them.
     */
    TextView typeView;
    DimPopupMenu typeSpinner;
    int selectedType = 0;

    @Override
    protected PageResult requestData(int loadType, @Nullable Object currItem, @Nullable Object nextItem) {
        return loadPage(loadType, (AccountListItem) currItem, (AccountListItem) nextItem);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected DataListAdapter createAdapter() {
        return createAccountListAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stores the values under "withdraw" and "showSpinner", which createAccountListAdapter reads
     * back: withdraw 0 shows the withdraw link and any other value hides it.
     */
    public static AccountListFragment newInstance(int withdraw, boolean showFilter) {
        Bundle arguments = new Bundle();
        arguments.putInt("withdraw", withdraw);
        arguments.putBoolean("showSpinner", showFilter);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Uses the blocking execute, so it must run off the main thread. Each request starts from the
     * zero cursor ("0", 0, "0") with the selected type and a page size of 10; only load type 2
     * with an earlier reply swaps in that reply's cursor. Returns null when the call throws
     * IOException or yields no body.
     */
    protected AccountListResponse loadPage(int loadType, @Nullable AccountListItem currItem, @Nullable AccountListItem nextItem) {
        UserCenterApi api = ServiceManager.getService(UserCenterApi.class);
        AccountListRequest request = new AccountListRequest();
        request.ymmEndId = "0";
        request.lastItemTime = 0;
        request.zfEndId = "0";
        request.accountItemType = selectedType;
        request.count = AccountListResponse.PAGE_SIZE;
        // load type 2 continues from the end of the previous page
        if (loadType == 2 && lastResponse != null) {
            request.ymmEndId = lastResponse.ymmEndId;
            request.lastItemTime = lastResponse.lastItemTime;
            request.zfEndId = lastResponse.zfEndId;
        }
        Call<AccountListResponse> call = api.queryAccountList(request);
        try {
            Response<AccountListResponse> response = call.execute();
            if (response != null && response.body() != null) {
                // Any reply with a body is stored, refresh or not, so after a refresh that returns
                // ymmEndId X the next type-2 load sends X.
                lastResponse = response.body();
                return lastResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected AccountListAdapter createAccountListAdapter() {
        // Inflated with no parent and handed to the PTR layout as a list header before the adapter
        // is returned.
        View headerView = View.inflate(getActivity(), resources.AppResources.LayoutIds.layout_account_balance, null);
        typeSpinner = new DimPopupMenu(getActivity(), getActivity().getWindow());
        typeView = (TextView) headerView.findViewById(resources.AppResources.Ids.tv_type);
        headerView.findViewById(resources.AppResources.Ids.type_holder).setOnClickListener(this);
        balanceView = (TextView) headerView.findViewById(resources.AppResources.Ids.tv_balance);
        // Needs the arguments set by newInstance; a fragment built without them has null arguments
        // and throws here.
        int withdraw = getArguments().getInt("withdraw");
        boolean showFilter = getArguments().getBoolean("showSpinner");

        if (withdraw == 0) {
            headerView.findViewById(resources.AppResources.Ids.tv_with_draw).setVisibility(View.VISIBLE);
            // Clicks reach this fragment's onClick through the UiTools wrapper with an interval of
            // 1500 instead of a plain listener.
            UiTools.wrap(headerView.findViewById(resources.AppResources.Ids.tv_with_draw)).interval(1500).clicks(this);
        } else {
            headerView.findViewById(resources.AppResources.Ids.tv_with_draw).setVisibility(View.GONE);
        }
        if (showFilter) {
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }
        // ArrayAdapter displays each FilterOption through toString, so the menu shows the labels,
        // and FilterSelectListener casts the item back to read its type.
        ArrayAdapter adapter = new ArrayAdapter(
                getActivity(), resources.AppResources.LayoutIds.item_normal_text, resources.AppResources.Ids.tv_content,
                new FilterOption[]{
                        new FilterOption(TYPE_ALL, "全部"),
                        new FilterOption(TYPE_WITHDRAW, "提现"),
                        new FilterOption(TYPE_FIXED, "定金"),
                        new FilterOption(TYPE_FREIGHT, "货运险"),
                });
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemClickListener(selectListener);
        // Index 0 is TYPE_ALL, matching selectedType's initial 0 and the label set on the next
        // line.
        typeSpinner.setSelectedIndex(0);
        typeView.setText("全部");
        getPtrLayout().addHeaderView(headerView);
        return new AccountListAdapter(getActivity());
    }

    /**
     * Set at construction, before createAccountListAdapter attaches it to the menu.
     */
    private DimPopupMenu.OnMenuItemClickListener selectListener = new FilterSelectListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header rows, so the header count is subtracted: with one
        // header, position 1 is item 0. A null item posts nothing.
        AccountListItem item = ((AccountListAdapter) getAdapter()).getItem(position - getPtrLayout().getHeaderCount());
        if (item != null) {
            EventBus.getInstance().post(new ItemClickEvent(item.getItemType(), item.getItemId()));
        }
    }

    @Override
    public void onPreCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onPreCreateView(inflater, container, savedInstanceState);
        setAutoLoadEnabled(false);
        setAutoRefresh(true);
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, inflater, container, savedInstanceState);
        // A colour resource yields a ColorDrawable divider, drawn 1 pixel high.
        getPtrLayout().getXListView().setDivider(ContextCompat.getDrawable(getContext(), resources.AppResources.Colors.colorDivider));
        getPtrLayout().getXListView().setDividerHeight(1);
        getPtrLayout().setOnItemClickListener(this);
    }

    @Override
    protected void initEmptyLayout(XwEmptyLayout layout) {
        super.initEmptyLayout(layout);
        layout.setText1("暂无账户流水信息");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so BalanceEvent and RefreshListEvent posted while stopped
        // do not reach this fragment.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showEmptyView() {

    }

    @EventSubscribe
    @Keep
    public void onSetBalance(BalanceEvent event) {
        // A BalanceEvent can arrive before createAccountListAdapter has built the header, so a null view is
        // skipped.
        if (balanceView != null) {
            balanceView.setText(event.text);
        }
    }

    /**
     * Carries no data; receiving it makes the list reload through autoRefresh.
     */
    public static class RefreshListEvent {

    }

    @Override
    public void onClick(View v) {
        // Ids other than the withdraw link and the type_holder area are ignored.
        int vid = v.getId();
        if (vid == resources.AppResources.Ids.tv_with_draw) {
            EventBus.getInstance().post(new WithdrawClickEvent());
        } else if (vid == resources.AppResources.Ids.type_holder) {
            typeSpinner.show(typeView);
        }
    }

    /**
     * Posted on each withdraw link click; carries no data.
     */
    public static class WithdrawClickEvent {

    }

    /**
     * Posted after each pull-to-refresh, once the base refresh has run.
     */
    public static class RefreshEvent {

    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        EventBus.getInstance().post(new RefreshEvent());
    }

    @EventSubscribe
    @Keep
    public void onRefreshList(RefreshListEvent event) {
        autoRefresh();
    }

    /**
     * itemType and itemId are copied from the clicked AccountListItem.
     */
    public static class ItemClickEvent {
        public int itemType;
        public String itemId;

        public ItemClickEvent(int itemType, String itemId) {
            this.itemType = itemType;
            this.itemId = itemId;
        }
    }

    /**
     * Menu entry pairing a TYPE_ code with its label; toString returns the label because the
     * ArrayAdapter displays toString.
     */
    static class FilterOption {
        public int type;
        public String label;

        public FilterOption(int type, String label) {
            this.type = type;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
