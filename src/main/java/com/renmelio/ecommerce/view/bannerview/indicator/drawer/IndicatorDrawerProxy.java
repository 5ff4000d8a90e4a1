/*
 * Fronts one concrete drawer picked by IndicatorDrawerFactory and forwards measure and draw to it.
 * The view keeps this same proxy for its whole life, while setOptions replaces the drawer behind
 * it, so later measure and draw calls use the style from the latest options.
 */
package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Canvas;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：指示器图层Proxy
 * <br/>
 * <br/>
 */
public class IndicatorDrawerProxy implements IndicatorDrawer {

    private IndicatorDrawer drawer;

    public IndicatorDrawerProxy(IndicatorOptions options) {
        initDrawer(options);
    }

    private void initDrawer(IndicatorOptions options) {
        drawer = IndicatorDrawerFactory.create(options);
    }

    @Override
    public BaseIndicatorDrawer.Size measure(int widthMs, int heightMs) {
        return drawer.measure(widthMs, heightMs);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void draw(Canvas canvas) {
        drawer.draw(canvas);
    }

    public void setOptions(IndicatorOptions options) {
        initDrawer(options);
    }
}
