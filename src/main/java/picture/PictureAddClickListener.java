/*
 * Opens the photo picker from the add cell of an EditablePictureAdapter, with PictureAddCallback
 * receiving the chosen files.
 */
package picture;

import android.view.View;

import app.photo.PhotoPicker;

class PictureAddClickListener implements View.OnClickListener {
    final EditablePictureAdapter adapter;

    PictureAddClickListener(final EditablePictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The visible add cell is counted in getItemCount, so this allows exactly the free slots:
        // a limit of 5 with 2 pictures gives 5 - 3 + 1 = 3.
        PhotoPicker picker = new PhotoPicker(adapter.activity, EditablePictureAdapter.maxCount - adapter.getItemCount() + 1);
        picker.setCallback(new PictureAddCallback(this));
        picker.start();
    }

}
