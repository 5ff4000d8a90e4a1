/*
 * Custom view that draws a banner page indicator by handing measuring and drawing to an
 * IndicatorDrawerProxy built from the options the base view holds. Framework measure, layout and
 * draw callbacks are forwarded to the proxy, and new options go to the base view first and then to
 * the proxy, which picks a fresh drawer for them.
 */
package com.renmelio.ecommerce.view.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;
import com.renmelio.ecommerce.view.bannerview.indicator.drawer.BaseIndicatorDrawer;
import com.renmelio.ecommerce.view.bannerview.indicator.drawer.IndicatorDrawerProxy;

/**
 * description：指示器View
 * <br/>
 * <br/>
 */
public class IndicatorView extends BaseIndicatorView implements IIndicator {
    private IndicatorDrawerProxy indicatorDrawer;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The proxy is built after super so that getIndicatorOptions already returns the base
        // view's options.
        indicatorDrawer = new IndicatorDrawerProxy(getIndicatorOptions());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        indicatorDrawer.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The drawer's Size replaces whatever super measured, so the view's final width and height
        // come only from the drawer.
        BaseIndicatorDrawer.Size size = indicatorDrawer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size.getWidth(), size.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicatorDrawer.draw(canvas);
    }

    @Override
    public void setIndicatorOptions(IndicatorOptions options) {
        super.setIndicatorOptions(options);
        indicatorDrawer.setOptions(options);
    }

}
