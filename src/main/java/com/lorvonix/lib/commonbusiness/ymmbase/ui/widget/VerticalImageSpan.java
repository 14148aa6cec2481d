/*
 * getSize sets the line's metrics around the font's vertical centre, and draw moves the drawable
 * so its middle sits there, keeping image and text centred together.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span centred on the text line instead of sitting on the baseline. */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int center = pfm.ascent + fontHeight / 2;
            // With ascent -20 and descent 5, fontHeight is 25 and center is -8; a 30 px drawable
            // gives ascent -23 and descent 7.
            fm.ascent = center - rect.height() / 2;
            fm.top = fm.ascent;
            fm.descent = center + rect.height() / 2;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // For those metrics, (5 + -20) / 2 is -7 in integer division, so the drawable's top lands
        // at y - 22.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
