/*
 * Keeps one IndicatorOptions and writes the pager's position and scroll offset into it, then
 * redraws after each change, so whatever draws from these options follows the pages.
 */
package com.renmelio.ecommerce.view.bannerview.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：指示器View基类; holds the options and moves their position with the pages.
 */
public class BaseIndicatorView extends View {
    private IndicatorOptions indicatorOptions;

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorOptions = new IndicatorOptions();
    }

    public IndicatorOptions getIndicatorOptions() {
        return indicatorOptions;
    }

    /**
     * Replaces the whole options object. The new one may carry a different page count or dot size,
     * so a new layout is requested as well as a repaint.
     */
    public void setIndicatorOptions(IndicatorOptions options) {
        indicatorOptions = options;
        requestLayout();
        invalidate();
    }

    /**
     * positionOffset runs from 0 to 1 from position toward position + 1. For example, halfway from
     * page 2 to page 3 stores position 2 with progress 0.5.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorOptions.setCurrentPosition(position);
        indicatorOptions.setSlideProgress(positionOffset);
        invalidate();
    }

    /**
     * Progress is reset to 0 so the checked dot rests exactly on the selected page.
     */
    public void onPageSelected(int position) {
        indicatorOptions.setCurrentPosition(position);
        indicatorOptions.setSlideProgress(0);
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }
}
