/*
 * Screen and view helpers. Sizes come from the context's display metrics and system resources, and
 * visibility or click listeners are applied to groups of views. dpToPx uses the app context from
 * Xutils, so callers need no context of their own.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renmelio.common.fastread.doudou.app.Xutils;

public class DisplayUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; when no such resource is
        // found the id is 0 and the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dip2px(Xutils.getContext(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Shows the views; null ones are skipped.
     */
    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        // Null entries are skipped, so views that were never inflated can be passed safely.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Sets the listener on the views of root with the given ids.
     */
    public static void setOnClickListener(View.OnClickListener listener, View root, int... ids) {
        for (int id : ids) {
            // Ids not found under root are skipped, so one call can cover views that exist only in
            // some layouts.
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnClickListener(View.OnClickListener listener, Dialog dialog, int... ids) {
        for (int id : ids) {
            // Same as the View version, searching the dialog instead of a root view.
            View view = dialog.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
