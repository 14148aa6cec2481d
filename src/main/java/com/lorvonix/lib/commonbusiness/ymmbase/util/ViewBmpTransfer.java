/*
 * Renders a view into a new bitmap, laying the view out first when it has not been sized.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ViewBmpTransfer {

    private ViewBmpTransfer() {
    }

    /** Draws the view into a new bitmap; measures and lays it out first when needLayout or it has no size. */
    public static Bitmap view2bmp(View view, Bitmap.Config config, boolean needLayout) {
        if (needLayout || view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED lets the view choose its own preferred width and height.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero sizes, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), config);
        // Draws at the view's own origin; the bitmap matches the view's laid-out size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
