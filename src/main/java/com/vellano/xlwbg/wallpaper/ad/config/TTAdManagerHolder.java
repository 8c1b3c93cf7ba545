/*
 * Static access to the ad SDK: init passes the app id from Constants once at start-up, and get
 * returns the SDK's shared manager.
 */
package com.vellano.xlwbg.wallpaper.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vellano.xlwbg.wallpaper.ad.util.Constants;

/**
 * Starts the Pangolin SDK with the app's id and hands out its manager.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        TTAdSdk.init(context, Constants.PANGOLIN_APPID);
    }
}
