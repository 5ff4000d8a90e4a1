/* Stand-in for the Pangle (Toutiao) ad SDK: a template-rendered ad (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = TTAdSdk.label(context, "Ad");
        width = slot.expressWidth;
        height = slot.expressHeight;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, TTNativeAd.INTERACTION_PAGE);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    /** The placeholder view offers no dislike choice, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** onRenderSuccess(placeholder TextView, slot's express size), then onAdShow, in one post; nothing after destroy. */
    public void render() {
        TTAdSdk.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (destroyed || l == null) return;
            l.onRenderSuccess(view, width, height);
            l.onAdShow(view, TTNativeAd.INTERACTION_PAGE);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
