/*
 * Inflates a title bar layout into itself and exposes its left container, back and close views, so
 * callers attach their own listeners and visibility; only setTitle changes content.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * The title bar of BaseActivity: a back arrow and a close button on the left, the title in the middle.
 */
public class TitlebarView extends RelativeLayout {
    private final View mLeftContainer;
    private final View mLeftBack;
    private final View mLeftClose;
    private final TextView mTitle;

    /**
     * There is no one-argument constructor, so code must pass an AttributeSet or null.
     */
    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_titlebar, this, true);
        mLeftContainer = findViewById(R.id.base_title_left);
        mLeftBack = findViewById(R.id.base_title_back);
        mLeftClose = findViewById(R.id.base_title_close);
        mTitle = findViewById(R.id.base_title_text);
    }

    /**
     * Returned as plain views; this class sets no listener on any of them.
     */
    public View getLeftContainer() {
        return mLeftContainer;
    }

    public View getLeftBack() {
        return mLeftBack;
    }

    public View getLeftClose() {
        return mLeftClose;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }
}
