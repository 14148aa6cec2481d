/*
 * Shows an animated loading icon centered in the padded area, with an optional hint line, such as
 * a progress percentage, below it. Measuring sizes a content box from the icon and hint; layout
 * centers that box and places the icon at its top and the hint at its bottom. The drawable's
 * callback drives redraws, show and hide start and stop its animation along with visibility, and
 * the view consumes every touch it receives.
 */
package com.fentadex.ymm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LoadingView extends View {
  private Drawable drawable;
  private String hint;
  private int progress;
  /**
   * The icon is 30 dp square; only its position changes after initialize.
   */
  private Rect iconBounds = new Rect();
  private Rect contentBounds = new Rect();
  /**
   * Content box sized in onMeasure and moved into place in onLayout.
   */
  private Rect boundsRect = new Rect();
  /**
   * Empty until setHint, so a view without a hint lays out around the icon alone.
   */
  private RectF hintBounds = new RectF();

  private Paint textPaint = new Paint();
  private Drawable.Callback drawableCallback = new LoadingViewCallback(this);

  public LoadingView(Context context) {
    super(context);
    initialize(null, 0, 0);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(attrs, 0, 0);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(attrs, defStyle, 0);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LoadingView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(attrs, defStyleAttr, defStyleRes);
  }

  private void initialize(final AttributeSet attrs, final int defStyle, final int defStyleRes) {
    drawable = getContext().getResources().getDrawable(R.drawable.bg_widget_loading);

    // Callback 用于更新 loading 动画。
    if (drawable instanceof Animatable) {
      drawable.setCallback(drawableCallback);
      // Forced to loop so the animation keeps running until hide stops it.
      if (drawable instanceof AnimationDrawable) {
        ((AnimationDrawable) drawable).setOneShot(false);
      }
    }

    float density = getResources().getDisplayMetrics().density;
    iconBounds.set(0, 0, (int) (30 * density), (int) (30 * density));
    textPaint.setColor(0xFF999999);
    // 14 dp text; center alignment makes drawText's x the hint's horizontal center.
    textPaint.setTextSize(14 * density);
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The extra hint height leaves a gap one text line tall between icon and hint. Example at
    // density 2: a 60 px icon and 28 px text give a 116 px tall box.
    int width = (int) Math.ceil(Math.max(iconBounds.width(), hintBounds.width()));
    int height = (int) Math.ceil(iconBounds.height() + hintBounds.height() * 2);

    boundsRect.set(0, 0, width, height);

    // getDefaultSize takes the spec size for both exact and at-most specs, so the view fills what
    // its parent offers and the content size counts only when unspecified.
    width = getDefaultSize(width, widthMeasureSpec);
    height = getDefaultSize(height, heightMeasureSpec);

    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    
    contentBounds.set(getPaddingLeft(), getPaddingTop(), 
                      getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

    // Offsets are applied as differences from current positions, so repeated layouts re-center the
    // same rects without resetting them.
    boundsRect.offset(contentBounds.centerX() - boundsRect.centerX(), 
        contentBounds.centerY() - boundsRect.centerY());
    
    // The icon is centered horizontally and aligned to the box's top.
    iconBounds.offset(boundsRect.centerX() - iconBounds.centerX(), 
        boundsRect.top - iconBounds.top);
    if (drawable != null) {
      drawable.setBounds(iconBounds);
    }
    
    // The hint is centered horizontally and aligned to the box's bottom.
    hintBounds.offset(boundsRect.centerX() - hintBounds.centerX(), 
        boundsRect.bottom - hintBounds.bottom);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawable != null) {
      drawable.draw(canvas);
    }
    if (hint != null) {
      // y is the baseline, so moving it a sixth of the text size below center roughly centers the
      // glyphs; e.g. 28 px text sits about 4.7 px below hintBounds' center.
      canvas.drawText(hint, hintBounds.centerX(), hintBounds.centerY() + textPaint.getTextSize() / 6, 
          textPaint);
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // make this view swallow touch event.
    return true;
  }

  /**
   * The animation starts here; setDrawable only attaches the callback.
   */
  public void show() {
    setVisibility(View.VISIBLE);
    if (drawable != null && drawable instanceof Animatable) {
      ((Animatable) drawable).start();
    }
  }

  public void hide() {
    // GONE removes the view from layout as well as from drawing.
    setVisibility(View.GONE);
    if (drawable != null && drawable instanceof Animatable) {
      ((Animatable) drawable).stop();
    }
  }

  public boolean isShowing() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * Replaces the icon, giving the new one the current icon bounds; an animatable replacement gets
   * the redraw callback but does not animate until show is called.
   */
  public void setDrawable(final Drawable drawable) {
    if (this.drawable != null) {
      if (this.drawable instanceof Animatable) {
        // Detaching the callback stops the old drawable from invalidating this view. The new
        // drawable takes the current icon bounds below.
        this.drawable.setCallback(null);
        ((Animatable) this.drawable).stop();
      }
      this.drawable = null;
    }
    this.drawable = drawable;
    if (this.drawable != null) {
      this.drawable.setBounds(iconBounds);
    }
    invalidate();
    if (this.drawable != null && this.drawable instanceof Animatable) {
      this.drawable.setCallback(drawableCallback);
      if (this.drawable instanceof AnimationDrawable) {
        ((AnimationDrawable) this.drawable).setOneShot(false);
      }
    }
  }

  public void setHint(String hint) {
    this.hint = hint;
    if (hint == null) {
      hintBounds.set(0, 0, 0, 0);
    } else {
      // Height is the text size rather than measured glyph bounds.
      hintBounds.set(0, 0, textPaint.measureText(hint), textPaint.getTextSize());
    }
    // Layout is requested because the hint's size feeds onMeasure and its position is set in
    // onLayout.
    requestLayout();
    invalidate();
  }

  public String getHint() {
    return hint;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // Replaces any custom hint; e.g. 42 becomes "42%".
    setHint(String.valueOf(progress) + "%");
  }
  
  public int getProgress() {
    return progress;
  }
}
