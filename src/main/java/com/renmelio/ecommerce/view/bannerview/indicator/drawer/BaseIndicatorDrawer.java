/*
 * Shared base for indicator drawers: it keeps the options it was given, one anti-aliased Paint and
 * one reusable Size that subclasses fill in and return from measure.
 */
package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Paint;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：指示器图层基类
 * <br/>
 */
public abstract class BaseIndicatorDrawer implements IndicatorDrawer {
    IndicatorOptions options;
    Paint paint;

    Size size;

    BaseIndicatorDrawer(IndicatorOptions options) {
        this.options = options;

        paint = new Paint();
        paint.setAntiAlias(true);

        size = new Size();
    }

    /**
     * Inner class tied to its drawer; setSize is package-private, so only drawers in this package
     * can change it.
     */
    public class Size {
        int width;
        int height;

        void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
