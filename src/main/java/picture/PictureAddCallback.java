/*
 * Receives the files chosen in the photo picker opened from an EditablePictureAdapter add cell,
 * appends them to that adapter's list, refreshes it and checks the add-cell limit again; a null
 * list changes nothing.
 */
package picture;

import java.io.File;
import java.util.List;

import app.photo.PhotoPicker;

class PictureAddCallback implements PhotoPicker.Callback {
    final PictureAddClickListener clickListener;

    PictureAddCallback(final PictureAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPicked(int requestCode, List<? extends File> files) {
        if (files != null) {
            clickListener.adapter.pictures.addAll(files);
            clickListener.adapter.notifyDataSetChanged();
            clickListener.adapter.updateAddButton();
        }
    }
}
