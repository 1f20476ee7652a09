/*
 * Stand-in for the ad SDK (not the real one), written from this app's calls only: init keeps the
 * settings and reports success to the init callback, start reports success to the start callback,
 * and the load manager hands out a plain content page.
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static volatile SdkConfig config;
    private static final LoadManager loadManager = new LoadManager();

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig.initCallback != null) {
            sdkConfig.initCallback.onSuccess();
        }
    }

    public static void start() {
        SdkConfig sdkConfig = config;
        if (sdkConfig != null && sdkConfig.startCallback != null) {
            sdkConfig.startCallback.onSuccess();
        }
    }

    public static LoadManager getLoadManager() {
        return loadManager;
    }

    public static final class LoadManager {
        public KsContentPage loadContentPage(KsScene scene) {
            return new KsContentPage();
        }
    }
}
