// Stand-in for the Pangolin ad SDK, an ad service that is not to be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager adManager;

    public static void init(Context context, String appId) {
        adManager = new TTAdManager();
    }

    /**
     * Null until init.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
