/*
 * Stand-in for the ad SDK (not the real one), written from this app's calls only: the settings
 * given to KsAdSDK.init, built with a Builder, and the callback type told when init and start end.
 */
package com.kwad.sdk.api;

public final class SdkConfig {
    /** Told when init or start has ended. */
    public interface Callback {
        void onSuccess();

        void onFail(int code, String message);
    }

    public final String appId;
    public final boolean debug;
    public final Callback initCallback;
    public final Callback startCallback;

    SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
        this.initCallback = builder.initCallback;
        this.startCallback = builder.startCallback;
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private Callback initCallback;
        private Callback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitCallback(Callback callback) {
            this.initCallback = callback;
            return this;
        }

        public Builder setStartCallback(Callback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
