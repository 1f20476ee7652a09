/*
 * Stand-in for the ad SDK (not the real one), written from this app's calls only: which content
 * to load, a position id and the address to return to.
 */
package com.kwad.sdk.api;

public final class KsScene {
    public final long posId;
    public final String backUrl;

    KsScene(long posId, String backUrl) {
        this.posId = posId;
        this.backUrl = backUrl;
    }

    public static final class Builder {
        private final long posId;
        private String backUrl;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBackUrl(String backUrl) {
            this.backUrl = backUrl;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, backUrl);
        }
    }
}
