/*
 * Points-goods picture view built on LoadableImageView that only supplies its own placeholder. The
 * same drawable is the default and the broken image, and all loading is left to the base class.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fentadex.logistics.R;

/**
 * 积分商品效果图
 */
public class ScoreGoodsImageView extends LoadableImageView {

	public ScoreGoodsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScoreGoodsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScoreGoodsImageView(Context context) {
		super(context);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.ic_default_score_goods;
	}

	@Override
	public int getBrokenImage() {
		return R.drawable.ic_default_score_goods;
	}
}
