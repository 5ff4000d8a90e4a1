/* Stand-in for the Kuaishou ad SDK, com.kwad.sdk: an ad service with no network.
 * Timing, for every class of this stand-in: each load result and each show is posted to the main Looper (as a device
 * answers on the main thread; Robolectric runs it when the test idles the main looper). The callbacks of one show follow
 * one another inside that one post: shown, then end / reward / dismiss at once. Views are plain placeholders. */
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.export.i.KsSplashScreenAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.Collections;

/** SDK entry: init records the config (app id); the ad manager exists only after init. */
public final class KsAdSDK {
    private static SdkConfig config;
    private static IAdRequestManager manager;

    private KsAdSDK() {
    }

    public static synchronized void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        manager = new Manager(context);
    }

    /** Null before {@link #init}. */
    public static synchronized IAdRequestManager getAdManager() {
        return manager;
    }

    /** Loads answer one ad each; a position id below 1 gets onError(-1, "invalid position id"). */
    private static final class Manager implements IAdRequestManager {
        private final Context context;

        Manager(Context context) {
            this.context = context;
        }

        private static void post(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }

        @Override
        public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
            post(() -> {
                if (scene.getPosId() < 1) listener.onError(-1, "invalid position id");
                else listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene.getPosId())));
            });
        }

        @Override
        public void loadSplashScreenAd(final AdScene scene, final SplashScreenAdListener listener) {
            post(() -> {
                if (scene.getPosId() < 1) listener.onError(-1, "invalid position id");
                else listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            });
        }

        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            post(() -> {
                if (scene.getPosId() < 1) listener.onError(-1, "invalid position id");
                else listener.onRewardVideoAdLoad(new KsRewardVideoAd());
            });
        }
    }
}
