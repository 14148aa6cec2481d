/*
 * Row view that inflates a fixed layout with left and right images, main text, a right-hand hint,
 * a number badge and a bottom divider, then applies the YmmItemLayout XML attributes once in the
 * constructor. The left image and hint appear only when their attribute is given; the right image
 * and divider follow integer mode attributes. Public methods later change the same child views
 * without re-reading attributes.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.util.DensityUtil;

public class YmmItemLayout extends FrameLayout {

    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView itemTextView;
    private TextView rightHintView;
    private NumberBadger badgeView;
    private View bottomLineView;

    /**
     * Values of the ymmRightImageVisibility attribute; any other value acts as IMAGE_VISIBLE.
     */
    private static final int IMAGE_GONE = 0;
    private static final int IMAGE_VISIBLE = 1;
    private static final int IMAGE_INVISIBLE = 2;

    /**
     * Values of the ymmBottomLine attribute; any other value acts as LINE_GONE.
     */
    private static final int LINE_GONE = 0;
    private static final int LINE_VISIBLE = 1;
    private static final int LINE_MARGIN = 2;

    public YmmItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_ymm_item_layout, this);
        leftImageView = (ImageView) findViewById(R.id.iv_left);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        itemTextView = (TextView) findViewById(R.id.tv_text);
        rightHintView = (TextView) findViewById(R.id.tv_right_hint);
        badgeView = (NumberBadger) findViewById(R.id.num_badge);
        bottomLineView = findViewById(R.id.bottomLine);

        // Values are read only from the XML attribute set, without theme or style resolution.
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YmmItemLayout);
        float density = getResources().getDisplayMetrics().density;

        // -1 marks an absent image attribute, leaving that image as inflated.
        int leftImage = ta.getResourceId(R.styleable.YmmItemLayout_ymmLeftImage, -1);
        int rightImage = ta.getResourceId(R.styleable.YmmItemLayout_ymmRightImage, -1);
        String itemText = ta.getString(R.styleable.YmmItemLayout_ymmItemText);
        // getDimension returns pixels, so dividing by density gives back the plain number
        // setTextSize treats as sp; e.g. the 18 default at density 3 is 54 px and comes back as
        // 18.
        float itemTextSize = ta.getDimension(R.styleable.YmmItemLayout_ymmItemTextSize, 18 * density) / density;
        String rightHint = ta.getString(R.styleable.YmmItemLayout_ymmRightHint);
        float rightHintTextSize = ta.getDimension(R.styleable.YmmItemLayout_ymmRightHintTextSize, 12 * density) / density;
        int rightHintTextColor = ta
                .getColor(R.styleable.YmmItemLayout_ymmRightHintTextColor,
                        ContextCompat.getColor(context, R.color.textColorThirdary));

        // visible
        int line = ta.getInt(R.styleable.YmmItemLayout_ymmBottomLine, 0);
        int rightImageVisiblity = ta.getInt(R.styleable.YmmItemLayout_ymmRightImageVisibility, IMAGE_VISIBLE);
        // -1 marks an absent margin; a given value arrives in pixels.
        float bottomLineLeftMargin = ta.getDimension(R.styleable.YmmItemLayout_ymmBottomLineLeftMargin, -1);

        ta.recycle();

        if (leftImage != -1) {
            leftImageView.setImageResource(leftImage);
            leftImageView.setVisibility(VISIBLE);
        }
        if (rightImage != -1) {
            rightImageView.setImageResource(rightImage);
        }
        // Size is applied only together with non-empty text, so a size attribute alone has no
        // effect.
        if (!TextUtils.isEmpty(itemText)) {
            itemTextView.setText(itemText);
            itemTextView.setTextSize(itemTextSize);
        }
        // Colour and size are applied only when a hint is given.
        if (!TextUtils.isEmpty(rightHint)) {
            rightHintView.setVisibility(VISIBLE);
            rightHintView.setText(rightHint);
            rightHintView.setTextSize(rightHintTextSize);
            rightHintView.setTextColor(rightHintTextColor);
        }
        switch (line) {
            case LINE_GONE:
                bottomLineView.setVisibility(GONE);
                break;
            case LINE_VISIBLE:
                bottomLineView.setVisibility(VISIBLE);
                break;
            // Left margin is the attribute value when given, else 46, passed through
            // DensityUtil.dip2px; the right margin is zeroed.
            case LINE_MARGIN:
                bottomLineView.setVisibility(VISIBLE);
                LayoutParams params = (LayoutParams) bottomLineView.getLayoutParams();
                params.leftMargin = DensityUtil.dip2px(context,
                        (bottomLineLeftMargin != -1) ? bottomLineLeftMargin : 46);
                params.rightMargin = 0;
                bottomLineView.setLayoutParams(params);
                break;
            default:
                bottomLineView.setVisibility(GONE);
                break;
        }

        switch (rightImageVisiblity) {
            case IMAGE_GONE:
                rightImageView.setVisibility(GONE);
                break;
            case IMAGE_VISIBLE:
                rightImageView.setVisibility(VISIBLE);
                break;
            case IMAGE_INVISIBLE:
                rightImageView.setVisibility(INVISIBLE);
                break;
            default:
                rightImageView.setVisibility(VISIBLE);
                break;
        }

        // Runs after the line switch, so a given margin shows the divider even for LINE_GONE and
        // overwrites any LINE_MARGIN margin with the raw pixel value; e.g. 16dp at density 2
        // becomes leftMargin 32.
        if (bottomLineLeftMargin != -1) {
            bottomLineView.setVisibility(VISIBLE);
            LayoutParams params = (LayoutParams) bottomLineView.getLayoutParams();
            params.leftMargin = (int) bottomLineLeftMargin;
            params.rightMargin = 0;
            bottomLineView.setLayoutParams(params);
        }
    }

    public void setLeftImage(int pic) {
        leftImageView.setImageResource(pic);
        leftImageView.setVisibility(VISIBLE);
    }

    public void setRightImage(int imageRes){
        rightImageView.setImageResource(imageRes);
    }

    public void hideRightImage() {
        rightImageView.setVisibility(GONE);
    }

    public void showBottomLine() {
        bottomLineView.setVisibility(VISIBLE);
    }

    public void hideBottomLine() {
        bottomLineView.setVisibility(GONE);
    }

    public void setItemText(String content) {
        itemTextView.setText(content);
    }

    /**
     * Empty or null text hides the hint instead of showing a blank one.
     */
    public void setRightHint(String rightHint) {
        if (!TextUtils.isEmpty(rightHint)){
            rightHintView.setVisibility(VISIBLE);
            rightHintView.setText(rightHint);
        }else {
            rightHintView.setVisibility(GONE);
        }
    }

    /**
     * Makes the badge visible in its dot form through showDot.
     */
    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
        badgeView.showDot();
    }

    public void showBadgeNumber(int number) {
        badgeView.setVisibility(VISIBLE);
        badgeView.setBadgerNumber(number);
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public void showLeftImageAndText(){
        leftImageView.setVisibility(VISIBLE);
        itemTextView.setVisibility(VISIBLE);
    }

    public void hideLeftImageAndText(){
        // INVISIBLE keeps the space these views take, so the rest of the row does not shift.
        leftImageView.setVisibility(INVISIBLE);
        itemTextView.setVisibility(INVISIBLE);
    }
}
