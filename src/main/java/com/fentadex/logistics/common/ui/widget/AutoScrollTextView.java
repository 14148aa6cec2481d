/*
 * Draws its own text as a marquee that moves two pixels left per frame, starting at the right
 * edge. Tapping the view toggles scrolling. prepareScroll must run after the text is set and
 * before scrolling, because it captures the text, its width and the loop bounds that onDraw reads.
 * The offset and scrolling flag survive state saves through SavedState, but the loop bounds are
 * set only by prepareScroll.
 */
package com.fentadex.logistics.common.ui.widget;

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

    private float textWidth = 0;
    private float viewWidth = 0;
    private float offset = 0;

    private float baseline = 0;
    private float loopStart = 0;
    private float loopEnd = 0;

    private boolean scrolling = false;

    private Paint paint = null;

    private String text = "";

    public AutoScrollTextView(Context context) {
        super(context);
        initView();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
        setTextColor(Color.parseColor("#ff664c31"));
    }

    /**
     * Falls back to the display width when the view has not been laid out yet and its width is
     * still 0.
     */
    public void prepareScroll(WindowManager wmService) {

        paint = getPaint();
        text = getText().toString();
        textWidth = paint.measureText(text);

        viewWidth = getWidth();

        if (viewWidth == 0 && wmService != null) {
            viewWidth = wmService.getDefaultDisplay().getWidth();
        }
        // With viewWidth 400 and textWidth 100, loopStart is 500, and the text starts at x = 400,
        // just past the right edge. It resets after offset passes 600, when x reaches −100 and the
        // text has left the view, about 250 frames later.
        offset = textWidth;
        loopStart = viewWidth + textWidth;
        loopEnd = viewWidth + 2 * textWidth;
        baseline = getTextSize() + getPaddingTop();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.offset = offset;
        savedState.scrolling = scrolling;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            offset = savedState.offset;
            scrolling = savedState.scrolling;

        }
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this stored text is drawn, not the TextView's own
        // rendering.
        canvas.drawText(text, loopStart - offset, baseline, getPaint());
        if (scrolling) {
            // move two pixels per frame and start over once the text has passed
            offset += 2;
            if (offset > loopEnd) {
                offset = textWidth;
            }
            invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        if (scrolling)
            stopScroll();
        else
            startScroll();

    }

    public static class SavedState extends BaseSavedState {
        public boolean scrolling = false;
        public float offset = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: the boolean array
         * first, then the float.
         */
        private SavedState(Parcel in) {
            super(in);
            boolean[] arr = { false };
            if (in == null) {
                return;
            }
            in.readBooleanArray(arr);
            if (arr != null && arr.length > 0) {
                scrolling = arr[0];
            }
            offset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[] { scrolling });
            out.writeFloat(offset);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
