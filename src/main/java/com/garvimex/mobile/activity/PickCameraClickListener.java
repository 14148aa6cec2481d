/*
 * Starts the system camera with its output set to temppic.jpg in the external storage root, under
 * request code 1, then closes the photo-pick dialog.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import com.garvimex.mobile.widget.PhotoPickDialog;

/**
 * Takes a photo into temppic.jpg, the file OpenCardEtcActivity reads back for request code 1.
 */
class PickCameraClickListener implements View.OnClickListener {
    final OpenCardEtcActivity activity;
    private final PhotoPickDialog dialog;

    PickCameraClickListener(OpenCardEtcActivity activity, PhotoPickDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning it
        // in the result intent, so the reading side must use the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temppic.jpg")));
        activity.startActivityForResult(intent, 1);
        // The dialog closes only after the camera has been started.
        dialog.dismiss();
    }
}
