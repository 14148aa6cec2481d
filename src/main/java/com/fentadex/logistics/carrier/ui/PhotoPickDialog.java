/*
 * Shows a two-item list dialog on the given activity and hands the choice back to
 * DrivingLicenseAuthSubmitActivity, which starts the camera or album pick itself.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Where the driving-licence photo comes from: the camera or the album (or cancel). */
class PhotoPickDialog {
    final DrivingLicenseAuthSubmitActivity owner;
    private final Activity activity;

    PhotoPickDialog(DrivingLicenseAuthSubmitActivity owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * The labels come from the caller; their order matters, since index 0 means the camera and any
     * other index the album.
     */
    void show(String camera, String file, String cancel) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{camera, file}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index; the cancel button has a null listener
                        // and only dismisses, so neither pick starts.
                        if (which == 0) {
                            owner.startCameraPick();
                        } else {
                            owner.startGalleryPick();
                        }
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }
}
