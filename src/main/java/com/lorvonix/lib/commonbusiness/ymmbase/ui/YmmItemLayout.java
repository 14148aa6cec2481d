/*
 * A reusable list row that inflates its own child layout and sets up a left icon, main text, right
 * hint, right image, number badge and bottom divider from XML attributes. All attribute handling
 * happens once in the constructor. The public methods afterwards only change text, images or
 * visibility, and never re-apply sizes, colors or margins. Only the constructor taking an
 * AttributeSet is declared.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.NumberBadger;
import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 通用条目样式，可直接用于xml中
 */

public class YmmItemLayout extends FrameLayout {
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvText;
    private TextView tvRightHint;
    private NumberBadger badge;
    private View vBottomLine;

    private static final int LINE_NONE = 0;  // 不显示
    private static final int LINE_FULL = 1;  // 满行展示
    private static final int LINE_MARGIN = 2; // 左边留出间距

    private static final int RIGHT_IMAGE_GONE = 0; // 右侧图片不显示
    private static final int RIGHT_IMAGE_VISIBLE = 1; // 右侧图片可见
    private static final int RIGHT_IMAGE_INVISIBLE = 2; // 右侧图片不可见

    /**
     * Inflating with this view as the root attaches the child layout directly to it, so the
     * findViewById lookups that follow must come after the inflate or they would find nothing.
     */
    public YmmItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_ymm_item_layout, this);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvRightHint = (TextView) findViewById(R.id.tv_right_hint);
        badge = (NumberBadger) findViewById(R.id.num_badge);
        vBottomLine = findViewById(R.id.bottomLine);

        // obtainAttributes reads the attribute set without theme resolution; every value is copied
        // into locals before the array is recycled below.
        TypedArray attributes = context.getResources().obtainAttributes(attrs, R.styleable.YmmItemLayout);
        // Dimensions are read in pixels and divided by density, so setTextSize, which takes scaled
        // pixels by default, gets the number written in XML: the 16dp default at density 3 is
        // 48px, and 48 / 3 gives 16. The -1 defaults for the image ids and the line margin serve
        // as not-set markers.
        float density = getResources().getDisplayMetrics().density;

        // 左侧图片
        int leftImageResId = attributes.getResourceId(R.styleable.YmmItemLayout_ymmLeftImage, -1);
        // 右侧图片
        int rightImageResId = attributes.getResourceId(R.styleable.YmmItemLayout_ymmRightImage, -1);
        // 左侧文字
        String mItemText = attributes.getString(R.styleable.YmmItemLayout_ymmItemText);
        // 左侧文字字号
        float mItemTextSize = attributes.getDimension(R.styleable.YmmItemLayout_ymmItemTextSize, 16 * density) / density;
        // 右侧提示文字
        String mRightHint = attributes.getString(R.styleable.YmmItemLayout_ymmRightHint);
        // 右侧提示文字字号
        float mRightHintTextSize = attributes.getDimension(R.styleable.YmmItemLayout_ymmRightHintTextSize, 14 * density) / density;
        // 右侧提示文字颜色
        int mRightHintTextColor = attributes.getColor(R.styleable.YmmItemLayout_ymmRightHintTextColor,
                ContextCompat.getColor(context, R.color.textColorThirdary));
        // 底部横线
        int mBottomLine = attributes.getInt(R.styleable.YmmItemLayout_ymmBottomLine, LINE_NONE);
        // 右侧图片可见性
        int mRightImageVisibility = attributes.getInt(R.styleable.YmmItemLayout_ymmRightImageVisibility, RIGHT_IMAGE_VISIBLE);
        // 底部线Margin
        float mLineMargin = attributes.getDimension(R.styleable.YmmItemLayout_ymmBottomLineLeftMargin, -1);

        attributes.recycle();

        // With no left image the icon keeps whatever visibility the inflated layout gives it.
        if (leftImageResId != -1) {
            ivLeft.setImageResource(leftImageResId);
            ivLeft.setVisibility(View.VISIBLE);
        }

        if (rightImageResId != -1) {
            ivRight.setImageResource(rightImageResId);
        }

        // Size is applied only together with text, so ymmItemTextSize without ymmItemText has no
        // effect.
        if (!TextUtils.isEmpty(mItemText)) {
            tvText.setText(mItemText);
            tvText.setTextSize(mItemTextSize);
        }

        // The hint's size and color are set only here; setRightHint later changes its text and
        // visibility alone.
        if (!TextUtils.isEmpty(mRightHint)) {
            tvRightHint.setVisibility(View.VISIBLE);
            tvRightHint.setText(mRightHint);
            tvRightHint.setTextSize(mRightHintTextSize);
            tvRightHint.setTextColor(mRightHintTextColor);
        }

        // LINE_MARGIN indents the divider by the configured margin, or by 46 when none is given,
        // both passed through DensityUtil.dip2px; unknown values hide the line like LINE_NONE.
        switch (mBottomLine) {
            case LINE_MARGIN:
                vBottomLine.setVisibility(View.VISIBLE);
                LayoutParams lp = (FrameLayout.LayoutParams) vBottomLine.getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(context, mLineMargin != -1 ? mLineMargin : 46);
                lp.rightMargin = 0;
                vBottomLine.setLayoutParams(lp);
                break;
            case LINE_FULL:
                vBottomLine.setVisibility(View.VISIBLE);
                break;
            case LINE_NONE:
            default:
                vBottomLine.setVisibility(View.GONE);
                break;
        }

        // Values outside the three constants fall back to VISIBLE, the same as the attribute
        // default.
        switch (mRightImageVisibility) {
            case RIGHT_IMAGE_VISIBLE:
                ivRight.setVisibility(View.VISIBLE);
                break;
            case RIGHT_IMAGE_INVISIBLE:
                ivRight.setVisibility(View.INVISIBLE);
                break;
            case RIGHT_IMAGE_GONE:
                ivRight.setVisibility(View.GONE);
                break;
            default:
                ivRight.setVisibility(View.VISIBLE);
                break;
        }

        // Runs after the line switch, so a given ymmBottomLineLeftMargin forces the divider
        // visible even with LINE_NONE and replaces any LINE_MARGIN indent with its raw pixel
        // value: a 30px margin ends as leftMargin 30 whatever ymmBottomLine says.
        if (mLineMargin != -1) {
            vBottomLine.setVisibility(View.VISIBLE);
            LayoutParams lp = (FrameLayout.LayoutParams) vBottomLine.getLayoutParams();
            lp.leftMargin = (int) mLineMargin;
            lp.rightMargin = 0;
            vBottomLine.setLayoutParams(lp);
        }

    }

    // 设置左侧图片
    public void setLeftImage(int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps only the drawable; the visibility set earlier stays as it was.
     */
    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
    }

    public void setRightImageGone() {
        ivRight.setVisibility(View.GONE);
    }

    /**
     * Only toggles visibility; a left margin set from XML remains, so the line spans full width
     * only when none was configured.
     */
    public void setFullBottomLine() {
        vBottomLine.setVisibility(View.VISIBLE);
    }

    public void setGoneBottomLine() {
        vBottomLine.setVisibility(View.GONE);
    }

    public void setItemText(String itemText) {
        tvText.setText(itemText);
    }

    // 设置右侧的提示文字
    public void setRightHint(String rightHint) {
        // Null or empty text hides the hint instead of leaving an empty view in the row.
        if (!TextUtils.isEmpty(rightHint)) {
            tvRightHint.setVisibility(View.VISIBLE);
            tvRightHint.setText(rightHint);
        } else {
            tvRightHint.setVisibility(View.GONE);
        }
    }

    // 右侧红点提示
    public void showRightDot() {
        badge.setVisibility(View.VISIBLE);
        badge.showDot();
    }

    public void showRightDot(int num) {
        badge.setVisibility(View.VISIBLE);
        badge.setBadgerNumber(num);
    }

    public void hideRightDot() {
        badge.setVisibility(View.GONE);
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }


    public void showItemContent() {
        ivLeft.setVisibility(View.VISIBLE);
        tvText.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the icon and text reserved, so the rest of the
     * row does not shift; showItemContent undoes it.
     */
    public void hideItemContent() {
        ivLeft.setVisibility(INVISIBLE);
        tvText.setVisibility(INVISIBLE);
    }
}
