/*
 * Scrolls one line of text from right to left across the view in an endless loop, drawing it by
 * hand instead of through TextView's own layout. prepareScroll must run first: it captures the
 * text, its width and the view width, and derives the start, reset and baseline values that onDraw
 * uses. While running, each frame moves the text two pixels left and asks for another frame. A
 * click toggles running on and off, and only the offset and the running flag survive a
 * saved-instance round trip, through SavedState.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {

    public static final String TAG = AutoScrollTextView.class.getSimpleName();
    private Paint textPaint = null;
    private String text = "";
    private float textWidth = 0f;
    private float viewWidth = 0f;
    /**
     * Distance the text has moved left; it starts at textWidth, grows by 2 per frame and wraps
     * back to textWidth.
     */
    private float offset = 0f;
    private float baselineY = 0f;
    private float loopStartX = 0f;
    private float loopEndX = 0f;

    private boolean running = false;

    public AutoScrollTextView(Context context) {
        super(context);
        initPaint();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * The view listens to its own clicks, so a tap toggles the scroll; the colour goes to both the
     * TextView and its Paint because onDraw draws with getPaint().
     */
    private void initPaint() {
        setOnClickListener(this);
        setTextColor(Color.parseColor("#ff7e6848"));
        getPaint().setColor(Color.parseColor("#ff7e6848"));
    }

    public void prepareScroll(WindowManager windowManager) {
        textPaint = getPaint();
        text = getText().toString();
        textWidth = textPaint.measureText(text);
        viewWidth = getWidth();
        // Before the first layout getWidth() is 0, so the display width is used when a
        // WindowManager is given; with neither, the loop runs over a zero width.
        if (viewWidth == 0 && null != windowManager) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        final float padding = 0f;

        // Worked example: viewWidth 300 and textWidth 100 give offset 100, loopStartX 400 and
        // loopEndX 500, so the first draw puts the text at x = 400 - 100 = 300, the right edge.
        offset = padding + textWidth;
        loopStartX = viewWidth + textWidth;
        loopEndX = viewWidth + textWidth * 2;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2.0D);
        // The baseline is approximated as the text size below the top padding.
        baselineY = getTextSize() + getPaddingTop();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        SavedState savedState = new SavedState(state);
        savedState.offset = offset;
        savedState.running = running;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        if (!(savedState instanceof SavedState)) {
            super.onRestoreInstanceState(savedState);
            return;
        }

        SavedState ss = (SavedState) savedState;
        super.onRestoreInstanceState(ss.getSuperState());
        offset = ss.offset;
        running = ss.running;
    }

    public void startScroll() {
        running = true;
        invalidate();
    }

    public void stopScroll() {
        running = false;
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // super.onDraw is not called, so this drawText is the only text shown; x shrinks as offset
        // grows.
        canvas.drawText(text, loopStartX - offset, baselineY, getPaint());
        if (running) {
            offset += 2;
            // With the numbers above, offset passes 500 once x drops below -100, when the text is
            // fully past the left edge; resetting to textWidth puts it back at x = 300.
            if (offset > loopEndX) {
                offset = textWidth;
            }
            // Invalidating inside onDraw requests the next frame, so the speed is 2 pixels per
            // frame, and stopScroll ends the chain at the following draw.
            invalidate();
        }
    }

    @Override
    public void onClick(final View v) {
        if (running) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        public boolean running = false;
        public float offset = 0.0f;

        /**
         * Reads in the same order writeToParcel writes: a one-element boolean array, then the
         * float offset.
         */
        SavedState(final Parcel source) {
            super(source);

            boolean[] values = {false};

            if (null != source) {
                source.readBooleanArray(values);

                if (null != values && values.length > 0) {
                    running = values[0];
                }
                offset = source.readFloat();
            }
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            boolean[] values = {running};
            dest.writeBooleanArray(values);
            dest.writeFloat(offset);
        }
    }
}
