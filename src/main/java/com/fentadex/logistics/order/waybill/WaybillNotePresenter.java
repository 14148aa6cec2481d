/*
 * Drives the receipt screens by starting note posts, list loads and deletes through
 * ReceiptRepository and updating the ReceiptListView when each result comes back on the EventBus.
 * It registers on the bus in its constructor, so unregister() has to be called when the screen
 * goes away. Uploads and deletes both arrive as UploadReceiptResponse, and deletePending together
 * with deleteResponse decides which of the two subscribers acts on each reply.
 */
package com.fentadex.logistics.order.waybill;

import android.content.Context;
import android.support.annotation.Keep;

import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;

import java.util.List;

public class WaybillNotePresenter {

    private ReceiptListView view;

    private boolean deletePending;

    private UploadReceiptResponse deleteResponse;

    Context context;

    public WaybillNotePresenter(Context context, ReceiptListView view) {
        EventBus.getInstance().register(this);
        this.view = view;
        this.context = context;
    }

    // 定位后提交运单备注

    public void postWaybillNote(long waybillId, int status) {
        if (view != null) {
            view.showProgress();
            ReceiptRepository.requestLocation(context, new PostNoteLocationCallback(this, waybillId, status));
        }
    }

    @EventSubscribe
    @Keep
    public void onPostWaybillNoteResult(PostNoteResponse response) {
        // Result 1 counts as success: it clears MyOrderListActivity.receiptChanged, hides progress
        // and reports success. Any other result only hides progress.
        if (response.getResult() == 1 && view != null) {
            MyOrderListActivity.receiptChanged = false;
            view.hideProgress();
            view.onOperationSuccess();
        } else if (view != null) {
            view.hideProgress();
        }
    }

    // 上传图片结果
    @EventSubscribe
    @Keep
    public void onUploadSuccess(UploadReceiptResponse response) {
        // A reply claimed as a delete result is left to onDeleteResult.
        if (isDeleteResult(response)) {
            return;
        }
        if (response.getResult() == 1 && view != null) {
            view.hideProgress();
            view.onOperationSuccess();
        } else if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * The first check after deleteReceipts claims the response and stores it. A later check on the
     * same object, like the one the other subscriber makes, also returns true. When no delete is
     * pending, a newer reply differs from the stored one and the check gives false.
     */
    private boolean isDeleteResult(UploadReceiptResponse response) {
        if (deletePending) {
            deletePending = false;
            deleteResponse = response;
        }
        return response == deleteResponse;
    }

    // 查询所有回单

    public void loadReceipts(long waybillId) {
        if (view != null) {
            view.showProgress();
            ReceiptRepository.loadReceiptsAsync(context, waybillId);
        }
    }

    @EventSubscribe
    @Keep
    public void onPullListByWayBillId(ReceiptResp response) {
        if (view != null) {
            view.hideProgress();
            view.showReceipts(response);
        }
    }

    // 删除单据

    public void deleteReceipts(long waybillId, List<Long> picFileIds) {
        if (view != null) {
            view.showProgress();
            // The flag is set before the request starts, so the next UploadReceiptResponse checked
            // by isDeleteResult is treated as this delete's reply.
            deletePending = true;
            ReceiptRepository.deleteReceiptsAsync(context, waybillId, picFileIds);
        }
    }

    @EventSubscribe
    @Keep
    public void onDeleteResult(UploadReceiptResponse responseObj) {
        if (!isDeleteResult(responseObj)) {
            return;
        }
        // The view is told of a deletion only when the result is 1 and
        // MyOrderListActivity.receiptChanged is set. Otherwise progress is just hidden.
        if (responseObj.getResult() == 1 && MyOrderListActivity.receiptChanged && view != null) {
            view.hideProgress();
            view.onReceiptsDeleted();
        } else if (view != null) {
            view.hideProgress();
        }
    }

    public void attach() {
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }
}
