/* Stand-in for the Pangle (Toutiao) ad SDK: a splash ad (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        splashView = TTAdSdk.label(context, "Ad");
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, TTNativeAd.INTERACTION_PAGE);
        });
    }

    /** A placeholder TextView; clicking it reports onAdClicked. */
    public View getSplashView() {
        return splashView;
    }

    /** The splash plays once it has its listener: onAdShow, then onAdTimeOver (its countdown is over), in one post. */
    public void setSplashInteractionListener(final AdInteractionListener l) {
        listener = l;
        TTAdSdk.post(() -> {
            l.onAdShow(splashView, TTNativeAd.INTERACTION_PAGE);
            l.onAdTimeOver();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
