// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served by any registry). Built in an activity's
// onCreate, it wraps the window's content in a layout that follows a drag from the left edge: the content slides
// with the finger, and a release past a third of the width tells the delegate to go back (swipeBackward()).
// Swipes never start on views of the classes given to init.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private static final List<Class<? extends View>> sProblemViews = new ArrayList<>();

    private final Activity activity;
    private boolean sliding;

    /**
     * The application argument is ignored in this stub, unlike the library, whose manager
     * registers activity lifecycle callbacks on it to track the activity stack.
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        sProblemViews.clear();
        if (problemViewClassList != null) {
            sProblemViews.addAll(problemViewClassList);
        }
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        if (!delegate.isSupportSwipeBack()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(activity, delegate);
        layout.addView(content);
        decor.addView(layout);
    }

    public boolean isSliding() {
        return sliding;
    }

    /** Back without a swipe. */
    public void backward() {
        activity.finish();
    }

    /** Back after a finished swipe: the page is already off screen, so no exit animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private static boolean hitsProblemView(View view, float x, float y) {
        if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()
                || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (Class<? extends View> c : sProblemViews) {
            if (c.isInstance(view)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hitsProblemView(group.getChildAt(i), x - view.getLeft() + view.getScrollX(), y - view.getTop() + view.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private class SwipeLayout extends FrameLayout {
        private final Delegate delegate;
        private final float edge;
        private float downX = -1;

        SwipeLayout(Activity activity, Delegate delegate) {
            super(activity);
            this.delegate = delegate;
            edge = 24 * activity.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean fromEdge = ev.getX() <= edge && getChildCount() > 0 && !hitsProblemView(getChildAt(0), ev.getX(), ev.getY());
                downX = fromEdge ? ev.getX() : -1;
                return false;
            }
            return ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0 && ev.getX() - downX > edge / 3;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (downX < 0 || getChildCount() == 0) {
                return super.onTouchEvent(ev);
            }
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    sliding = true;
                    content.setTranslationX(dx);
                    delegate.onSwipeBackLayoutSlide(getWidth() > 0 ? dx / getWidth() : 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    sliding = false;
                    downX = -1;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        content.setTranslationX(getWidth());
                        delegate.onSwipeBackLayoutExecuted();
                    } else {
                        content.setTranslationX(0);
                        delegate.onSwipeBackLayoutCancel();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
