/*
 * Lays out its children inside a rounded-rectangle outline with a small triangular pointer on the
 * top edge, like a bubble pointing up at an anchor. init adds a fixed 15-pixel inset to the
 * padding so children stay clear of the outline and pointer. setAnchorRect decides where the
 * pointer sits, and setBackgroundColor changes the fill paint rather than the view background.
 * onDraw uses the inset both as the outline margin and as the pointer height.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BorderView extends LinearLayout {
    private Paint strokePaint; // 绘制边框的画笔
    private Paint fillPaint; // 绘制填充色的画笔
    private int padding = 15; // 默认留空15
    private Path arrowPath; // 三角形
    private RectF borderRect; // 边框的RectF

    private int arrowWidth = 30; // 三角形宽度
    private float cornerRadius; // 圆角半径

    private int anchorLeft = 0;
    private int anchorTop = 0;
    private int anchorRight = 0;
    private int anchorBottom = 0;

    public BorderView(Context context) {
        super(context);
        init(context);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        borderRect = new RectF();
        // The inset is added on top of any padding already set from XML.
        setPadding(padding + getPaddingLeft(), padding + getPaddingTop(), padding + getPaddingRight(),
                padding + getPaddingBottom());
        // A LinearLayout skips onDraw unless told it draws itself.
        setWillNotDraw(false);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(R.color.orange));
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(20);
        strokePaint.setStyle(Paint.Style.STROKE); // 设置为空心

        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.transparent));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(4);

        arrowPath = new Path();

        cornerRadius = getContext().getResources().getDimension(R.dimen.round_rect_default_radius);
    }

    /**
     * Only the horizontal centre of the rect is used; it shows at the next draw, since nothing is
     * invalidated here.
     */
    public void setAnchorRect(Rect rect) {
        this.anchorLeft = rect.left;
        this.anchorTop = rect.top;
        this.anchorRight = rect.right;
        this.anchorBottom = rect.bottom;
    }

    public void setContentView(View view) {
        addView(view);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The fill starts transparent; postInvalidate lets this be called from any thread.
        fillPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int left = 0;
        final int top = 0;
        final int right = left + getMeasuredWidth();
        final int bottom = top + getMeasuredHeight();

        // The outline is inset by padding on all sides, leaving the top strip free for the arrow.
        borderRect.set(left + padding, top + padding, right - padding, bottom - padding);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, strokePaint);

        // top直线 条空洞
        final int anchorX = (anchorLeft + anchorRight) / 2;
        // Paints over the outline's top edge under the arrow base with the fill paint, one pixel
        // wider on each side; with an opaque fill colour this hides that stretch of border.
        // Example: anchor 100 to 200 gives anchorX 150, covering x 134 to 166 at y 15.
        canvas.drawLine(anchorX - arrowWidth / 2 - 1, top + padding, anchorX + arrowWidth / 2 + 1, top + padding,
                fillPaint);

        // The arrow sides run from the base ends (135, 15) and (165, 15) to the apex (150, 0) in
        // that example.
        canvas.drawLine(anchorX - arrowWidth / 2, top + padding, anchorX, top, strokePaint);
        canvas.drawLine(anchorX + arrowWidth / 2, top + padding, anchorX, top, strokePaint);

        arrowPath.reset();
        arrowPath.moveTo(anchorX, top);
        arrowPath.lineTo(anchorX - arrowWidth / 2, top + padding);
        arrowPath.lineTo(anchorX + arrowWidth / 2, top + padding);
        arrowPath.close();

        // Fills the triangle with the fill colour so it joins the body of the bubble.
        canvas.drawPath(arrowPath, fillPaint);
    }
}
