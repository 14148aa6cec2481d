/*
 * Relays PickPic's picked files to the PhotoPicker's callback, reading the callback on every call
 * so a later setCallback still takes effect. If the callback is null, the result is dropped.
 */
package app.photo;

import com.fentadex.logistics.pic.PickCallback;

import java.io.File;
import java.util.List;

class PickCallbackBridge implements PickCallback {

    final PhotoPicker owner;

    PickCallbackBridge(PhotoPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(int picId, List<? extends File> files) {
        if (owner.callback != null) {
            owner.callback.onPicked(picId, files);
        }
    }

    @Override
    public void onCancelled() {
        // Callback has no cancel handler, so a cancel is dropped.
    }
}
