/*
 * Uploads the picked receipt pictures as a RequestExecutor task. call() turns the files into
 * Base64 parts and sends them, with the ids and the location, through ReceiptRepository. onSuccess
 * casts the reply and delivers it to the given callback and to the EventBus, where
 * WaybillNotePresenter receives it as an UploadReceiptResponse. The context is used only for the
 * timeout toast.
 */
package com.fentadex.logistics.order.waybill;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.fentadex.logistics.common.utils.event.EventBus;

import java.util.List;

import app.asynctask.RequestExecutor;
import app.util4.UiHelper;

final class UploadReceiptFilesTask extends RequestExecutor.SimpleCallback {
    final List picFiles;
    final long waybillId;
    final double orderId;
    final double cargoId;
    final double latitude;
    final double longitude;
    final String address;
    final ReceiptRepository.UploadResultCallback callback;
    final Context context;

    UploadReceiptFilesTask(List picFiles, long waybillId, double orderId, double cargoId,
                           double latitude, double longitude, String address,
                           ReceiptRepository.UploadResultCallback callback, Context context) {
        this.picFiles = picFiles;
        this.waybillId = waybillId;
        this.orderId = orderId;
        this.cargoId = cargoId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) throws Exception {
        dispatchUploadResult((UploadReceiptResponse) result);
    }

    @Override
    public Object call() throws Exception {
        return uploadFiles();
    }

    public UploadReceiptResponse uploadFiles() throws Exception {
        // The files are read, compressed and encoded here inside call(), so this work runs in the
        // task rather than at the moment the task is queued.
        List<ReceiptFilePart> filePartList = ReceiptRepository.toFilePartList(picFiles);
        return ReceiptRepository
                .uploadReceiptFiles(waybillId, orderId, cargoId, filePartList, latitude, longitude, address);
    }

    public void dispatchUploadResult(UploadReceiptResponse result) throws Exception {
        super.onSuccess(result);
        // With no callback, the reply is neither passed on nor posted, and only the base success
        // handling runs.
        if (callback != null) {
            callback.onResult(result);
            EventBus.getInstance().post(result);
        }
    }

    @Override
    public void onError(Exception e) {
        // A YmmSystemError with the timeout code gets its own toast and skips the base error
        // handling. Every other exception goes to super.onError.
        if (e instanceof YmmSystemError
                && ((YmmSystemError) e).getCode()
                == YmmSystemError.ErrorCode.ERR_TIMEOUT.getCode()) {
            UiHelper.showToast(context, "您的网速太慢了，请稍后再试");
        } else {
            super.onError(e);
        }
    }
}
