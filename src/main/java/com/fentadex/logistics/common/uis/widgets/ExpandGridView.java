/*
 * GridView that measures itself tall enough to show every row and writes that height into its
 * layout params, so inside a scrolling parent it shows all of its children rather than scrolling.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 一个简单的GridView
 * 
 * 除了GridView原本的功能还新增了
 * 
 * 显示不滑动，GridView将会把它所有的子控件显示出来
 */

public class ExpandGridView extends GridView {

  public ExpandGridView(Context context) {
    this(context, null);
  }

  public ExpandGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec is replaced by AT_MOST with a very large bound, so GridView measures the
    // full height of every row instead of being limited by the parent.
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    // getLayoutParams() must be non-null when measure runs; setting the measured height here makes
    // the parent lay the grid out at its full height.
    getLayoutParams().height = getMeasuredHeight();
  }
}
