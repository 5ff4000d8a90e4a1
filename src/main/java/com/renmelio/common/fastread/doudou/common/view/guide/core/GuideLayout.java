/*
 * Covers the whole page with a translucent black fill, then erases each highlight's shape with a
 * CLEAR paint; the page's inflated layout is drawn as a child over both.
 */
package com.renmelio.common.fastread.doudou.common.view.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage;
import com.renmelio.common.fastread.doudou.common.view.guide.model.HighLight;

/**
 * One guide page: a dim cover with clear holes over its highlights, and the page's own layout.
 */
class GuideLayout extends FrameLayout {
    private static final int COVER = 0xB0000000;

    private final GuidePage mPage;
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page) {
        super(context);
        mPage = page;
        // FrameLayout skips onDraw by default; without this the cover would never appear.
        setWillNotDraw(false);
        // Clickable so taps stop here instead of reaching the activity beneath.
        setClickable(true);
        // A software layer keeps CLEAR to this view's own pixels, so the holes show the activity
        // beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COVER);
        for (HighLight highLight : mPage.getHighLights()) {
            highLight.draw(canvas, mHolePaint);
        }
    }
}
