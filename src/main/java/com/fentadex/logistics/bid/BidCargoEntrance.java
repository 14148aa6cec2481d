/*
 * Horizontal strip that shows a bid entry point with a numeric badge. The bid field drives
 * refreshState: the strip is shown only for status 1, and the badge shows the count, an overflow
 * style, or nothing. Counts are requested through BidCountLoader or through a LoaderManager
 * loader, and both sets of callbacks are given this view.
 */
package com.fentadex.logistics.bid;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.NumberBadger;

import bidapi.BidCountLoader;
import data.BidInfo;

public class BidCargoEntrance extends LinearLayout {
    BidInfo bid;
    private NumberBadger badger;

    public BidCargoEntrance(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_bid_entrance, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        badger = (NumberBadger) findViewById(R.id.badger_bid);
    }

    public void showBadge(int count) {
        // A zero or negative count hides the badge instead of showing 0.
        if (count <= 0) {
            badger.setVisibility(GONE);
        } else {
            badger.setBadgerNumber(count);
            badger.setVisibility(VISIBLE);
        }
    }

    final void refreshState() {
        if (bid != null && bid.getStatus() == 1) {
            setVisibility(VISIBLE);
            // 1000 表示数量超出，显示溢出样式
            if (bid.getCount() == 1000) {
                badger.setVisibility(VISIBLE);
                badger.showOverflow();
            } else {
                showBadge(bid.getCount());
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void refreshCount() {
        BidCountLoader.load(getContext(), new BidCountCallback(this));
    }

    /**
     * initLoader uses this object's hashCode as the loader id, so repeated calls on the same
     * activity reuse one loader rather than creating another.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new BidLoaderCallbacks(this);

    public BidInfo getBid() {
        return bid;
    }

    public void initLoader(FragmentActivity activity) {
        activity.getSupportLoaderManager()
                .initLoader(loaderCallbacks.hashCode(), null, loaderCallbacks);
    }

    /**
     * Unlike refreshState, this ignores status and count, so any non-null bid makes the strip
     * visible.
     */
    public void updateVisibility() {
        if (bid != null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


}
