/*
 * getCount reports one row whose view is a freshly inflated empty layout that subclasses fill in
 * bindEmptyLayout, then sized to the width and height given to setEmptySize.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentadex.logistics.common.R;

/**
 * 这个类用于listView中无数据时
 * 让 empty 屏幕填满listView
 */

public abstract class EmptyAdapter extends BaseAdapter {
    private int emptyWidth;
    private int emptyHeight;
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates anew on every call, ignoring the recycled view passed in.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xwempty_adapter, viewGroup, false);
        XwEmptyLayout emptyLayout = (XwEmptyLayout) view.findViewById(R.id.empty);
        bindEmptyLayout(emptyLayout);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Both sizes are 0 until setEmptySize is called, so it should be called before the list
        // lays out this row.
        layoutParams.width = emptyWidth;
        layoutParams.height = emptyHeight;
        return view;
    }

    public void setEmptySize(int width, int height){
        emptyWidth = width;
        emptyHeight = height;
    }

    public abstract void bindEmptyLayout (XwEmptyLayout emptyLayout);

}
