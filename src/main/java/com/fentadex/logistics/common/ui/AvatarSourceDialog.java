/*
 * Shows a three-item list and runs the matching Runnable for the item picked. showOptions builds
 * the AlertDialog with this object as its item listener, so onClick receives the index of the
 * tapped label.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks where the avatar comes from: the camera, the gallery, or cancel. */
class AvatarSourceDialog implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Runnable openCamera;
    private final Runnable openGallery;

    AvatarSourceDialog(Activity activity, Runnable openCamera, Runnable openGallery) {
        this.activity = activity;
        this.openCamera = openCamera;
        this.openGallery = openGallery;
    }

    void showOptions(String camera, String gallery, String cancel) {
        new AlertDialog.Builder(activity).setItems(new String[]{camera, gallery, cancel}, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow showOptions' array: 0 runs openCamera, 1 runs openGallery, and 2, the
        // cancel item, runs nothing.
        if (which == 0) {
            openCamera.run();
        } else if (which == 1) {
            openGallery.run();
        }
        // Every choice, cancel included, closes the dialog after its action has run.
        dialog.dismiss();
    }
}
