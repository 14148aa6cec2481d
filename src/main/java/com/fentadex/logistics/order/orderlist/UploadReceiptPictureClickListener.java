/*
 * Reacts to a remove tap on an editable picture by opening ReceiptPreviewActivity at the tapped
 * position, passing the waybill id, the current picFiles and false. It does not remove anything
 * from the list itself.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Intent;

import picture.EditablePictureAdapter;

class UploadReceiptPictureClickListener implements
        EditablePictureAdapter.OnPictureRemoveListener {

    final UploadReceiptActivity activity;

    UploadReceiptPictureClickListener(UploadReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int position) {
        Intent intent = ReceiptPreviewActivity.createIntent(activity, activity.waybillId, activity.picFiles, position, false);
        activity.startActivity(intent);
    }
}
