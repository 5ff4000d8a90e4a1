/*
 * Stores an area and a corner radius; draw() fills that rounded rectangle with the given paint,
 * which on a guide page erases the cover.
 */
package com.renmelio.common.fastread.doudou.common.view.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An area a guide page leaves uncovered.
 */
public class HighLight {

    public enum Shape {
        RECTANGLE
    }

    private final RectF rectF;
    private final int round;

    public HighLight(RectF rectF, Shape shape, int round) {
        this.rectF = rectF;
        this.round = round;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(rectF, round, round, paint);
    }
}
