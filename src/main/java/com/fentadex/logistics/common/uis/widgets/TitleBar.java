/*
 * A title bar that inflates its layout into itself and keeps references to the left and right
 * button parts, title and subtitle; every setter works on those child views. setLeftButton and
 * setRightButton show either an icon or a text. The click listener goes on the enclosing
 * container, so the whole side area responds.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {
    private TextView titleView;
    private TextView subTitleView;
    private View titleContainer;
    private View leftContainer;
    private View rightContainer;
    private ImageView rightImage;
    private TextView rightText;
    private ImageView leftImage;
    private TextView leftText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflation and lookups run in the constructor, so the fields are set before any setter is
        // called. The casts expect the layout's ids to be of these view types.
        View.inflate(context, R.layout.layout_new_title_bar, this);

        leftText = (TextView) findViewById(R.id.text_left);
        leftImage = (ImageView) findViewById(R.id.image_left);

        rightText = (TextView) findViewById(R.id.text_right);
        rightImage = (ImageView) findViewById(R.id.image_right);

        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);

        titleContainer = findViewById(R.id.title_container);

        leftContainer = findViewById(R.id.left_container);
        rightContainer = findViewById(R.id.right_container);
    }


    public void setLeftButton(@DrawableRes int icon, @Nullable CharSequence text, OnClickListener listener) {
        // Empty or null text selects the icon and hides the text; otherwise the text is shown and
        // the icon argument is ignored.
        if (TextUtils.isEmpty(text)) {
            leftImage.setVisibility(VISIBLE);
            leftText.setVisibility(GONE);
            leftImage.setImageResource(icon);
        }else {
            leftText.setVisibility(VISIBLE);
            leftImage.setVisibility(GONE);
            leftText.setText(text);
        }
        // Replaces any earlier listener on this side.
        leftContainer.setOnClickListener(listener);
    }

    public void setRightButton(@DrawableRes int icon, @Nullable CharSequence text, OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            rightImage.setImageResource(icon);
        }else {
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            rightText.setText(text);
        }
        rightContainer.setOnClickListener(listener);
    }


    public void setTitle(CharSequence title) {
        // Made visible before setting the text, so it shows even if it was hidden before.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setRightText(String text) {
        // Changes only the text, not which of icon and text is visible. It appears only if the
        // text view is already visible, e.g. after setRightButton with non-empty text.
        rightText.setText(text);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }


    public void setRightImg(@DrawableRes int res) {
        rightImage.setImageResource(res);
    }

    public void setLeftImg(@DrawableRes int res) {
        leftImage.setImageResource(res);
    }

    public void setSubTitle(CharSequence title) {
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(title);
    }

    public void setLeftBtnVisibility(int visibility) {
        // Takes VISIBLE, INVISIBLE or GONE and applies it to the whole side: icon, text and click
        // area.
        leftContainer.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        rightContainer.setVisibility(visibility);
    }

}
