/*
 * Counts a full ring down to empty. start() resets progress to 100 and posts mTick, which every 30
 * ms lowers it by one, redraws and reports it to the listener with the caller's id, until it
 * reaches 0 after about 3 seconds. stop() and detaching remove the pending tick.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over a few seconds: start() counts the progress down from 100 to 0,
 * telling the listener each step; stop() halts it.
 */
public class CircleProgressbar extends View {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private static final long DURATION = 3000;
    private static final int STEPS = 100;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private OnCountdownProgressListener mListener;
    private int mWhat;
    /**
     * Starts full, so the ring is whole before start() is called.
     */
    private int mProgress = STEPS;

    /**
     * Reposts itself only while progress is above 0, so the last report the listener gets is 0.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress--;
            invalidate();
            if (mListener != null) {
                mListener.onProgress(mWhat, mProgress);
            }
            if (mProgress > 0) {
                postDelayed(this, DURATION / STEPS);
            }
        }
    };

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.argb(80, 0, 0, 0));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * The what value comes back in every onProgress call, so one listener can tell several bars
     * apart.
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        mWhat = what;
        mListener = listener;
    }

    public void start() {
        // Removes any pending tick first, so repeated calls never run two chains at once.
        stop();
        mProgress = STEPS;
        invalidate();
        postDelayed(mTick, DURATION / STEPS);
    }

    public void stop() {
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBackPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring's outer edge stays inside the view.
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mBounds, 0, 360, false, mBackPaint);
        // Sweeps clockwise from the top in proportion to progress: 75 gives 270 degrees.
        canvas.drawArc(mBounds, -90, 360f * mProgress / STEPS, false, mProgressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
