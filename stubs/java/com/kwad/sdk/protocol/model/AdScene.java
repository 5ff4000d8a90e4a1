/* Stand-in for the Kuaishou ad SDK: an ad request for one position (see KsAdSDK for timing). */
package com.kwad.sdk.protocol.model;

public class AdScene {
    private final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
