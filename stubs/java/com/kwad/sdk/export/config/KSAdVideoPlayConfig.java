/* Stand-in for the Kuaishou ad SDK: how a native video plays (see KsAdSDK for timing). */
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {
    private final boolean videoSoundEnable;
    private final boolean dataFlowAutoStart;

    private KSAdVideoPlayConfig(Builder builder) {
        videoSoundEnable = builder.videoSoundEnable;
        dataFlowAutoStart = builder.dataFlowAutoStart;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public boolean isDataFlowAutoStart() {
        return dataFlowAutoStart;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private boolean dataFlowAutoStart;

        public Builder setVideoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public Builder setDataFlowAutoStart(boolean autoStart) {
            dataFlowAutoStart = autoStart;
            return this;
        }

        public KSAdVideoPlayConfig build() {
            return new KSAdVideoPlayConfig(this);
        }
    }
}
