/* Stand-in for the Kuaishou ad SDK: the ad loader that KsAdSDK.getAdManager returns (see KsAdSDK for timing). */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {
    void loadNativeAd(AdScene scene, NativeAdListener listener);

    void loadSplashScreenAd(AdScene scene, SplashScreenAdListener listener);

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(KsRewardVideoAd ad);
    }
}
