/* Stand-in for the Kuaishou ad SDK: an ad image reference (see KsAdSDK for timing). */
package com.kwad.sdk.export.i;

public class KsImage {
    private final String imageUrl;

    public KsImage(String imageUrl) {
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
