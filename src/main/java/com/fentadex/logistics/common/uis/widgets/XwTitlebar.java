/*
 * Title bar inflated from layout_xwtitlebar, with a left part, a center part and two right parts,
 * each a RelativeLayout holding an image and/or text. The constructor reads only the title text
 * color attribute, defaulting to textColorPrimary, and looks up every child view once. Setters
 * then fill in text or icons, attach click listeners, and control visibility. Listeners usually go
 * on a whole part rather than on the image or text inside it. setCenterViewOverlay can put a
 * custom view in the center in place of the title, and setTitle shows the title text again.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;

/**
 * Titlebar
 * 备注：里面的三个part(左中右)都是relativelayout，可以有很好的扩展性
 */

public class XwTitlebar extends RelativeLayout {
    private RelativeLayout leftPart;
    private ImageView leftImage;
    private TextView leftText;

    private RelativeLayout centerPart;
    private TextView titleText;

    private RelativeLayout rightPart;
    private TextView rightText;
    private ImageView rightImage;

    private RelativeLayout rightPart2;
    private TextView rightText2;
    private ImageView rightImage2;

    public XwTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_xwtitlebar, this);

        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);


        int titleColor = a.getColor(R.styleable.XwTitlebar_titleTextColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        // Recycled right after reading the only attribute this bar uses, before the child lookups.
        a.recycle();

        leftImage = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        leftPart = (RelativeLayout) findViewById(R.id.rl_left);
        rightPart = (RelativeLayout) findViewById(R.id.rl_right);
        centerPart = (RelativeLayout) findViewById(R.id.rl_center);

        rightPart2 = (RelativeLayout) findViewById(R.id.rl_right2);
        rightText2 = (TextView) findViewById(R.id.tv_right2);
        rightImage2 = (ImageView) findViewById(R.id.iv_right2);

        titleText.setTextColor(titleColor);
    }

    /**
     * A disabled right part still consumes touches but does not run its click listener. setEnabled
     * on the part does not change the enabled state of its children.
     */
    public void setRightPartEnable(boolean enable) {
        rightPart.setEnabled(enable);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        // The title is made visible again in case setCenterViewOverlay hid it earlier.
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
        // 中间view的子view数目大于1时，隐藏第二个子view
        if (centerPart.getChildCount() > 1) {
            // Only the child at index 1 is hidden. Further views added by repeated overlay calls
            // sit at higher indexes and remain visible.
            centerPart.getChildAt(1).setVisibility(GONE);
        }
    }

    /**
     * A null view is ignored. Each call appends another child to the center part, so repeated
     * calls stack views rather than replace them.
     */
    public void setCenterViewOverlay(View centerView) {
        if (centerView != null) {
            centerPart.addView(centerView);
            titleText.setVisibility(View.GONE);
        }
    }


    public void setLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden part takes no space in the bar.
        leftPart.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        rightPart.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置左边的文字
     */
    public void setLeftText(String leftString, OnClickListener onClickListener) {
        leftText.setText(leftString);
        // With a null listener, the part keeps any listener set earlier. setLeftImageListener
        // instead passes the listener through as given, null included.
        if (onClickListener != null) {
            leftPart.setOnClickListener(onClickListener);
        }
    }

    /**
     * Takes a color resource id and resolves it with ContextCompat. setTitleTextColor, by
     * contrast, takes an already resolved color value.
     */
    public void setLeftTextColor(@ColorRes int color) {
        leftText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setRightTextColor(@ColorRes int color) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), color));
    }


    /**
     * 设置右边的文字
     */
    public void setRightText(String rightString, OnClickListener onClickListener) {

        rightText.setText(rightString);
        if (onClickListener != null) {
            rightPart.setOnClickListener(onClickListener);
        }
    }


    /**
     * Same as setRightText; the text and listener are applied to the right part.
     */
    public void setRightButton(String rightString, OnClickListener onClickListener) {
        setRightText(rightString, onClickListener);
    }

    /**
     * 设置左部分区域显示的图标
     */
    public void setLeftImageListener(int leftImgResId, OnClickListener onClickListener) {

        leftImage.setImageResource(leftImgResId);
        leftPart.setOnClickListener(onClickListener);
    }

    public void setLeftImage(int leftImgResId) {

        leftImage.setImageResource(leftImgResId);
    }

    /**
     * 设置右边的图标
     */
    public void setRightImageListener(int rightImgResId, OnClickListener onClickListener) {

        rightImage.setImageResource(rightImgResId);
        rightPart.setOnClickListener(onClickListener);

    }

    /**
     * 设置另外一个右边的图标
     */
    public void setRightImage2Listener(int rightImgResId, OnClickListener onClickListener) {

        // Here the listener goes on the image itself, not on rightPart2, so only the icon area
        // responds to taps.
        rightImage2.setImageResource(rightImgResId);
        rightImage2.setOnClickListener(onClickListener);

    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), unlike the boolean setters
     * above.
     */
    public void setRightVisibility2(int visibility) {
        rightPart2.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        this.leftPart.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        this.rightPart.setVisibility(visibility);
    }


    public View getRightPart() {
        return rightPart;
    }

    public void setLeftBack(Activity activity) {
        // Puts the back icon in the left part and hands this bar and the activity to
        // TitlebarBackClickListener as the click handler.
        setLeftImageListener(R.drawable.nav_btn_back, new TitlebarBackClickListener(this, activity));
    }

    public void setCrmLeftBack(Activity activity) {
        // Same as setLeftBack, but uses the icon_crm_back drawable and TitlebarCloseClickListener.
        setLeftImageListener(R.drawable.icon_crm_back, new TitlebarCloseClickListener(this, activity));
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }
}
