/*
 * Click handler that asks the crop view to rotate its image by -90 degrees, the counterpart of
 * RightClickListener's +90.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.view.View;

/**
 * Turns the image a quarter to the left.
 */
class LeftClickListener implements View.OnClickListener {
    final CropImageUI activity;
    final CropScaleImageView cropImage;

    LeftClickListener(CropImageUI activity, CropScaleImageView cropImage) {
        this.activity = activity;
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View v) {
        cropImage.rotateImage(-90);
    }
}
