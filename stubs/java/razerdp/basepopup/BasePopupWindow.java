// Stand-in for razerdp BasePopup's BasePopupWindow (2.x API, not served by any registry): a PopupWindow around the
// view that onCreateContentView() gives, placed against an anchor by the popup gravity.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(onCreateContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setBackgroundColor(int color) {
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Whether a touch outside the popup closes it. */
    public void setOutSideDismiss(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
    }

    /** Whether touches outside the popup reach the views below it (the popup then takes no focus). */
    public void setOutSideTouchable(boolean touchable) {
        mPopupWindow.setFocusable(!touchable);
    }

    public void setPopupGravity(int gravity) {
        mPopupGravity = gravity;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /** Offsets from the anchor's bottom-left corner that put the popup on the gravity's side of the anchor. */
    private int[] offsets(View anchor) {
        View content = mPopupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x;
        switch (mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL: x = (anchor.getWidth() - w) / 2; break;
            case Gravity.RIGHT: x = anchor.getWidth() - w; break;
            default: x = 0;
        }
        int y;
        switch (mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM: y = 0; break;
            case Gravity.TOP: y = -anchor.getHeight() - h; break;
            default: y = -(anchor.getHeight() + h) / 2;
        }
        return new int[]{x, y};
    }

    /** Shows at the anchor, or, with no anchor, on the activity's window at the popup gravity. */
    public void showPopupWindow(View anchor) {
        if (anchor == null) {
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), mPopupGravity, 0, 0);
            return;
        }
        int[] off = offsets(anchor);
        mPopupWindow.showAsDropDown(anchor, off[0], off[1]);
    }

    public void update(View anchor) {
        if (anchor == null) {
            mPopupWindow.update();
            return;
        }
        int[] off = offsets(anchor);
        mPopupWindow.update(anchor, off[0], off[1], -1, -1);
    }
}
