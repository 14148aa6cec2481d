/*
 * Shows one image full screen. A background thread loads the bitmap named by the "imagePath"
 * extra, the UI thread displays it and hides the loading view, and touching the image closes the
 * screen. The other methods do matrix arithmetic on imageMatrix for fitting, limiting zoom and
 * recentering. limitZoom reads touchMode, minScale and savedMatrix, then recenters; minScale is
 * set only by fitWidth or fitScreen.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.ZoomableImageView;

import image.BitmapLoader;
import listener.OnImageTouchedListener;
import res.R;

import java.math.BigDecimal;

public class ShowImgActivity extends ParentActivity {

	ZoomableImageView imageView;
	Bitmap bitmap;
	DisplayMetrics displayMetrics;

	// We can be in one of 3 states
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final float MAX_SCALE = 4f;
	/**
	 * One of MODE_NONE, MODE_DRAG or MODE_ZOOM; limitZoom clamps only in MODE_ZOOM, restoring
	 * savedMatrix when MAX_SCALE is passed.
	 */
	int touchMode = MODE_NONE;
	int screenWidth;

	// 同时用于拖动和缩放
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// 去到最小的宽高比例
	float minScale;

	// 记录用户按下手指时的开始点
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	// 记录两个手指按下时的距离
	float oldDistance = 1f;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			// bitmap is still null here if loading failed or has not finished.
			bitmap.recycle();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.showimage);
		super.onCreate(savedInstanceState);
		imageView = (ZoomableImageView) this.findViewById(R.id.myImageView);

		// 獲取手機屏幕寬高
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;// 獲取寬度

		loadingView.setVisibility(View.VISIBLE);

	new Thread(new Runnable() {

			@Override
			public void run() {
				// Decoding happens off the main thread, and the result is handed back through
				// runOnUiThread because views may only change there.
				bitmap = BitmapLoader.getInstance().loadBitmap(getIntent().getStringExtra("imagePath"));

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
						loadingView.setVisibility(View.GONE);
					}

				});
			}
		}).start();

		imageView.setOnImageTouchedListener(new OnImageTouchedListener() {

			@Override
			public void onImageTouched() {

				ShowImgActivity.this.finish();
			}
		});
	}

	// 限制最大最小缩放比例
	private void limitZoom() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
		if (touchMode == MODE_ZOOM) {

			// Below the minimum, the matrix is reset to a pure scale, which discards any
			// translation. Above MAX_SCALE, the earlier snapshot is restored instead of clamping.
			if (values[Matrix.MSCALE_X] < minScale) {
				imageMatrix.setScale(minScale, minScale);
			}
			if (values[Matrix.MSCALE_X] > MAX_SCALE) {
				imageMatrix.set(savedMatrix);
			}
		}

		recenterImage();
	}

	// 滿屏效果
	private void fitWidth() {
		// Only shrinks: the ratio is screen width over bitmap width, capped at 11, and applied
		// only when under 1. Example: a 1080 px screen and 2160 px bitmap give 0.5; a 540 px
		// bitmap gives 2.0 and no scaling.
		minScale = Math.min(
				new BigDecimal(displayMetrics.widthPixels).divide(
						new BigDecimal(bitmap.getWidth())).floatValue(),
				11.0f);

		if (minScale < 1.0) {
			imageMatrix.postScale(minScale, minScale);

		}
	}

	// 滿屏效果
	private void fitScreen() {
		// Takes the smaller of the width and height ratios so the whole bitmap fits. Example: a
		// 1080x1920 screen and 2160x1920 bitmap give min(0.5, 1.0) = 0.5.
		minScale = Math.min(
				new BigDecimal(displayMetrics.widthPixels).divide(
						new BigDecimal(bitmap.getWidth())).floatValue(),
				new BigDecimal(displayMetrics.heightPixels).divide(
						new BigDecimal(bitmap.getHeight())).floatValue());

		if (minScale < 1.0) {
			imageMatrix.postScale(minScale, minScale);

		}
	}

	// 实现自动居中（包括图片缩放后）
	private void recenterImage() {

		centerImage(true, true);
	}

	protected void centerImage(boolean horizontal, boolean vertical) {
		// Works on a copy, so measuring the mapped bounds leaves imageMatrix untouched until the
		// single postTranslate at the end.
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, screenWidth - 30, bitmap.getWidth()
				* screenWidth / bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int screenHeight = displayMetrics.heightPixels;// 获取屏幕的高度
			if (BigDecimal.valueOf(height).compareTo(
					BigDecimal.valueOf(screenHeight)) < 0) {
				deltaY = BigDecimal.valueOf(screenHeight - height).divide(
						BigDecimal.valueOf(2 - rect.top)).floatValue();
			} else if (rect.top > 0) {
				// When the image is taller than the screen, a gap at the top is closed by moving
				// up by rect.top. Otherwise, a gap at the bottom is closed by moving down to the
				// view's height.
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				deltaX = BigDecimal.valueOf(screenWidth - width).divide(
						BigDecimal.valueOf(2 - rect.left)).floatValue();
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = BigDecimal.valueOf(screenWidth).subtract(
						BigDecimal.valueOf(rect.right)).floatValue();
			}
		}

		imageMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 计算两个手指间的距离
	 */
	private float getFingerDistance(MotionEvent event) {
		// Euclidean distance between the first two pointers, so the event needs at least two; e.g.
		// (0,0) and (30,40) give 50.
		float x = BigDecimal.valueOf(event.getX(0)).subtract(
				BigDecimal.valueOf(event.getX(1))).floatValue();
		float y = BigDecimal.valueOf(event.getY(0)).subtract(
				BigDecimal.valueOf(event.getY(1))).floatValue();
		return FloatMath.sqrt(BigDecimal.valueOf(x * x)
				.add(BigDecimal.valueOf(y * y)).floatValue());
	}

	/**
	 * 计算两个手指间的中间点
	 */
	private void getMidPoint(PointF point, MotionEvent event) {
		// Averages the first two pointers into the given point; e.g. (100,200) and (300,400) give
		// (200,300).
		float midX = BigDecimal.valueOf(event.getX(0)).add(
				BigDecimal.valueOf(event.getX(1))).floatValue();
		float midY = BigDecimal.valueOf(event.getY(0)).add(
				BigDecimal.valueOf(event.getY(1))).floatValue();
		point.set(BigDecimal.valueOf(midX).divide(BigDecimal.valueOf(2))
				.floatValue(), BigDecimal.valueOf(midY)
				.divide(BigDecimal.valueOf(2)).floatValue());
	}

	public void Close(View view) {
		finish();
	}

}
