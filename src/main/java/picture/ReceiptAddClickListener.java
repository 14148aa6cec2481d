/*
 * Opens the photo picker from the add cell of a ReceiptGridAdapter, with the results going to
 * ReceiptPickerCallback.
 */
package picture;

import android.app.Activity;
import android.view.View;

import app.photo.PhotoPicker;

class ReceiptAddClickListener implements View.OnClickListener {
    final ReceiptGridAdapter adapter;

    ReceiptAddClickListener(final ReceiptGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity for this cast. The limit uses a fixed 5,
        // independent of the adapter's maxCount: with 2 receipts plus the add cell, 5 - 3 + 1 = 3
        // more can be picked.
        PhotoPicker picker = new PhotoPicker((Activity) adapter.context, 5 - adapter.getItemCount() + 1);
        picker.setCallback(new ReceiptPickerCallback(this));
        picker.start();
    }
}
