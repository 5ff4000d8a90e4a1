/* Stand-in for the Pangle (Toutiao) ad SDK: a feed ad (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String codeId) {
        super(codeId);
    }

    /** These ads open a page and download nothing, so the listener gets no download events. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
