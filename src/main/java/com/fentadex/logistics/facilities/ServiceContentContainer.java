/*
 * Lays out its children like a frame, but adds a configurable extra height and a one-pixel grey
 * divider below them. Measuring grows the height by both; layout gives the children only the upper
 * part and places the divider on the bottom row. The extra height comes from the first attribute
 * of the ServiceLayout styleable and defaults to zero. The background is a settable color that
 * starts white.
 */
package com.fentadex.logistics.facilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentadex.logistics.ResourceIds;

public class ServiceContentContainer extends FrameLayout {

    /**
     * Divider thickness in pixels, used both for its layout parameters and for the height reserved
     * in onMeasure.
     */
    private static final int dividerHeight = 1;

    @ColorInt
    private int bkgColor = Color.WHITE;
    /**
     * Pixels reserved between the children and the divider; set only from XML attributes.
     */
    private int extraHeight = 0;
    private View divider = null;

    public ServiceContentContainer(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public ServiceContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    @TargetApi(11)
    public ServiceContentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ServiceContentContainer(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    public int getBkgColor() {
        return bkgColor;
    }

    public void setBkgColor(@ColorInt int bkgColor) {
        this.bkgColor = bkgColor;
        setBackgroundColor(bkgColor);
    }

    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        // init runs from the constructors, so this applies the field's initial value (white).
        // setBkgColor stores a new value and applies it with setBackgroundColor.
        setBackgroundColor(bkgColor);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.ServiceLayout,
                    defStyle, defStyleRes);

            // Index 0 is the first attribute of the styleable array. When it is absent the current
            // value, zero, is kept.
            this.extraHeight = a.getDimensionPixelSize(0, extraHeight);

            a.recycle();
        }

        divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#CECECE"));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        params.height = dividerHeight;
        divider.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // reserve room for the extra space and the bottom divider
        setMeasuredDimension(getMeasuredWidth(),
                getMeasuredHeight() + extraHeight + dividerHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passing a smaller bottom confines the children to the top area. For example, a
        // 225-pixel-tall container with extraHeight 24 lays its children out in the top 200
        // pixels.
        super.onLayout(changed, left, top, right, bottom - extraHeight - dividerHeight);
        if( divider != null) {
            // the divider is attached only once, on the first layout pass
            if (divider.getParent() == null) {
                addViewInLayout(divider,-1,divider.getLayoutParams());
            }
            // Coordinates are relative to this view, so the divider spans the full width on the
            // last pixel row, e.g. from 224 to 225 in a 225-pixel-tall container.
            divider.layout(0, bottom - top - dividerHeight, right - left, bottom - top);
        }
    }
}
