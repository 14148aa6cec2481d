/*
 * Carries each matrix change from the gesture controller to the image view: the display matrix is
 * applied as the view's image matrix and, when the drawable is tiled, handed to it so it can pick
 * which tiles to show.
 */
package com.fentadex.ymm.widget;

import android.graphics.Matrix;
import android.graphics.Rect;

import app.gesture.TouchGestureHandler;

class ImageMatrixListener implements TouchGestureHandler.OnMatrixChangeListener {
    final LargeImageView imageView;
    /**
     * The matrix and rect are reused on every callback instead of being allocated for each gesture
     * step.
     */
    private Matrix tempMatrix;
    private Rect tempRect;

    ImageMatrixListener(LargeImageView imageView) {
      this.imageView = imageView;
      this.tempMatrix = new Matrix();
      this.tempRect = new Rect();
    }

    @Override
    public void onMatrixChanged(final TouchGestureHandler.ZoomController controller) {
      controller.getDisplayRect(tempRect);
      controller.getDisplayMatrix(tempMatrix);
      imageView.applyImageMatrix(tempMatrix);
      if (imageView.getDrawable() != null && imageView.getDrawable() instanceof LargeImageView.TiledDrawable) {
        ((LargeImageView.TiledDrawable) imageView.getDrawable()).setTransform(tempMatrix);
      }
    }
  }
