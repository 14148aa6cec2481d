/*
 * Draws a spinning progress indicator. When a rotate bitmap is set, onDraw stretches it over the
 * whole view, rotated about the centre. It then draws the optional foreground bitmap, unrotated,
 * in a central box 40% of the width by 60% of the height. startRotation sets running and posts a
 * message; the handler invalidates the view and reposts itself every 50 ms while running stays
 * true, and each draw turns the image 5 more degrees. With no rotate bitmap the view draws as a
 * plain ImageView.
 */
package com.fentadex.logistics.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PrograssImageView extends ImageView {

	private Context context;
	private Bitmap rotateBitmap;
	private Bitmap forgroundBitmap;
	private boolean running;
	private float rotation = 0;

	public PrograssImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindContext(context);
	}

	public PrograssImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindContext(context);
	}

	public PrograssImageView(Context context) {
		super(context);
		bindContext(context);

	}

	private void bindContext(Context context) {
		this.context = context;
	}

	/**
	 * Uses the Context saved by bindContext and asks for no redraw, so the new bitmap shows up on
	 * the next draw.
	 */
	public void setRotateBitmap(int resid) {
		rotateBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
	}

	public void setForgroundBitmap(int resid) {
		forgroundBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
	}

	public void startRotation() {
		running = true;
		rotation = 0;
		handler.sendEmptyMessage(0);
	}

	public void stopRotation() {
		running = false;
		rotation = 0;
		handler.removeMessages(0);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		if (rotateBitmap != null) {
			canvas.drawColor(Color.parseColor("#00ffffff"));
			int width = getWidth();
			int height = getHeight();
			if (running) {
				// The angle moves on each draw, not on each handler tick, so any other invalidate
				// also turns it; at one draw per 50 ms that is 100 degrees a second.
				rotation += 5;
			} else {
				rotation = 0;
			}

			canvas.save();
			canvas.translate(width / 2f, height / 2f);

			// This inner save is restored just after the rotated draw, so the foreground keeps the
			// translation to the centre but is not rotated.
			int drawColor = canvas.save();

			canvas.rotate(rotation);
			Rect sourceRect = new Rect(0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight());
			Rect targetRect = new Rect(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight() / 2);
			canvas.drawBitmap(rotateBitmap, sourceRect, targetRect, new Paint());
			canvas.restoreToCount(drawColor);
			if (forgroundBitmap != null) {
				Rect sourceForgroundRect = new Rect(0, 0, forgroundBitmap.getWidth(), forgroundBitmap.getHeight());
				Rect targetForgroundRect = new Rect((int) (-0.2 * getWidth()), (int) (-0.3 * getHeight()), (int) (0.2 * getWidth()),
						(int) (0.3 * getHeight()));
				canvas.drawBitmap(forgroundBitmap, sourceForgroundRect, targetForgroundRect, new Paint());
			}
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
			if (running) {
				handler.sendEmptyMessageDelayed(0, 50);
			}
		}
	};
}
