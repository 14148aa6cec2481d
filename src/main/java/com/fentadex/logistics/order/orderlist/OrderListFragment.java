/*
 * Shows one pull-to-refresh, paged tab of orders for a status type given through newInstance. It
 * also handles the per-row actions: comment, pay, uploading or viewing receipts, and posting
 * waybill notes. PtrPagerFragment calls requestData, which fetches pages of ten orders
 * synchronously through OrderApi, using the last item's createTime as the cursor for the next
 * page. Row buttons reach onItemEvent through the OrderListAdapter listener. Pay flows run through
 * CargoPayPresenter and come back via showPayInfo and onActivityResult, while receipt and note
 * flows use the static MyOrderListActivity.receiptChanged flag to decide whether
 * onOperationSuccess refreshes the list.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.cashdesk.CashDesk;
import app.logging.EventReporter;
import app.photo.PhotoPicker;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.commonbusiness.order.OrderRefreshEvent;
import com.fentadex.commonbusiness.order.OrderListRequest;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.order.OrderApi;
import com.fentadex.logistics.order.OrderDetailActivity;
import com.fentadex.logistics.order.OrderUtils;
import com.fentadex.logistics.order.waybill.ReceiptListView;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.order.waybill.WaybillNotePresenter;
import com.fentadex.logistics.pay.CargoPayPresenter;
import com.fentadex.logistics.pay.CargoPayView;
import com.fentadex.logistics.pay.PayEarnestActivity;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

import java.io.IOException;
import fragment.RefreshableFragment;

public class OrderListFragment extends PtrPagerFragment
    implements AdapterView.OnItemClickListener, DataListAdapter.OnItemEventListener<OrderListItem>, ReceiptListView,
    CargoPayView, RefreshableFragment {
    /**
     * Used when the arguments lack "OrderType". It matches the type that enables auto refresh.
     */
    private static final int DEFAULT_ORDER_TYPE = 1;
    private static final String TRACK_PAGE = "transport_order_list";

    private int orderType;

    private CargoPayPresenter payPresenter;
    private WaybillNotePresenter notePresenter;

    private PhotoPicker picPicker;

    @Override
    protected PtrPagerFragment.PageResult requestData(int loadType, @Nullable Object curFirst,
                                                      @Nullable Object curTail) {
        // The paging cursors are untyped in the base class. They are cast here because this
        // fragment's adapter holds only OrderListItem rows.
        return loadOrders(loadType, (OrderListItem) curFirst, (OrderListItem) curTail);
    }

    @Override
    protected DataListAdapter createAdapter() {
        return createOrderAdapter();
    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    /**
     * The type goes into the fragment arguments, which Android keeps across fragment re-creation,
     * and onPreCreateView reads it back.
     */
    public static OrderListFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt("OrderType", orderType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This needs the arguments that newInstance sets. Without them getArguments() returns null
        // and this call throws.
        orderType = getArguments().getInt("OrderType", DEFAULT_ORDER_TYPE);
        if (orderType == 1) {
            setAutoRefresh(true);
        }
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, inflater, container, savedInstanceState);
        // The presenters exist only after the view is created. onDestroy null-checks them for that
        // reason.
        payPresenter = new CargoPayPresenter(this);
        notePresenter = new WaybillNotePresenter(getContext(), this);
        getPtrLayout().setOnItemClickListener(this);
    }

    protected OrderListResponse loadOrders(int loadType, @Nullable OrderListItem firstItem, @Nullable OrderListItem tailItem) {
        OrderApi orderApi = OrderUtils.getOrderApi();
        OrderListRequest request = new OrderListRequest();
        request.startTime = 0;
        // The window spans from 0 to near Long.MAX_VALUE, so a first load or refresh is bounded by
        // no creation time.
        request.endTime = Long.MAX_VALUE - 10;
        // 加载更多时从末尾条目的时间继续
        if (loadType == 2 && tailItem != null) {
            request.endTime = tailItem.createTime;
        }
        // Example: a load-more whose last item has createTime T asks for up to 10 orders with
        // endTime T.
        request.pageSize = 10;
        request.orderType = orderType;
        Call<OrderListResponse> call = orderApi.getOrderList(request);
        try {
            // execute() is a blocking call, so it runs on whatever thread calls requestData.
            Response<OrderListResponse> response = call.execute();
            if (response != null && response.body() != null) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null on an IOException, a null response or an empty body.
        return null;
    }

    protected OrderListAdapter createOrderAdapter() {
        OrderListAdapter adapter = new OrderListAdapter(getActivity(), orderType);
        // Registering this fragment as the item listener routes the adapter's dispatchItemEvent
        // calls into onItemEvent.
        adapter.setItemListener(this);
        return adapter;
    }

    @Override
    public void onStop() {
        super.onStop();
        payPresenter.cancel();
        notePresenter.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payPresenter != null) {
            payPresenter.unregister();
        }
        if (notePresenter != null) {
            notePresenter.unregister();
        }
        // The picker is released and cleared so the fragment drops its reference.
        if (picPicker != null) {
            picPicker.release();
            picPicker = null;
        }
    }

    @Override
    public void onItemEvent(long action, int index, OrderListItem orderItem) {
        if (action == R.id.tv_cmt) {
            trackEvaluate(orderItem.orderId, index);
            CommentApi.openCommentPage(getActivity(), orderItem.orderId, MyOrderListActivity.REQUEST_ORDER_LIST);
        } else if (action == R.id.tv_pay) {
            trackBargain(orderItem.orderId, index);
            // Payment starts only when the driver-auth check passes.
            if (DriverAuthHelper.checkDriverAuth(getActivity(), true)) {
                payPresenter.startPayWithId(getActivity(), orderItem, orderItem.orderId);
            }
        } else if (action == R.id.tv_nextStatus) {
            // The next-status button has three outcomes, in priority order: upload receipt photos,
            // view existing receipts, or post a waybill note for nextStatusCode.
            if (orderItem.canUploadReceipt) {
                // false here means a later onOperationSuccess refreshes the list. Viewing receipts
                // sets it to true, which suppresses that refresh.
                MyOrderListActivity.receiptChanged = false;
                // A new picker replaces the field on each tap and is limited to MAX_RECEIPTS
                // photos. The callback carries the item whose waybill receives the upload.
                picPicker = new PhotoPicker(getActivity(), ShowReceiptActivity.MAX_RECEIPTS);
                picPicker.setCallback(new ReceiptPicsListener(this, orderItem));
                picPicker.start();
            } else if (orderItem.hasReceipt) {
                trackEvent("view_receipt");
                MyOrderListActivity.receiptChanged = true;
                startActivity(ShowReceiptActivity.createIntent(getActivity(), orderItem.waybillId, orderItem.orderId, orderItem.getCargoId()));
            } else {
                trackEvent("view_keypoint");
                notePresenter.postWaybillNote(orderItem.waybillId, orderItem.nextStatusCode);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because createAdapter always returns an OrderListAdapter.
        OrderListAdapter adapter = (OrderListAdapter) getAdapter();
        OrderListItem item = adapter.getItem(position);
        // The item can be null, so rows with no item are ignored.
        if (null != item) {
            trackViewDetail(item.orderId, position);
            OrderDetailActivity.start(getActivity(), item.orderId);
        }
    }

    private void trackBargain(long orderId, int index) {
        EventReporter.createEventBuilder()
                .page(TRACK_PAGE)
                .elementId("bargain")
                .tap()
                .param("order_id", orderId + "")
                .param("index", index + "")
                .track();
    }

    private void trackEvaluate(long orderId, int index) {
        EventReporter.createEventBuilder()
                .page(TRACK_PAGE)
                .elementId("evaluate")
                .tap()
                .param("order_id", orderId + "")
                .param("index", index + "")
                .track();
    }

    private void trackViewDetail(long orderId, int index) {
        EventReporter.createEventBuilder()
                .page(TRACK_PAGE)
                .elementId("view_detail")
                .tap()
                .track();
    }

    @Override
    public void onRefresh(View refreshView) {
        super.onRefresh(refreshView);
        // Every pull-to-refresh also posts OrderRefreshEvent on the shared event bus.
        EventBus.getInstance().post(new OrderRefreshEvent());
    }

    @Override
    public void showPayInfo(PayInfoV5 payInfo, long cargoId, long orderId, IBriefCargoInfo orderListItem) {
        // Starting from the fragment makes the earnest payment result return to this fragment
        // rather than only to its activity.
        PayEarnestActivity.startEarnestFromFragment(this, payInfo, orderId, cargoId, orderListItem);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showProgress() {
        ((CommActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        ((CommActivity) getActivity()).hideProgress();
    }

    @Override
    public void showProgress(boolean run) {
        ((CommActivity) getActivity()).showProgress(run);
    }

    @Override
    public void onOperationSuccess() {
        // Refreshes after a presenter reports success, unless receiptChanged was last set to true.
        if (!MyOrderListActivity.receiptChanged) {
            triggerRefresh();
        }
    }

    @Override
    public void showReceipts(ReceiptResp response) {
    }

    @Override
    public void onReceiptsDeleted() {
    }

    private void trackEvent(String type) {
        EventReporter.createEventBuilder()
                .page(TRACK_PAGE)
                .tap()
                .elementId(type)
                .track();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two payment request codes are forwarded to the presenter. Other codes stop
        // after the superclass handling.
        if (requestCode == CashDesk.REQUEST_CODE_PAY || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
            payPresenter.onPayResult(getActivity(), requestCode, resultCode, data);
        }
    }
}
