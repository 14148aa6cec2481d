/*
 * Click handler that takes the cropped bitmap from the crop view at click time and passes it to
 * the activity's saveResult, which decides what happens next.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.view.View;

/**
 * Saves the image inside the crop border as the result.
 */
class SaveClickListener implements View.OnClickListener {
    final CropImageUI activity;
    final CropScaleImageView cropImage;

    SaveClickListener(CropImageUI activity, CropScaleImageView cropImage) {
        this.activity = activity;
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View v) {
        activity.saveResult(cropImage.getCroppedBitmap());
    }
}
