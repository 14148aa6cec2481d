/*
 * Plain ListView subclass that keeps the StickyListHeaders setter names, so callers compile
 * unchanged. The listener setters and flag setters only store their arguments, and
 * areHeadersSticky returns the stored flag. No header is drawn here, and scrolling is plain
 * ListView behaviour.
 */
package com.garvimex.mobile.etcsdk.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The record list of the consumption screen, under the name and listener API of the
 * StickyListHeaders library (not on the class path): a plain ListView whose rows show their group
 * header themselves (see adapter.RecordAdapter); the header listeners are kept, and the
 * "sticky" settings only stored.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * Callback types kept with the library's signatures: each gets this list and a header view,
     * plus an offset or an item position and header id.
     */
    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, android.view.View header, int offset);
    }

    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, android.view.View header, int itemPosition, long headerId);
    }

    private OnStickyHeaderChangedListener headerChangedListener;
    private OnStickyHeaderOffsetChangedListener offsetListener;
    /**
     * Defaults to true; areHeadersSticky reports it, but nothing in this class changes its
     * drawing.
     */
    private boolean areHeadersSticky = true;
    private boolean drawingListUnderStickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        headerChangedListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        offsetListener = listener;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
        drawingListUnderStickyHeader = drawUnder;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Passes the listener straight to ListView, with nothing wrapped around it.
        super.setOnScrollListener(l);
    }
}
