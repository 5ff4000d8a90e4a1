/* Stand-in for the Kuaishou ad SDK: a splash ad (see KsAdSDK for timing). */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class KsSplashScreenAd {
    public KsSplashScreenAd() {
    }

    /** A placeholder TextView; clicking it reports onAdClicked. It plays at once: onAdShowStart, onAdShowEnd (posted). */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setOnClickListener(v -> listener.onAdClicked());
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();
    }
}
