/*
 * Crop editor. viewRect is a fixed frame with the output's aspect ratio, centred in the view.
 * cropRect is the image's current on-screen box and is used as the drawable's bounds. A drag moves
 * cropRect, a pinch scales it, and releasing the touch snaps it back over the frame. onDraw dims
 * everything outside the frame. getCroppedBitmap renders the view and cuts out the part inside the
 * frame at the output size, and rotateImage swaps in a rotated bitmap.
 */
package com.fentadex.logistics.common.ui.widget.compileImg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Displays an image that can be dragged, zoomed and rotated behind a fixed
 * cropping border; all the image outside the cropping border is still
 * visible to the user, dimmed.
 */
@SuppressLint("NewApi")
public class CropScaleImageView extends View {

	private Context context;

	private Drawable drawable;
	private CropOverlay overlay;

	private float lastX = 0;
	private float lastY = 0;

	private float pinchX1 = 0;
	private float pinchY1 = 0;
	private float pinchX2 = 0;
	private float pinchY2 = 0;

	/**
	 * Touch state: a second pointer moves DRAG to PINCH_START and records both pointers, the next
	 * multi-pointer event moves to PINCH, and any single-pointer event returns to DRAG.
	 */
	private final int MODE_DRAG = 1;
	private final int MODE_PINCH_START = 2;
	private final int MODE_PINCH = 3;
	private int touchMode = MODE_DRAG;

	private final int defaultWidth = 300;
	private final int defaultHeight = 300;

	private int outputWidth = 300;
	private int outputHeight = 300;
	private float aspectRatio = 0;

	/**
	 * Zoom limits are taken relative to imageRect's width, the size chosen at layout.
	 */
	private final float maxScale = 5.0f;
	private final float minScale = 0.333333f;

	/**
	 * imageRect is the image box from the first layout, cropRect is the current image box, and
	 * viewRect is the crop frame.
	 */
	private Rect imageRect = new Rect();
	private Rect cropRect = new Rect();
	private Rect viewRect = new Rect();



	private boolean needsLayout = true;

	public CropScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public CropScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Initializes view.
	 */
	private void init(Context context) {
		this.context = context;
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		overlay = new CropOverlay(context);
	}

	/**
	 * Sets image to the view.
	 */
	public void setImage(Drawable drawable,int width,int height) {
		// The width and height give the output size in pixels for getCroppedBitmap; read as dp,
		// they also set the frame size. The frame itself is worked out on the next draw.
		this.drawable = drawable;
		this.outputWidth = width;
		this.outputHeight = height;
		needsLayout = true;
		invalidate();
	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The mode is updated before the action switch, so scaling only starts from the second
		// multi-pointer event, after the reference points have been recorded.
		if(event.getPointerCount() > 1) {
			if (touchMode == MODE_DRAG) {
				touchMode = MODE_PINCH_START;
				pinchX1 = event.getX(0);
				pinchY1 = event.getY(0);
				pinchX2 = event.getX(1);
				pinchY2 = event.getY(1);
			} else if (touchMode == MODE_PINCH_START) {
				touchMode = MODE_PINCH;
			}
		} else {
			// Leaving a pinch resets lastX and lastY to the remaining pointer, so the first drag
			// step does not jump.
			if(touchMode == MODE_PINCH_START || touchMode == MODE_PINCH) {
				pinchX1 = 0; pinchY1 = 0;
				pinchX2 = 0; pinchY2 = 0;
				lastX = event.getX();
				lastY = event.getY();
			}
			touchMode = MODE_DRAG;
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastX = event.getX();
				lastY = event.getY();
			} break;
			case MotionEvent.ACTION_MOVE:
			{
				if(touchMode == MODE_PINCH) {
					float x1 = event.getX(0);
					float y1 = event.getY(0);
					float x2 = event.getX(1);
					float y2 = event.getY(1);
					float deltaX0 = Math.abs(pinchX2 - pinchX1);
					float deltaY0 = Math.abs(pinchY2 - pinchY1);
					float deltaX1 = Math.abs(x2 - x1);
					float deltaY1 = Math.abs(y2 - y1);
					float scaleRene;
					// The scale comes from whichever axis changed its pointer spread more. For
					// example, spreads of 100 to 150 px horizontally and 80 to 90 px vertically
					// give 150/100 = 1.5.
					boolean needSetX = (Math.abs(deltaY1-deltaY0)>Math.abs(deltaX1-deltaX0));
					if(needSetX) {
						scaleRene = deltaY1/deltaY0;
					} else {
						scaleRene = deltaX1/deltaX0;
					}

					int centerX = cropRect.centerX();
					int centerY = cropRect.centerY();
					// The box keeps its centre. For example, a width of 600 at scale 1.5 becomes
					// 900, and at aspect ratio 1.5 the height becomes 600, before the width is
					// limited to between 0.333 and 5 times imageRect's width.
					int newWidth = (int) (cropRect.width() * scaleRene);
					int newHeight = (int) (newWidth / aspectRatio);

					float scaleValue = newWidth  / (float)imageRect.width();
					if(scaleValue >= maxScale) {
						newWidth = (int)(imageRect.width() * maxScale);
						newHeight = (int) (newWidth / aspectRatio);
					} else if(scaleValue <= minScale) {
						newWidth = (int)(imageRect.width() * minScale);
						newHeight = (int) (newWidth / aspectRatio);
					}

					// shrinking below the crop border is ignored and keeps the previous pinch reference
					if(scaleRene < 1 && (newWidth < viewRect.width() || newHeight < viewRect.height())) {
						break;
					}
					cropRect.set(centerX - newWidth / 2, centerY - newHeight / 2, centerX + newWidth / 2, centerY + newHeight / 2);
					invalidate();

					pinchX1 = x1;
					pinchY1 = y1;
					pinchX2 = x2;
					pinchY2 = y2;
				} else if(touchMode  == MODE_DRAG){

					int deltaX = (int)(event.getX() - lastX) ;
					int deltaY = (int)(event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();

					// Only when the image is wider or taller than the frame: a step that would
					// bring an edge to or past the matching frame edge is dropped entirely on that
					// axis, not shortened.
					if(cropRect.width() > viewRect.width() || cropRect.height() > viewRect.height()) {
						if (deltaX >= 0 && cropRect.left + deltaX >= viewRect.left) {
							deltaX = 0;
						}
						if (deltaX <= 0 && cropRect.right + deltaX <= viewRect.right) {
							deltaX = 0;
						}

						if (deltaY >= 0 && cropRect.top + deltaY >= viewRect.top) {
							deltaY = 0;
						}
						if (deltaY <= 0 && cropRect.bottom + deltaY <= viewRect.bottom) {
							deltaY = 0;
						}
					}
					if(deltaX != 0 || deltaY != 0) {
						cropRect.offset( deltaX, deltaY);
						invalidate();
					}
				}
			} break;
			case MotionEvent.ACTION_UP:
			{
				snapCropRect();
			} break;
		}
		return true;
	}

