/*
 * Attaches a global layout listener to the activity's decor view and compares the window's visible
 * height with the last height it accepted. The first layout only records a baseline. After that, a
 * drop of more than 200 px reports a show and a rise reports a hide, each with the size of the
 * change, and the baseline then moves to the new height.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, seen as the visible height of the activity's
 * window shrinking or growing by more than 200 px.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /**
     * 0 means no baseline has been recorded yet.
     */
    private int mVisibleHeight;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            if (mVisibleHeight == 0) {
                mVisibleHeight = height;
            } else if (mVisibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(mVisibleHeight - height);
                mVisibleHeight = height;
            } else if (height - mVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(height - mVisibleHeight);
                mVisibleHeight = height;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The caller keeps no reference; the listener registered on the decor view's tree observer
        // keeps this instance reachable.
        new SoftKeyBoardListener(activity.getWindow().getDecorView(), listener);
    }
}
