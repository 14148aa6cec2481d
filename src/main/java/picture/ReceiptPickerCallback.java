/*
 * Passes the request code and the files chosen for a ReceiptGridAdapter to its listener's
 * onPicturesSelected and leaves the adapter's list unchanged; a null list is ignored, and the
 * listener must be set.
 */
package picture;

import java.io.File;
import java.util.List;

import app.photo.PhotoPicker;

class ReceiptPickerCallback implements PhotoPicker.Callback {
    final ReceiptAddClickListener clickListener;

    ReceiptPickerCallback(final ReceiptAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPicked(int requestCode, List<? extends File> files) {
        if (files != null) {
            clickListener.adapter.listener.onPicturesSelected(requestCode, files);
        }
    }
}
