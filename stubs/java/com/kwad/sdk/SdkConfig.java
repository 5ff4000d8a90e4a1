/* Stand-in for the Kuaishou ad SDK: the init configuration (see KsAdSDK for timing). */
package com.kwad.sdk;

public final class SdkConfig {
    private final String appId;
    private final String appName;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        /** Nothing is downloaded here, so there is no notification to show. */
        public Builder showNotification(boolean show) {
            return this;
        }

        /** The stand-in writes no logs either way. */
        public Builder debug(boolean on) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
