/* Stand-in for the Pangle (Toutiao) ad SDK: the ad loader (see TTAdSdk for timing). A slot with an empty code id
 * gets onError(-1, "empty code id"); any other slot gets its ads (slot's ad count, at least one for lists). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load here builds its ads locally, with no network request, unlike the Pangle SDK, which
 * fetches them from its servers; the slot's image and express sizes are never read.
 */
public class TTAdNative {
    private static final int ERROR_CODE_ID = -1;
    private static final String NO_CODE_ID = "empty code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean noCodeId(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    /** The ad arrives well inside any timeout, so onTimeout is never called here. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) listener.onError(ERROR_CODE_ID, NO_CODE_ID);
            else listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) listener.onError(ERROR_CODE_ID, NO_CODE_ID);
            else listener.onFeedAdLoad(feedAds(slot));
        });
    }

    /** Banner / native ads; each element is a {@link TTFeedAd}. */
    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) listener.onError(ERROR_CODE_ID, NO_CODE_ID);
            else listener.onNativeAdLoad(new ArrayList<TTNativeAd>(feedAds(slot)));
        });
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, NO_CODE_ID);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** onRewardVideoAdLoad, then onRewardVideoCached, in one post. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, NO_CODE_ID);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    /** onFullScreenVideoAdLoad, then onFullScreenVideoCached, in one post. */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (noCodeId(slot)) {
                listener.onError(ERROR_CODE_ID, NO_CODE_ID);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    private List<TTFeedAd> feedAds(AdSlot slot) {
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTFeedAd(slot.codeId));
        return ads;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
