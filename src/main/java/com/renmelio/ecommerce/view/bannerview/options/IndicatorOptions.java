/*
 * Mutable holder shared by the indicator view and its drawers: the view writes the position and
 * progress as pages scroll, and the drawers read them along with the look values. Only style, page
 * count, position and progress have setters, so the colours, widths and gap keep their defaults.
 */
package com.renmelio.ecommerce.view.bannerview.options;

/**
 * description：指示器配置 (style, pages, position and look; sizes are in pixels)
 */
public class IndicatorOptions {
    /** 0 default (circles), 2 slide, 4 worm */
    private int indicatorStyle;
    /**
     * Number of dots. At 0, the default drawer measures zero width and draws nothing.
     */
    private int pageSize;
    private int currentPosition;
    /** Offset of the scroll from currentPosition toward the next page, 0..1. */
    private float slideProgress;
    /**
     * ARGB colour ints: half-transparent white for the normal dots, opaque white for the checked
     * one.
     */
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    /**
     * Dot diameters in pixels. The larger of the two sets the slot size and the indicator's
     * height.
     */
    private float normalIndicatorWidth = 16;
    private float checkedIndicatorWidth = 16;
    /**
     * Space between neighbouring slots, counted once for each pair of adjacent pages.
     */
    private float indicatorGap = 16;

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public float getSlideProgress() {
        return slideProgress;
    }

    public void setSlideProgress(float slideProgress) {
        this.slideProgress = slideProgress;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public float getNormalIndicatorWidth() {
        return normalIndicatorWidth;
    }

    public float getCheckedIndicatorWidth() {
        return checkedIndicatorWidth;
    }

    public float getIndicatorGap() {
        return indicatorGap;
    }
}
