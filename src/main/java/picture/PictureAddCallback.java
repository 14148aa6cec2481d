package picture;

import java.io.File;
import java.util.List;

import app.photo.PhotoPicker;

class PictureAddCallback implements PhotoPicker.Callback {
    final PictureAddClickListener adapter;

    PictureAddCallback(final PictureAddClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPicked(int requestCode, List<? extends File> files) {
        if (files != null) {
            // Files are appended and the list refreshed, then the add cell is rechecked so it goes
            // away once maxCount is reached.
            adapter.adapter.pictures.addAll(files);
            adapter.adapter.notifyDataSetChanged();
            adapter.adapter.updateAddButton();
        }
    }
}
