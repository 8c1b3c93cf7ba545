/*
 * Starts the ad SDK in onCreate, after the framework's own set-up in super.onCreate, once per
 * process.
 */
package com.vellano.xlwbg.wallpaper;

import android.app.Application;

import com.vellano.xlwbg.wallpaper.ad.config.TTAdManagerHolder;

/**
 * Starts the Pangolin SDK before any screen asks for it.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TTAdManagerHolder.init(this);
    }
}
