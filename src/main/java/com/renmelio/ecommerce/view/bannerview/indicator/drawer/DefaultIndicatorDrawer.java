/*
 * Draws one normal-coloured circle per page, then the checked circle over the current page. Every
 * dot is centred in a square slot as wide as the larger of the two dot widths, and slots are
 * separated by the gap. measure, centerX and pitch share this one layout, so a subclass only needs
 * to override drawChecked to change how the checked dot moves.
 */
package com.renmelio.ecommerce.view.bannerview.indicator.drawer;

import android.graphics.Canvas;

import com.renmelio.ecommerce.view.bannerview.options.IndicatorOptions;

/**
 * description：圆点指示器; one slot per page, as wide as the larger dot, slots apart by the gap.
 */
class DefaultIndicatorDrawer extends BaseIndicatorDrawer {

    DefaultIndicatorDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    public Size measure(int widthMS, int heightMS) {
        int count = options.getPageSize();
        float slot = slotWidth();
        // With the default 16px widths and gap and 5 pages, this gives 5*16 + 4*16 = 144 by 16.
        // With 0 pages, max keeps the gap term at 0, so the width is 0.
        size.setSize(Math.round(count * slot + Math.max(count - 1, 0) * options.getIndicatorGap()),
                Math.round(slot));
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no pages nothing is drawn, not even the checked dot.
        if (options.getPageSize() <= 0) {
            return;
        }
        paint.setColor(options.getNormalColor());
        for (int i = 0; i < options.getPageSize(); i++) {
            canvas.drawCircle(centerX(i), slotWidth() / 2, options.getNormalIndicatorWidth() / 2, paint);
        }
        paint.setColor(options.getCheckedColor());
        drawChecked(canvas);
    }

    void drawChecked(Canvas canvas) {
        canvas.drawCircle(centerX(options.getCurrentPosition()), slotWidth() / 2,
                options.getCheckedIndicatorWidth() / 2, paint);
    }

    float slotWidth() {
        return Math.max(options.getNormalIndicatorWidth(), options.getCheckedIndicatorWidth());
    }

    /** Distance between the centres of two neighbouring slots. */
    float pitch() {
        return slotWidth() + options.getIndicatorGap();
    }

    /**
     * With the defaults, position 2 gives 8 + 2*32 = 72.
     */
    float centerX(int position) {
        return slotWidth() / 2 + position * pitch();
    }
}
