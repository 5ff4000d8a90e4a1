/*
 * Watches the decor view's global layouts and compares the visible window height with the last
 * height it kept. The first layout only records that height. After that, a large enough change
 * counts as the keyboard showing (the height shrank) or hiding (the height grew), reports the
 * change in px, and becomes the new baseline. The constructor registers at once, so callers only
 * set the listener and later call detachView.
 */
package com.renmelio.personal.fastread.doudou.module.personal.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from changes of the window's visible height by more
 * than 200 px.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * Zero means no baseline has been recorded yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            // Changes at or under the threshold leave the baseline as it is, so small steps add up
            // until their total from the baseline passes it.
            if (Math.abs(diff) <= 200) {
                return;
            }
            // The baseline moves even when no listener is set, so a listener set later measures
            // from the current height.
            rootViewVisibleHeight = visibleHeight;
            if (listener == null) {
                return;
            }
            // Example: with a baseline of 1920, a visible height of 1100 gives diff 820 and
            // keyBoardShow(820); going back to 1920 gives diff -820 and keyBoardHide(820).
            if (diff > 0) {
                listener.keyBoardShow(diff);
            } else {
                listener.keyBoardHide(-diff);
            }
        }
    };

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the callbacks; without this call the listener stays on the decor view's observer.
     */
    public void detachView() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
