/*
 * Horizontal score bar: a rounded track fills the view and a rounded fill over it is the current
 * score's share of maxScore. setScore either jumps to the new score or, with animation on, posts
 * ScoreAnimator, which moves currentScore in 36 equal steps, redrawing after each and reposting
 * until it lands on the target. A new score or detaching from the window removes any pending step.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.common.R;

public class YmmRatingBar extends View {
    /**
     * Default for setScore; the XML useAnimation attribute overrides it.
     */
    private boolean useAnimation = true;

    private Paint bottomPaint;
    private Paint topPaint;

    private RectF bottomRect;
    private RectF topRect;

    private int bottomLayerColor;
    private int topLayerColor;

    private int viewWidth;
    private int viewHeight;

    private int maxScore;
    private int initialScore;
    /**
     * A float so animation steps can move by fractions; it starts at initialScore.
     */
    private float currentScore;

    private int cornerRadius;

    private ScoreAnimator scoreAnimator;

    private static final int ANIMATION_STEPS = 36;

    private static final int DEFAULT_BOTTOM_COLOR = 0xfff5f5f5;
    private static final int DEFAULT_TOP_COLOR = 0xfffdc78e;

    private static final int DEFAULT_INITIAL_SCORE = 0;
    private static final int DEFAULT_MAX_SCORE = 100;

    public YmmRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bottomRect = new RectF();
        topRect = new RectF();

        scoreAnimator = new ScoreAnimator();

        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.YmmRatingBar);
        bottomLayerColor = ta.getColor(R.styleable.YmmRatingBar_bottomLayerColor, DEFAULT_BOTTOM_COLOR);
        topLayerColor = ta.getColor(R.styleable.YmmRatingBar_topLayerColor, DEFAULT_TOP_COLOR);
        maxScore = ta.getInt(R.styleable.YmmRatingBar_maxScore, DEFAULT_MAX_SCORE);
        initialScore = ta.getInt(R.styleable.YmmRatingBar_initialScore, DEFAULT_INITIAL_SCORE);

        useAnimation = ta.getBoolean(R.styleable.YmmRatingBar_useAnimation, true);

        ta.recycle();

        bottomPaint.setColor(bottomLayerColor);
        topPaint.setColor(topLayerColor);

        // The only place initialScore takes effect; setInitialScore later does not move the bar.
        currentScore = initialScore;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        bottomRect.set(0, 0, w, h);
        // Half the height gives both layers round ends.
        cornerRadius = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bottomRect, cornerRadius, cornerRadius, bottomPaint);
        // Fill length in pixels, e.g. width 300 with score 40 of 100 gives 120.
        float score = viewWidth * currentScore / maxScore;
        // Any positive score is drawn at least as long as the bar is high, so a tiny score still
        // shows a full round cap; e.g. height 20, width 300, score 1 of 100 gives 3, widened to
        // 20. Zero stays empty.
        score = score > 0 ? Math.max(score, viewHeight) : score;
        topRect.set(0, 0, score, viewHeight);
        canvas.drawRoundRect(topRect, cornerRadius, cornerRadius, topPaint);
    }

    public void setScore(int score) {
        applyScore(score, useAnimation);
    }

    private void applyScore(int score, boolean animator) {
        // Drops a pending step, so a new target replaces the old animation instead of both
        // running.
        removeCallbacks(scoreAnimator);
        if (animator) {
            scoreAnimator.prepare(score);
            post(scoreAnimator);
        } else {
            currentScore = score;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scoreAnimator);
        super.onDetachedFromWindow();
    }

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public int getBottomLayerColor() {
        return bottomLayerColor;
    }

    public void setBottomLayerColor(int bottomLayerColor) {
        this.bottomLayerColor = bottomLayerColor;
        bottomPaint.setColor(bottomLayerColor);
        invalidate();
    }

    public int getTopLayerColor() {
        return topLayerColor;
    }

    public void setTopLayerColor(int topLayerColor) {
        this.topLayerColor = topLayerColor;
        topPaint.setColor(topLayerColor);
        invalidate();
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        // Used only at the next draw; no redraw is requested here.
        this.maxScore = maxScore;
    }

    public int getInitialScore() {
        return initialScore;
    }

    public void setInitialScore(int initialScore) {
        this.initialScore = initialScore;
    }

    private class ScoreAnimator implements Runnable {
        private int targetScore;
        private float scoreStep;

        public void prepare(int targetScore) {
            this.targetScore = targetScore;
            // Each step is a 36th of the distance from the bar's current score, e.g. 0 to 72 moves
            // by 2 per step.
            scoreStep = (targetScore - currentScore) / ANIMATION_STEPS;
        }

        @Override
        public void run() {
            // When the gap is no larger than one step it snaps to the target, so float rounding
            // cannot leave it short or overshoot.
            if (Math.abs(currentScore - targetScore) > Math.abs(scoreStep)) {
                currentScore += scoreStep;
            } else {
                currentScore = targetScore;
            }
            invalidate();
            // Reposts until currentScore equals the target, which the snap above guarantees.
            if (currentScore != targetScore) {
                YmmRatingBar.this.post(this);
            }
        }
    }
}
