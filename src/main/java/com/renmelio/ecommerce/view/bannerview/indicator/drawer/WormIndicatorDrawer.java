package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：蠕虫指示器; while sliding, the checked dot first stretches its head to the next page
 * (first half of the scroll), then pulls its tail after it (second half).
 */
class WormIndicatorDrawer extends DefaultIndicatorDrawer {
    private final RectF rect = new RectF();

    WormIndicatorDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    void drawChecked(Canvas canvas) {
        float progress = options.getSlideProgress();
        float start = centerX(options.getCurrentPosition());
        float head = start + Math.min(progress * 2, 1) * pitch();
        float tail = start + Math.max(progress * 2 - 1, 0) * pitch();
        float radius = options.getCheckedIndicatorWidth() / 2;
        float centerY = slotWidth() / 2;
        rect.set(tail - radius, centerY - radius, head + radius, centerY + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
