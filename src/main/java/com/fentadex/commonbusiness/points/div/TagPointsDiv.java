/*
 * FrameLayout that inflates a tag layout and keeps its tv_text TextView for TagPointsCallback to
 * fill. It stays hidden until a points-text reply with text arrives.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.PointsRequests;
import com.fentadex.commonbusiness.points.PointsTextHelper;

import res.AppResources;

public class TagPointsDiv extends FrameLayout {
    TextView textView;

    public TagPointsDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.LayoutIds.div_tag_points, this);
        textView = (TextView) findViewById(AppResources.ViewIds.tv_text);
        // Hidden from the start, so the tag appears only after refresh gets non-empty text; while
        // points are switched off, it never appears.
        setVisibility(GONE);
    }

    public void refresh(int eventType) {
        if (PointsTextHelper.isPointsEnabled()) {
            PointsRequests.getPointsText(eventType)
                    .enqueue(new TagPointsCallback(this, getContext()));
        }
    }
}
