/*
 * Gives a text view a filled, outlined background at run time. Each setter stores one of three
 * fields and rebuilds a fresh GradientDrawable from all three. A later call therefore changes only
 * its own field, while the values set earlier are kept. A plain colour background from XML seeds
 * the fill.
 */
package com.renmelio.common.fastread.doudou.common.supertextview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose background is a fill colour (setSolid) with an outline (setStrokeColor,
 * setStrokeWidth); the setters chain.
 */
public class SuperTextView extends AppCompatTextView {
    /**
     * All three are 0 until set; 0 as a colour is fully transparent, and a width of 0 draws no
     * outline.
     */
    private int mSolid;
    private int mStrokeColor;
    private int mStrokeWidth;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        // Only a ColorDrawable is read, so any other XML background leaves mSolid at 0 and is
        // replaced by a transparent fill on the first setter call.
        if (background instanceof ColorDrawable) {
            mSolid = ((ColorDrawable) background).getColor();
        }
    }

    public SuperTextView setSolid(int color) {
        mSolid = color;
        applyBackground();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        mStrokeColor = color;
        applyBackground();
        return this;
    }

    public SuperTextView setStrokeWidth(int width) {
        mStrokeWidth = width;
        applyBackground();
        return this;
    }

    private void applyBackground() {
        // A new drawable is built each time; the fields, not the old drawable, carry the state
        // between calls.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolid);
        drawable.setStroke(mStrokeWidth, mStrokeColor);
        setBackground(drawable);
    }
}
