/*
 * Moves the checked dot between slots in proportion to the scroll, instead of snapping it to the
 * current page.
 */
package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Canvas;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：滑动指示器; the checked dot moves with the scroll between two pages.
 */
class SlideIndicatorDrawer extends DefaultIndicatorDrawer {

    SlideIndicatorDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    void drawChecked(Canvas canvas) {
        // Scrolling halfway from page 1 with the defaults gives 40 + 0.5*32 = 56, which is midway
        // between the centres of page 1 and page 2 (40 and 72).
        float x = centerX(options.getCurrentPosition()) + options.getSlideProgress() * pitch();
        canvas.drawCircle(x, slotWidth() / 2, options.getCheckedIndicatorWidth() / 2, paint);
    }
}
