/*
 * An image view with its own default placeholder drawable; all loading behaviour is inherited from
 * LoadableImageView.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fentadex.logistics.R;

public class BoxAppImageView extends LoadableImageView {

	public BoxAppImageView(Context context) {
		super(context);
	}

	public BoxAppImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoxAppImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.ic_box_app_default;
	}

}
