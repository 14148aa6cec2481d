/*
 * Drawable that strokes a rectangle along whatever bounds its owner sets. One paint is shared by
 * all draws, and alpha and colour-filter changes go straight to that paint.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The crop border drawn over the image: a white frame around its bounds.
 */
class CropOverlay extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CropOverlay(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        // Stroke width is 2dp converted to pixels, e.g. 2 * 3.0 = 6px on a screen with density 3.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the STROKE outline is painted and the inside is left uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
