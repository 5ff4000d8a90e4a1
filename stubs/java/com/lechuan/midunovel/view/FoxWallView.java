/* Stand-in for the Tuia floating-icon ad SDK: the floating icon view (see FoxSDK for timing). It shows a placeholder
 * "Ad" word (a click reports onAdClick) and a close mark "×" (a click reports onCloseClick). */
package com.lechuan.midunovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FoxWallView extends FrameLayout {
    private FoxListener listener;

    /** type: the icon's style (0 = floating icon). */
    public FoxWallView(Context context, int type) {
        super(context);
    }

    public void setAdListener(FoxListener l) {
        listener = l;
    }

    /** Posts onReceiveAd then onAdExposure; the view fills with the placeholder then. A slot below 1 has no fill:
     *  onFailedToReceiveAd. */
    public void loadAd(int slot, String user) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FoxListener l = listener;
            if (l == null) return;
            if (slot < 1) {
                l.onFailedToReceiveAd();
                return;
            }
            removeAllViews();
            TextView icon = new TextView(getContext());
            icon.setText("Ad");
            icon.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick();
            });
            addView(icon);
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                if (listener != null) listener.onCloseClick();
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            l.onReceiveAd();
            l.onAdExposure();
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
