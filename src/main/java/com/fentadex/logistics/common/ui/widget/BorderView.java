/*
 * Draws a speech-bubble frame around its children: a rounded rectangle inset by 15 px, and a 30 px
 * wide triangular arrow rising from its top edge to the view's top. The arrow is centred between
 * the left and right values given to setInsets. The fill colour comes from setBackgroundColor, and
 * the 2 px border uses a fixed colour.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentadex.logistics.R;

import util.Logger;

public class BorderView extends LinearLayout {

    private int padding = 15;
    private int arrowWidth = 30;
    private int left = 0, top = 0, right = 0, bottom = 0;
    private float cornerRadius;
    private RectF rect = new RectF();
    private int backgroundColor;

    private Paint borderPaint, fillPaint;
    private Path arrowPath;

    public BorderView(final Context context) {
        super(context);
        init();
    }

    public BorderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Adding 15 px to every side keeps the children inside the drawn frame, whose edges sit 15
        // px in from the view's bounds.
        setPadding(padding + getPaddingLeft(), padding + getPaddingTop(), padding + getPaddingRight(), padding
                + getPaddingBottom());
        // A LinearLayout skips onDraw unless told it draws itself.
        setWillNotDraw(false);
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffec8462"));
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
        borderPaint.setTextSize(20);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(4);

        arrowPath = new Path();

        cornerRadius = getContext().getResources().getDimension(R.dimen.round_rect_default_radius);
    }
    public void setInsets(Rect insets){
        left = insets.left;
        top = insets.top;
        right = insets.right;
        bottom = insets.bottom;
    }

    public void addContent(View content){
        addView(content);
    }

    /**
     * Only changes the fill paint used for the bubble, not the view's real background.
     * postInvalidate lets this be called off the UI thread.
     */
    @Override
    public void setBackgroundColor(int color){
        backgroundColor = color;

        fillPaint.setColor(backgroundColor);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Logger.debug("XPPH2","l:"+left+",t:"+top+",b:"+bottom+",r:"+right);
        int width = getMeasuredWidth();//右下角x坐标
        int height = getMeasuredHeight();//右下角y坐标

        rect.set(padding, padding, width - padding, height - padding);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);


        // With insets left 100 and right 200, the arrow's base runs from 135 to 165 at y = 15, and
        // its tip is at (150, 0). The fill-coloured line, 4 px wide and 1 px longer at each end,
        // paints over the border where the arrow joins the rectangle.
        int center = (left + right) / 2;
        //unpartitioned line
        canvas.drawLine(center - arrowWidth/2 - 1 , padding, center + arrowWidth/2 + 1, padding, fillPaint);
        //arrow line
        canvas.drawLine(center - arrowWidth/2, padding, center, 0, borderPaint);
        canvas.drawLine(center + arrowWidth/2, padding, center, 0, borderPaint);
        //arrow fill path
        arrowPath.reset();
        arrowPath.moveTo(center, 0);
        arrowPath.lineTo(center - arrowWidth/2, padding);
        arrowPath.lineTo(center + arrowWidth/2, padding);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);
    }
}
