/*
 * Shows the choices in a ListView by wrapping a WheelViewAdapter in a BaseAdapter, and uses the
 * same adapter type as change listener. A row tap goes through onItemClick to setCurrentItem,
 * which stores the index, scrolls the list to it and tells the listeners only when the index
 * really changed. setViewAdapter must be called before setCurrentItem, because without an adapter
 * every index is ignored.
 */
package com.fentadex.logistics.verify.widget.wheels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of choices with one current item; tapping a row makes it current and tells the
 * changing listeners.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
    /**
     * Null until setViewAdapter is called; while null, setCurrentItem does nothing.
     */
    private WheelViewAdapter viewAdapter;
    private final List<WheelViewAdapter> changingListeners = new ArrayList<>();
    /**
     * Starts at 0, even before an adapter is set or when the list is empty.
     */
    private int currentItem;

    public WheelView(Context context) {
        super(context);
        // The view handles its own row taps, turning them into setCurrentItem calls.
        setOnItemClickListener(this);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setViewAdapter(final WheelViewAdapter adapter) {
        viewAdapter = adapter;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                // getItem returns the position itself; rows are built by adapter.getItemView, so
                // no item object is needed.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getItemView(position, convertView, parent);
            }
        });
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(WheelViewAdapter listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range positions are ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getCount()) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // setSelection runs even when the index is unchanged, so the row is scrolled into view
        // again.
        setSelection(index);
        // With current item 2, setCurrentItem(2) only reselects the row; setCurrentItem(5) calls
        // onChanged(this, 2, 5) on each listener in the order they were added.
        if (old != index) {
            for (WheelViewAdapter l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setCurrentItem(position);
    }
}
