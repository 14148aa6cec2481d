/*
 * Receives picked files tagged FROM_ALBUM or FROM_CAMERA, or a cancellation.
 */
package com.fentadex.logistics.pic;

import java.io.File;
import java.util.List;

public interface PickCallback {

    int FROM_ALBUM = 1;
    int FROM_CAMERA = 2;

    void onPicked(int from, List<? extends File> files);
    void onCancelled();


}
