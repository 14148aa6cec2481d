/*
 * A tab strip for a ViewPager. init inflates one title item per page into a horizontal
 * LinearLayout and overlays an IndicatorMark bar along the bottom. The pager's owner passes scroll
 * offsets to onScrolled and page changes to onSwitched. IndicatorMark.onDraw turns mSelectedTab
 * and mCurrentScroll into a filled bar that slides under the titles. Clicks, focus and onSwitched
 * all go through setCurrentTab, which moves the selected state and text size and switches the
 * pager. smooth blends title colors between neighbouring tabs during a drag. init must run before
 * the other methods, because it creates the paint, container and mark.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.ColorUtil;

import java.util.List;

public class TitleIndicator extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_LINE_HEIGHT = 4f;//当前按钮下方折线的高度
    private static final float FOOTER_TRIANGLE_HEIGHT = 10f; //三角形的高度
    /**
     * Item ids are baseId plus the tab index, and onClick subtracts baseId to get the index back;
     * for example, the third tab gets id baseId + 2.
     */
    private final int baseId = 0x00FFFF00;
    private ViewPager mViewPager;
    private List<IndicatedViewPager.PageInfo> mTabs;
    /**
     * Latest pixel scroll offset passed to onScrolled, or seeded by IndicatorMark.onLayout before
     * any scroll is reported.
     */
    private int mCurrentScroll = 0;

    private Paint mPaintFooterTriangle;
    private Path mPath = new Path();

    private int mSelectedTab = 0;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private ColorStateList mTextColor;
    private int footerColor;

    private float mFooterTriangleHeight;
    private float mFooterLineHeight;

    private LayoutInflater mInflater;
    private float mWidthPercent;
    private Context mContext;
    private IndicatorMark indicatorMark;
    LinearLayout container;

    // baseId 可以随便起，只要不与下面冲突即可
    private int mCurrID = 0;
    /**
     * Recomputed on every draw as the mark's width divided by the tab count.
     */
    private int mPerItemWidth = 0;

    private int mTotal = 0;
    private IndicatedViewPagerConfig config;

    public TitleIndicator(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * XML attributes give the defaults for colors, text sizes, bar height and width percent;
     * initSettings may later override each of them from the config.
     */
    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_TitleIndicator);
        footerColor = a.getColor(R.styleable.ui_common_TitleIndicator_footerColor, FOOTER_COLOR);
        //可以使用Xml代替
        mTextColor = a.getColorStateList(R.styleable.ui_common_TitleIndicator_textColor);
        mTextSizeNormal = a.getDimension(R.styleable.ui_common_TitleIndicator_textSizeNormal, 0);
        // The selected size falls back to the normal size. A size of 0 makes setTabTextSize and
        // add leave the TextView's own size alone.
        mTextSizeSelected = a.getDimension(R.styleable.ui_common_TitleIndicator_textSizeSelected, mTextSizeNormal);

        mFooterTriangleHeight = a.getDimension(R.styleable.ui_common_TitleIndicator_footerTriangleHeight,
                FOOTER_TRIANGLE_HEIGHT);

        // 占位百分比
        mWidthPercent = a.getInt(R.styleable.ui_common_TitleIndicator_footerWidthPercent, 100);
        // The attribute is an integer percent, turned into a fraction and clamped to [0, 1]; for
        // example, 60 becomes 0.6 and 150 becomes 1.0.
        mWidthPercent = mWidthPercent * 1.0f / 100;
        mWidthPercent = Math.min(Math.max(mWidthPercent, 0.0f), 1.0f);
        a.recycle();
    }

    /**
     * 绘制指示器前可以重置属性
     *
     * @param config 目前支持 页签底部指示图颜色、文字颜色与大小、指示图高度与宽度比例
     */
    private void initSettings(IndicatedViewPagerConfig config) {
        // Each config value replaces the XML value only when set: a color of 0, a null color list
        // and non-positive sizes count as unset, while a bar height of 0 is accepted.
        if (config.getFooterColor() != 0) {
            footerColor = config.getFooterColor();
        }
        if (config.getTextColor() != null) {
            mTextColor = config.getTextColor();
        }
        if (config.getTextSizeNormal() > 0) {
            mTextSizeNormal = config.getTextSizeNormal();
        }
        if (config.getTextSizeSelected() > 0) {
            mTextSizeSelected = config.getTextSizeSelected();
        }
        if (config.getFooterTriangleHeight() >= 0) {
            mFooterTriangleHeight = config.getFooterTriangleHeight();
        }
        if (config.getFooterWidthPercent() > 0) {
            mWidthPercent = config.getFooterWidthPercent();
        }
    }

    /**
     * Must run after initSettings so the paint picks up an overridden footer color; init keeps
     * that order.
     */
    private void initDraw() {
        // 初始化画笔
        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footerColor);

        mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Fresh container and mark on each call, so a repeated init builds new views rather than
        // reusing old ones.
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        indicatorMark = new IndicatorMark(mContext);
    }

    /**
     * Stores the raw offset only; the redraw goes through the overridden invalidate so the mark
     * repaints too.
     */
    public void onScrolled(int offset) {
        mCurrentScroll = offset;
        invalidate();
    }

    /**
     * Does nothing when the position is already selected. Because setCurrentTab updates
     * mSelectedTab before moving the pager, an echo of the same position stops here.
     */
    public synchronized void onSwitched(int position) {
        if (mSelectedTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The mark is a separate child with its own onDraw, so it has to be invalidated explicitly
        // to follow scroll and selection.
        indicatorMark.invalidate();
    }

    public void init(int currentPosition, List<IndicatedViewPager.PageInfo> tabs, ViewPager vp,
                     IndicatedViewPagerConfig config) {
        // Clears the previous container and mark before new ones are added, so calling init again
        // does not stack views.
        removeAllViews();
        this.config = config;
        initSettings(config);
        initDraw();
        LayoutParams container_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, container_params);

        mViewPager = vp;
        this.mTabs = tabs;
        mCurrID = 0;
        // Reset to 0 before items are added, so setCurrentTab deselects a valid child when it
        // first runs.
        mSelectedTab = 0;
        mTotal = mTabs.size();
        for (int i = 0; i < mTotal; i++) {
            add(i, mTabs.get(i));
        }

        // The mark spans the full width and is exactly the bar height tall, pinned to the bottom
        // over the container.
        LayoutParams indicatorMark_params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) mFooterTriangleHeight);
        indicatorMark_params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(indicatorMark, indicatorMark_params);
        // setCurrentTab ignores positions outside the tab count.
        setCurrentTab(currentPosition);
        invalidate();
    }

    /**
     * Shows or hides the tips area of one tab; a missing tab or tips view is ignored.
     */
    void updateChildTips(int tab, boolean needShow) {
        View view = container.getChildAt(tab);
        if (view != null) {
            final View tips = view.findViewById(R.id.tab_title_tips);
            if (tips != null) {
                if (needShow) {
                    tips.setVisibility(VISIBLE);
                } else {
                    tips.setVisibility(GONE);
                }
            }
        }
    }

    private void add(int position, IndicatedViewPager.PageInfo pageInfo) {
        View item = mInflater.inflate(R.layout.layout_ui_common_view_pager_indicator, container, false);
        final TextView mTitle = (TextView) item.findViewById(R.id.tab_title);
        final RelativeLayout mTips = (RelativeLayout) item.findViewById(R.id.tab_title_tips);
        final View divider = item.findViewById(R.id.divider);

        // The divider is hidden on the first item, so dividers appear only between tabs.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        if (config.getDividerBgColor() != 0) {
            divider.setBackgroundColor(config.getDividerBgColor());
        }

        if (mTextColor != null) {
            mTitle.setTextColor(mTextColor);
        }
        if (mTextSizeNormal > 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }
        mTitle.setText(pageInfo.getText());
        mTitle.setCompoundDrawablesWithIntrinsicBounds(
                pageInfo.getIconLeft(),
                pageInfo.getIconTop(),
                pageInfo.getIconRight(),
                pageInfo.getIconBottom()
        );
        // The PageInfo's own tips view is placed inside the item's tips container.
        if (pageInfo.getTips() != null) {
            mTips.addView(pageInfo.getTips());
            mTips.setVisibility(VISIBLE);
        } else {
            mTips.setVisibility(GONE);
        }
        // Post-increment: this item gets the current mCurrID, and the counter moves on for the
        // next item.
        item.setId(mCurrID++ + baseId);
        item.setOnClickListener(this);
        // Inflating with the container as parent but not attaching gives the item
        // LinearLayout.LayoutParams, which makes this cast and the gravity change possible.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(item);
    }

    @Override
    public void onClick(View view) {
        // When smooth text coloring is on, the old tab is set to the normal color and the new tab
        // to the selected color, because smooth() paints fixed colors rather than relying on the
        // color list.
        if (config.isIndicatorClickable()) {
            int i = view.getId() - baseId;
            if (config.isSmoothTextColor()) {
                setChildColor(mSelectedTab, config.getTextColorNormal());
                setChildColor(i, config.getTextColorSelected());
            }
            setCurrentTab(i);
        }
    }

    private int getTabCount() {
        return container.getChildCount();
    }

    class IndicatorMark extends LinearLayout {
        public IndicatorMark(Context context) {
            super(context);
            // Setting a background, even a fully transparent one, lets this LinearLayout run
            // onDraw.
            setBackgroundColor(0x00000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // 初始化为刚开始的状态
            float translationX = 0.0f;
            if (mTotal != 0) {
                // All operands are ints, so the translation is integer-divided. For example, width
                // 1080, 3 tabs, margin 0, selected tab 1 and scroll 1620 give a width of 360 and a
                // translation of (1620 - 1080) / 3 = 180, half a tab to the right.
                mPerItemWidth = getWidth() / mTotal;
                translationX = (mCurrentScroll - mSelectedTab * (getWidth() + mViewPager.getPageMargin())) / mTotal;
            } else {
                // With no tabs, the bar takes the whole width and moves by the raw scroll.
                mPerItemWidth = getWidth();
                translationX = mCurrentScroll;
            }

            // Rewinding reuses the shared Path, so no new one is allocated on each frame.
            mPath.rewind();
            // The unused share of a tab width is split evenly on both sides; for example, a width
            // of 360 at 0.5 leaves 90 on each side and a 180-wide bar.
            float padding = mPerItemWidth * (1 - mWidthPercent) / 2.0F;
            float left = padding + mSelectedTab * mPerItemWidth + translationX;
            float right = (mSelectedTab + 1) * mPerItemWidth - padding + translationX;
            // Despite the field names, the path is a rectangle: its height is
            // mFooterTriangleHeight, it sits mFooterLineHeight above the bottom, and it is shifted
            // down by one pixel.
            float top = getHeight() - mFooterLineHeight - mFooterTriangleHeight;
            float bottom = getHeight() - mFooterLineHeight;
            mPath.moveTo(left, top + 1f);
            mPath.lineTo(right, top + 1f);
            mPath.lineTo(right, bottom + 1f);
            mPath.lineTo(left, bottom + 1f);
            mPath.close();
            canvas.drawPath(mPath, mPaintFooterTriangle);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // If a non-zero tab was preselected before any scroll, the offset is seeded to that
            // page's position so the first draw has no translation; for example, width 1080,
            // margin 0 and tab 2 give 2160, and (2160 - 2160) / 3 = 0.
            if (mCurrentScroll == 0 && mSelectedTab != 0) {
                mCurrentScroll = (mViewPager.getPageMargin() + getWidth()) * mSelectedTab;
            }
        }
    }

    private synchronized void setCurrentTab(int i) {
        // Out-of-range indexes are ignored. Otherwise the old tab loses its selected state and
        // size, the new tab gains them and its tips are hidden, and the pager jumps without
        // animation.
        if (i >= 0 && i < getTabCount()) {
            View oldSelected = container.getChildAt(mSelectedTab);
            oldSelected.setSelected(false);
            setTabTextSize(oldSelected, false);
            mSelectedTab = i;

            View newSelected = container.getChildAt(mSelectedTab);
            newSelected.setSelected(true);
            setTabTextSize(newSelected, true);

            // 设置当前选中的 Tab 没有提示
            final View tips = newSelected.findViewById(R.id.tab_title_tips);
            tips.setVisibility(GONE);

            mViewPager.setCurrentItem(mSelectedTab, false);
            invalidate();
        }
    }

    private void setTabTextSize(View view, boolean isSelected) {
        final TextView textView = (TextView) view.findViewById(R.id.tab_title);
        // A size of 0 means the attribute was never set, so the TextView keeps its current size.
        float size = isSelected ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the indicator itself gains focus, focus is passed to the selected tab. When a tab
        // gains focus, the loop finds its index and selects it.
        if (v == this && hasFocus && getTabCount() > 0) {
            container.getChildAt(mSelectedTab).requestFocus();
            return;
        }
        if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs) {
                if (container.getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    public void smooth(int position, int targetItem, float moveOffset) {

        int normalColor = config.getTextColorNormal();
        int selectedColor = config.getTextColorSelected();
        // Equal arguments mean a drag toward the next tab, so the neighbour is position + 1 and
        // the weight is 1 - offset. Otherwise the neighbour is position - 1 and the weight is the
        // offset. For example, position 1, target 1 and offset 0.25 blend tabs 1 and 2 with a
        // weight of 0.75.
        boolean ltr = position == targetItem;
        int shift = ltr ? position + 1 : position - 1;
        float rightValue = ltr ? 1.0F - moveOffset : moveOffset;

        setChildColor(position, ColorUtil.blendColor(selectedColor, normalColor, rightValue));
        // A neighbour index past either end gives a null child, which setChildColor skips.
        setChildColor(shift, ColorUtil.blendColor(normalColor, selectedColor, rightValue));
    }

    private void setChildColor(int tab, int color) {
        // getChildAt returns null for an index out of range, so such calls change nothing.
        View view = container.getChildAt(tab);
        if (view != null) {
            final TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setTextColor(color);
        }
    }

}
