/* Stand-in for the Pangle (Toutiao) ad SDK: an ad image reference (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Valid when it has a URL. */
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
