/*
 * A horizontal tag chip inflated from a layout, pairing a text label with a close icon whose
 * clicks go to a CloseTagClickListener built around this view.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CloseTagView extends LinearLayout {
    public ImageView closeIcon;
    public TextView tagText;
    public OnCloseListener closeListener;
    public View contentView;
    public String place;

    public CloseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_close_tag, this);
        setOrientation(HORIZONTAL);

        closeIcon = (ImageView) findViewById(R.id.icon);
        tagText = (TextView) findViewById(R.id.tag);

        // The listener receives this view, so it can reach closeListener and place.
        closeIcon.setOnClickListener(new CloseTagClickListener(this));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Overloads View.setTag(Object) with a String version that shows the text and keeps it in
     * place, which getPlace returns.
     */
    public void setTag(String tag) {
        tagText.setText(tag);
        place = tag;
    }

    public String getPlace() {
        return place;
    }

    public static interface OnCloseListener {
        void onClose(CloseTagView view, String tag);
    }

}
