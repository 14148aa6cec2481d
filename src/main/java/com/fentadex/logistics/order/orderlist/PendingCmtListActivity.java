/*
 * Hosts a refreshable, pageable list of orders awaiting a comment and routes the actions taken on
 * each row. PendingCmtFragment fetches each page with call.execute() on the order API. Its adapter
 * reports button taps through onItemEvent, which opens the comment page, starts a payment through
 * CargoPayPresenter, or handles the receipt through a photo picker, ShowReceiptActivity or
 * WaybillNotePresenter. A comment result refreshes the list and marks the activity so that finish
 * reports RESULT_OK. Payment results refresh the list and are passed on to the pay presenter.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import api.model.TimeRangeParam;
import app.cashdesk.CashDesk;
import app.logging.EventReporter;
import app.photo.PhotoPicker;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.commonbusiness.order.OrderListResponse;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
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

public class PendingCmtListActivity extends CommActivity {

    public static final String PAGE_NAME = "evaluate_list";
    /**
     * Request code passed to CommentApi.openCommentPage; onActivityResult reacts to it only
     * together with RESULT_OK.
     */
    private static final int REQUEST_COMMENT = 0x32;

    PendingCmtFragment listFragment;
    /**
     * Turns true with the first saved comment and never resets, so finish reports RESULT_OK if any
     * comment was saved while this screen was open.
     */
    private boolean resultChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_cmt);
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("待评价");
        titlebar.setLeftBack(this);

        // Show the list fragment
        listFragment = new PendingCmtFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag_holder, listFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            resultChanged = true;
            // isAdded keeps the refresh from reaching a fragment that is not attached at that
            // moment.
            if (listFragment != null && listFragment.isAdded()) {
                // Trigger a data refresh
                listFragment.triggerRefresh();
            }
        }
    }

    @Override
    public void finish() {
        // With no saved comment no result is set, so the caller gets the default RESULT_CANCELED.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * The list page for orders awaiting a comment, which also serves as the receipt and payment
     * view that WaybillNotePresenter and CargoPayPresenter report back to.
     */
    public static class PendingCmtFragment extends PtrPagerFragment //
            implements AdapterView.OnItemClickListener, DataListAdapter.OnItemEventListener<OrderListItem>,
            ReceiptListView, CargoPayView {

        private static final String EVALUATE_LIST_TAG = "evaluate_list";

        @Override
        protected PageResult requestData(int mode, @Nullable Object left, @Nullable Object right) {
            // The bounding items arrive as Object and must be OrderListItem or null, or these
            // casts throw ClassCastException.
            return fetchPage(mode, (OrderListItem) left, (OrderListItem) right);
        }

        @Override
        protected DataListAdapter createAdapter() {
            return createEvaluateListAdapter();
        }

        /**
         * Builds a request for one page of 10 items, runs it with execute and returns the body. It
         * returns null when execute throws IOException or when the response or its body is null.
         */
        protected OrderListResponse fetchPage(int mode, @Nullable OrderListItem left, @Nullable OrderListItem right) {
            OrderApi orderApi = OrderUtils.getOrderApi();

            TimeRangeParam raw = new TimeRangeParam();
            raw.before = 0;
            // These bounds hold for every mode except 2, and for mode 2 when no right item is
            // given.
            raw.after = Long.MAX_VALUE - 10;

            // In mode 2 the right item's createTime replaces the after bound, so a last item
            // created at 1500 makes the next request carry after = 1500. left is never read.
            if (mode == 2 && right != null) {
                raw.after = right.createTime;
            }

            raw.count = 10;

            Call<OrderListResponse> call = orderApi.getPendingCommentList(raw);
            try {
                Response<OrderListResponse> response = call.execute();
                if (response != null && response.body() != null) {
                    return response.body();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected EvaluateListAdapter createEvaluateListAdapter() {
            EvaluateListAdapter adapter = new EvaluateListAdapter(getActivity());
            // Row button taps reach onItemEvent through this listener.
            adapter.setItemListener(this);
            return adapter;
        }

        @Override
        public void onPreCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onPreCreateView(inflater, container, savedInstanceState);
            // Enabled before the view is built, so the list can ask for further pages; the first page
            // loads once the view is created.
            setLoadMoreEnabled(true);
            setAutoRefresh(true);
        }

        private static final int VIEW_TYPE_ITEM = 1;

        @Override
        public void onViewCreated(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onViewCreated(view, inflater, container, savedInstanceState);
            // Both presenters exist only once the view is created, and onStop and onDestroy rely
            // on them.
            this.cargoPayPresenter = new CargoPayPresenter(this);
            this.waybillNotePresenter = new WaybillNotePresenter(getContext(), this);
            getListView().setOnItemClickListener(this);
        }

        private CargoPayPresenter cargoPayPresenter;
        private WaybillNotePresenter waybillNotePresenter;

        // buttonId is the view id of the item's comment, pay or receipt button
        public void onItemEvent(long buttonId, int pos, OrderListItem item) {
            // Ids other than these three are ignored, and in this branch the tap is tracked before
            // the comment page opens.
            if (buttonId == 2131690340L) {
                trackEvaluateClick(item.orderId, pos);
                CommentApi.openCommentPage(getActivity(), item.orderId, REQUEST_COMMENT);
            } else if (buttonId == 2131689788L) {
                // The bargain tap is tracked even when the driver auth check below fails and
                // returns without starting payment.
                trackBargainClick(item.orderId, pos);
                if (!DriverAuthHelper.checkDriverAuth(getActivity(), true)) {
                    return;
                }
                cargoPayPresenter.startPayWithId(getActivity(), item, item.orderId);
            } else if (buttonId == 2131690341L) {
                // Status 60 opens a picker capped at MAX_RECEIPTS (5) photos, with
                // PendingCmtPicsListener receiving the picks for this item. Status 90 opens the
                // uploaded receipts. Any other status posts the item's nextStatusCode for its
                // waybill. The first two set receiptChanged to false and true, which decides
                // whether onOperationSuccess refreshes this list.
                if (item.receiptStatus == 60) {
                    MyOrderListActivity.receiptChanged = false;
                    photoPicker = new PhotoPicker(getActivity(), ShowReceiptActivity.MAX_RECEIPTS);
                    photoPicker.setCallback(new PendingCmtPicsListener(this, item));
                    photoPicker.start();
                } else if (item.receiptStatus == 90) {
                    //显示已上传的照片
                    MyOrderListActivity.receiptChanged = true;
                    trackEvent("view_receipt");
                    startActivity(ShowReceiptActivity.createIntent(getActivity(), item.waybillId, item.orderId, item.getCargoId()));
                } else {
                    trackEvent("view_keypoint");
                    waybillNotePresenter.postWaybillNote(item.waybillId, item.nextStatusCode);
                }
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            cargoPayPresenter.cancel();
            if (this.waybillNotePresenter != null) {
                this.waybillNotePresenter.attach();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (this.cargoPayPresenter != null) {
                this.cargoPayPresenter.unregister();
            }

            if (this.waybillNotePresenter != null) {
                this.waybillNotePresenter.unregister();
            }
            // A picker exists only after a status-60 receipt tap, hence the null check.
            if (photoPicker != null) {
                photoPicker.release();
                photoPicker = null;
            }
        }

        /**
         * The three track helpers send the same tap event on the evaluate_list page and differ
         * only in element id, each passing the order id and row index as string params.
         */
        private void trackBargainClick(long orderId, int index) {
            EventReporter.createEventBuilderWithContext(getContext()).page(EVALUATE_LIST_TAG).elementId("bargain").tap().param("order_id", "" + orderId).param("index", "" + index).track();
        }

        private void trackEvaluateClick(long orderId, int index) {
            EventReporter.createEventBuilderWithContext(getContext()).page(EVALUATE_LIST_TAG).elementId("evaluate").tap().param("order_id", "" + orderId).param("index", "" + index).track();
        }

        private void trackViewDetailClick(long orderId, int index) {
            EventReporter.createEventBuilderWithContext(getContext()).page(EVALUATE_LIST_TAG).elementId("view_detail").tap().param("order_id", "" + orderId).param("index", "" + index).track();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item from the adapter is ignored; otherwise the tap is tracked and the
            // order's detail screen opens.
            OrderListItem item = ((EvaluateListAdapter) getAdapter()).getItem(position);
            if (item != null) {
                trackViewDetailClick(item.orderId, position);
                OrderDetailActivity.start(getActivity(), item.orderId);
            }
        }

        @Override
        public void showPayInfo(PayInfoV5 info, long messageId, long orderId, IBriefCargoInfo briefCargoInfo) {
            // CargoPayView callback that opens the earnest payment screen from this fragment with
            // the given payment details.
            PayEarnestActivity.startEarnestFromFragment(this, info, orderId, messageId, briefCargoInfo);
        }

        @Override
        public void showLoading() {

        }

        /**
         * The progress methods delegate to the host activity, which must be a CommActivity, as
         * PendingCmtListActivity is; any other host makes the cast throw.
         */
        @Override
        public void showProgress() {
            ((CommActivity) getActivity()).showProgress();
        }

        @Override
        public void hideProgress() {
            ((CommActivity) getActivity()).hideProgress();
        }

        @Override
        public void showProgress(boolean b) {
            ((CommActivity) getActivity()).showProgress(b);
        }

        @Override
        public void onOperationSuccess() {
            // The list refreshes only while receiptChanged is false. Opening uploaded receipts
            // (status 90) sets it true and suppresses this refresh until a later status-60 tap
            // resets it.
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

        private void trackEvent(String eventName) {
            EventReporter.ClickEventBuilder eb = EventReporter.createEventBuilder();
            eb.page(EVALUATE_LIST_TAG).tap().elementId(eventName).track();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Either payment request code refreshes the list whatever the resultCode, then passes
            // the result on to the pay presenter.
            if (requestCode == CashDesk.REQUEST_CODE_PAY || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
                triggerRefresh();
                cargoPayPresenter.onPayResult(getActivity(), requestCode, resultCode, data);
            }
        }

        /**
         * Assigned on a status-60 receipt tap and released in onDestroy.
         */
        private PhotoPicker photoPicker;
    }
}
