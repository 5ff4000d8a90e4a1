package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Canvas;

/**
 * description：指示器图层
 * <br/>
 * <br/>
 */
public interface IndicatorDrawer {

    /**
     * 测量自身尺寸
     *
     * @param widthMS 外部view宽度约束
     * @param heightMS 外部view高度约束
     * @return 测量的尺寸
     * @see android.view.View#onMeasure(int, int)
     */
    BaseIndicatorDrawer.Size measure(int widthMS, int heightMS);

    /**
     * 绘制
     *
     * @param canvas canvas
     */
    void draw(Canvas canvas);

}
