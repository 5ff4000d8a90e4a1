/*
 * Draws a faint full circle and a 100-degree arc with round ends inside the padding. startAnim
 * drives a repeating one-second animator whose value, 0 to 360, becomes the arc's start angle, so
 * the arc makes one turn per second. stopAnim and detaching cancel it and leave the arc where it
 * stopped.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renmelio.common.fastread.doudou.R;

/**
 * A loading ring: a faint circle with a short arc turning round it while animated.
 */
public class LVCircularRing extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private ValueAnimator mAnimator;
    /**
     * Set only by the animator; at 0 the arc starts at the right of the circle.
     */
    private float mStartAngle;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three dp, shared by both paints so the arc lies exactly over the ring.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.argb(60, 153, 153, 153));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(getResources().getColor(R.color.base_accent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        // Padding plus half the stroke keeps both strokes inside the content area.
        mBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mBounds, 0, 360, false, mRingPaint);
        canvas.drawArc(mBounds, mStartAngle, 100, false, mArcPaint);
    }

    public void startAnim() {
        // Cancels any running animator first, so only one drives the angle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Infinite and linear, so the turn has no pause or easing where it wraps from 360 to 0.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            // Cleared so a later stopAnim does nothing and startAnim builds a fresh animator.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
