/*
 * Tests CornersImageView with its corners attribute set to 8dp. The first test puts the view in an
 * uncoloured frame inside a red one and draws on a Canvas whose drawPath records each paint
 * colour, expecting a single red path. The second runs at density 3 with native graphics and reads
 * pixels from a real bitmap to check a corner of 24 px.
 */
package com.renmelio.common.fastread.doudou.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renmelio.common.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The corners are painted over in the colour of the nearest coloured ancestor. */
@RunWith(RobolectricTestRunner.class)
public class CornersImageViewTest {

    @Test
    public void cornersTakeTheColourOfTheNearestColouredAncestor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The size is given as "8dp", so the view converts it to pixels using the screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.corners, "8dp").build();
        FrameLayout outer = new FrameLayout(activity);
        outer.setBackgroundColor(Color.RED);
        FrameLayout inner = new FrameLayout(activity);
        outer.addView(inner);
        CornersImageView view = new CornersImageView(activity, attrs);
        inner.addView(view);
        // The view is never attached to a window, so it is laid out by hand to get 100×100 bounds.
        view.layout(0, 0, 100, 100);

        List<Integer> colours = new ArrayList<>();
        // Only drawPath is overridden to record colours; every other drawing call goes to the real
        // canvas and is not recorded.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                colours.add(paint.getColor());
            }
        });

        // All four corners are drawn in one path, painted in the colour of the outer frame because
        // the inner frame has no colour of its own.
        assertEquals(1, colours.size());
        assertEquals(Color.RED, (int) colours.get(0));
    }

    /** 8dp corners at density 3 are 24 px, not the density applied twice. */
    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerRadiusIsTheAttributesSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.corners, "8dp").build();
        CornersImageView view = new CornersImageView(activity, attrs);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // (0,0) lies outside the corner arc and shows the corner paint, which is white here
        // because the view has no coloured parent.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
        // At x=30 a 24 px corner is already over, so the pixel keeps the empty image's transparent
        // 0; a 72 px radius would put (30,2) outside the arc (distance about 82 from the centre at
        // 72,72) and paint it white.
        assertEquals(0, bitmap.getPixel(30, 2));
    }
}
