/*
 * Draws a centred row of dots, one per adapter item, and tracks the selected page through the
 * pager's page-change callbacks. setViewPager attaches to a pager and reads its current item.
 * After that, onPageSelected updates currentPage and triggers a redraw. onMeasure and onDraw both
 * give each dot a slot four radii wide, so size and layout stay consistent.
 */
package com.fentadex.logistics.common.uis.widgets.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 4dp in pixels, which makes each dot's slot 16dp wide.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x66FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    /**
     * The pager must not be null, because it is used directly. Any previous pager has this
     * listener removed first, so it no longer moves the dots.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int getPageCount() {
        // Zero when no pager or no adapter is set, in which case onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one slot wide even with no pages. For example, 5 pages at density 2 (radius
        // 8px) need 5 * 32 = 160px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(1, getPageCount()) * radius * 4);
        // One dot diameter plus padding and one pixel, e.g. 17px plus padding for an 8px radius.
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 4;
        // Centres the row on the view's width. For example, width 200 with 3 slots of 32px gives
        // (200 - 96) / 2 + 16 = 68 for the first centre, then 100 and 132.
        float left = (getWidth() - count * spacing) / 2 + spacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The dot at currentPage is opaque white; the others are white at 0x66 alpha, about
            // 40%.
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection moves the highlight; scroll offsets are ignored, so the filled dot
        // jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
