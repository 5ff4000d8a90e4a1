package com.renmelio.ecommerce.view.bannerview.indicator;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The banner indicator sizes itself from its pages and draws the checked dot where the pager is. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorViewTest {
    private static final int CHECKED = 0xFFFFFFFF;

    /** 3 pages of 16 px dots 16 px apart: 80 x 16; dot centres at x = 8, 40, 72. */
    private static Bitmap draw(int style, IIndicatorAction action) {
        IndicatorView view = new IndicatorView(RuntimeEnvironment.getApplication());
        IndicatorOptions options = new IndicatorOptions();
        options.setIndicatorStyle(style);
        options.setPageSize(3);
        view.setIndicatorOptions(options);
        action.run(view);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(any, any);
        assertEquals(80, view.getMeasuredWidth());
        assertEquals(16, view.getMeasuredHeight());
        view.layout(0, 0, 80, 16);
        Bitmap bitmap = Bitmap.createBitmap(80, 16, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private interface IIndicatorAction {
        void run(IIndicator indicator);
    }

    @Test
    public void selectingPageTwoMovesTheCheckedDotThere() {
        Bitmap bitmap = draw(0, indicator -> indicator.onPageSelected(2));
        assertEquals(CHECKED, bitmap.getPixel(72, 8));
        assertEquals(0x80, bitmap.getPixel(8, 8) >>> 24);
    }

    /** A quarter of the way from page 0 to 1: slide (2) has its dot at x 16, worm (4) stretches to x 32. */
    @Test
    public void styleChoosesHowTheScrollIsDrawn() {
        assertEquals(0, draw(0, i -> i.onPageScrolled(0, 0.25f, 0)).getPixel(28, 8));
        assertEquals(0, draw(2, i -> i.onPageScrolled(0, 0.25f, 0)).getPixel(28, 8));
        assertEquals(CHECKED, draw(2, i -> i.onPageScrolled(0, 0.25f, 0)).getPixel(16, 8));
        assertEquals(CHECKED, draw(4, i -> i.onPageScrolled(0, 0.25f, 0)).getPixel(28, 8));
    }
}