	/**
	 * Runs only when the image covers the frame in both width and height. Each check shifts the
	 * box until that edge lines up with the frame's; for example, a top at 50 with a frame top at
	 * 40 shifts up by 10.
	 */
	private void clampToView() {
		if (cropRect.width() >= viewRect.width() && cropRect.height() >= viewRect.height()) {
			if (cropRect.top >= viewRect.top) {
				cropRect.offset(0, (viewRect.top - cropRect.top));
				invalidate();
			}

			if (cropRect.left >= viewRect.left) {
				cropRect.offset((viewRect.left - cropRect.left), 0);
				invalidate();
			}

			if (cropRect.bottom <= viewRect.bottom) {
				cropRect.offset(0, (viewRect.bottom - cropRect.bottom));
				invalidate();
			}

			if (cropRect.right <= viewRect.right) {
				cropRect.offset((viewRect.right - cropRect.right), 0);
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawables with no intrinsic size are skipped, since layoutImage divides by both
		// dimensions.
		if(drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
			layoutImage();
			drawable.draw(canvas);

			canvas.save();
			// DIFFERENCE dims only the area outside the frame, and restore removes the clip before
			// the overlay is drawn.
			canvas.clipRect(viewRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#a0000000"));
			canvas.restore();

			overlay.draw(canvas);
		}
	}

	/**
	 * After setImage, this computes the frame once. The dp output size is converted to px, shrunk
	 * at the output ratio to fit the view, and centred: 300x300 dp at density 2 is 601 px, so a
	 * 500x800 view gets the frame (0,150,500,650). The image is then sized so its shorter side is
	 * at least the frame's and is centred, and cropRect starts equal to it.
	 */
	private void layoutImage(){
		if(needsLayout) {
			int outW = dpToPx(context, outputWidth);
			int outH = dpToPx(context, outputHeight);
			if(outW > getWidth()) {
				outW = getWidth();
				outH = outputHeight * outW / outputWidth;
			}
			if (outH > getHeight()) {
				outH = getHeight();
				outW = outputWidth * outH / outputHeight;
			}
			int l = (getWidth() - outW) / 2;
			int t = (getHeight() - outH) / 2;
			viewRect.set(l, t, l + outW, t + outH);

			aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			int w, h;

			float density = context.getResources().getDisplayMetrics().density;

			if (aspectRatio > 1) {
				h = Math.max(viewRect.height(), (int) (drawable.getIntrinsicHeight() * density + 1));
				w = (int) (h * aspectRatio);
			} else {
				w = Math.max(viewRect.width(), (int)(drawable.getIntrinsicWidth() * density + 1));
				h = (int) (w / aspectRatio);
			}

			l = (getWidth() - w) / 2;
			t = (getHeight() - h) / 2;
			imageRect.set(l, t, l + w, t + h);
			cropRect.set(imageRect);
			needsLayout = false;
		}
		drawable.setBounds(cropRect);
		overlay.setBounds(viewRect);
	}

	/**
	 * Keeps the image from leaving the view, then aligns it to the crop border.
	 */
	private void snapCropRect() {
		// If the box has fully left the view on an axis, it is moved back to just touch that view
		// edge; for example, a 400 px wide box at left -500 goes to -400. clampToView then pulls
		// it over the frame.
		boolean invalidate = false;
		int x = cropRect.left;
		int y = cropRect.top;
		if(cropRect.left < (-cropRect.width()))
		{
			x = -cropRect.width();
			invalidate = true;
		}

		if(cropRect.top < (-cropRect.height()))
		{
			y = -cropRect.height();
			invalidate = true;
		}

		if(cropRect.left > getWidth())
		{
			x = getWidth();
			invalidate = true;
		}

		if(cropRect.top > getHeight())
		{
			y = getHeight();
			invalidate = true;
		}

		cropRect.offsetTo(x, y);
		if (invalidate) {
			invalidate();
		}
		clampToView();
	}

	/**
	 * Retrieves cropped part of the image as a bitmap.
	 *
	 * @return Cropped bitmap
	 */
	public Bitmap getCroppedBitmap() {
		// If the image lies wholly outside the frame, the drawable's own bitmap is returned
		// uncropped. Otherwise the view is drawn into an RGB_565 bitmap and the part inside the
		// frame is cut out. That part is scaled by imageRect's width over cropRect's width, so a
		// 2x zoom gives 0.5, and then resized to exactly the output size.
		Bitmap result;

		if ( isCropOutsideView() ) {
			result = ((BitmapDrawable)drawable).getBitmap();
		}
		else {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
			Matrix matrix = new Matrix();
			float scaleWidth = ((float)imageRect.width()) / ((float)cropRect.width());
			matrix.postScale(scaleWidth, scaleWidth);

			Rect clipRect = getClipRect();

			Bitmap cropped = Bitmap.createBitmap(bitmap,
					clipRect.left, clipRect.top, clipRect.width(), clipRect.height(),
					matrix, true);
			bitmap.recycle();

			result = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, false);
			cropped.recycle();
		}
		return result;
	}

	/**
	 * True only when cropRect and viewRect share no area; edges that just touch count as
	 * overlapping.
	 */
	private boolean isCropOutsideView() {
		return cropRect.right < viewRect.left || cropRect.top > viewRect.bottom
				|| cropRect.left > viewRect.right || cropRect.bottom < viewRect.top;
	}

	private Rect getClipRect() {
		Rect clipRect = new Rect(cropRect);

		// If any edge reaches or passes the frame, the clip becomes the overlap of cropRect and
		// viewRect. Otherwise cropRect lies strictly inside the frame and is used as it is.
		if ( clipRect.right >= viewRect.right || clipRect.top <= viewRect.top
				|| clipRect.left <= viewRect.left || clipRect.bottom >= viewRect.bottom )
		{
			int top = clipRect.top > viewRect.top ? clipRect.top : viewRect.top;
			int left = clipRect.left > viewRect.left ? clipRect.left : viewRect.left;
			int right = clipRect.right < viewRect.right ? clipRect.right : viewRect.right;
			int bottom = clipRect.bottom < viewRect.bottom ? clipRect.bottom : viewRect.bottom;

			clipRect.top = top;
			clipRect.left = left;
			clipRect.right = right;
			clipRect.bottom = bottom;
		}

		return clipRect;
	}

	private int dpToPx(Context c, float dp) {
		DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
		// Adds 1 after scaling, so 300 dp at density 1.5 gives 451 px.
		return  (int) ((dp * displayMetrics.density) + 1);
	}

	/**
	 * Rotates the bitmap about its centre into a new bitmap. The box stays centred with width and
	 * height swapped and aspectRatio inverted, which matches the new bitmap for turns of 90 or 270
	 * degrees. clampToView then pulls the box over the frame.
	 */
	public void rotateImage(int degree){
		Matrix matrix=new Matrix();
		if(drawable != null) {
			Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
			if(bm != null) {
				matrix.postRotate(degree, bm.getWidth() / 2, bm.getHeight() / 2);
				Bitmap nbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
				int cx = drawable.getBounds().centerX();
				int cy = drawable.getBounds().centerY();
				int h = drawable.getBounds().height();
				int w = drawable.getBounds().width();
				// width and height swap after the rotation
				cropRect.set(cx - h / 2, cy - w / 2, cx + h / 2, cy + w / 2);
				aspectRatio = 1 / aspectRatio;
				drawable = new BitmapDrawable(getResources(), nbm);
				invalidate();
				clampToView();
			}
		}
	}
}
