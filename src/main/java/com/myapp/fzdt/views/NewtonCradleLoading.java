/*
 * Draws a five-ball pendulum loader whose motion is driven by mProgress. start() runs a
 * ValueAnimator that moves mProgress linearly from 0 to 2 every 1.2 s, repeating without end, and
 * invalidates on each frame. onDraw hangs five lines from the top edge. The first ball swings out
 * left during 0..1 and the last ball swings right during 1..2. Detaching cancels and drops the
 * animator, so start() must be called again after the view is reattached.
 */
package com.myapp.fzdt.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 牛顿摆加载动画：五个小球挂在线上，先摆动第一个，再摆动最后一个。
 */
public class NewtonCradleLoading extends View {

    private static final int BALL_COUNT = 5;
    private static final float MAX_ANGLE = 30f;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    // 0..1 swings the first ball out and back, 1..2 the last one.
    private float mProgress;

    public NewtonCradleLoading(Context context) {
        this(context, null);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#666666"));
    }

    public void start() {
        // A second start() while running is ignored, so two animators never drive mProgress at
        // once; a cancelled or ended animator is replaced.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 2f);
        mAnimator.setDuration(1200);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Five balls side by side fill the width at a radius of width/10, capped at height/4. For
        // a 200×100 view the radius is min(20, 25) = 20.
        float radius = Math.min(getWidth() / (BALL_COUNT * 2f), getHeight() / 4f);
        // Measured from the top edge to the ball centre, leaving one radius of room at the bottom:
        // 100 − 20 = 80.
        float length = getHeight() - radius;
        // Centres the row: 100 − 20·4 = 20, so the pivots sit at 20, 60, 100, 140 and 180, two
        // radii apart, and the resting balls touch.
        float startX = getWidth() / 2f - radius * (BALL_COUNT - 1);
        // Out and back: sin over half a turn goes 0 -> 1 -> 0.
        float swing = (float) Math.sin(Math.PI * (mProgress % 1f)) * MAX_ANGLE;
        for (int i = 0; i < BALL_COUNT; i++) {
            float angle = 0f;
            // Only one ball moves at a time. At mProgress 0.5, ball 0 gets −30°, so ballX = 20 +
            // sin(−30°)·80 = −20 and ballY = cos(30°)·80 ≈ 69.3; it swings outward and up.
            if (i == 0 && mProgress < 1f) {
                angle = -swing;
            } else if (i == BALL_COUNT - 1 && mProgress >= 1f) {
                angle = swing;
            }
            float pivotX = startX + radius * 2 * i;
            double rad = Math.toRadians(angle);
            float ballX = pivotX + (float) (Math.sin(rad) * length);
            // y grows downward from the top edge, so an angle of 0 hangs the ball straight below
            // its pivot.
            float ballY = (float) (Math.cos(rad) * length);
            canvas.drawLine(pivotX, 0, ballX, ballY, mPaint);
            canvas.drawCircle(ballX, ballY, radius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets a later start() build a new animator instead of returning early.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
