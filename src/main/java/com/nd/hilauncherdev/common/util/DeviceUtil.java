/*
 * Answers device questions for the crop screen: the model string, whether this model keeps the
 * wallpaper still, and whether the launcher wants a one-screen-wide wallpaper.
 */
package com.nd.hilauncherdev.common.util;

import android.app.WallpaperManager;
import android.os.Build;

import java.util.Locale;

public class DeviceUtil {

    public static String getMachineName() {
        return Build.MODEL;
    }

    /**
     * HTC One models: their launcher does not scroll the wallpaper.
     */
    public static boolean isNoRollDevice() {
        // Locale.ROOT keeps lowercasing the same in every locale, so "HTC One X" becomes "htc one
        // x" and matches.
        return getMachineName().toLowerCase(Locale.ROOT).startsWith("htc one");
    }

    /**
     * The launcher asks for a wallpaper no wider than the screen. Needs ScreenUtil.initContext.
     */
    public static boolean isSingleScreenDevice() {
        int desiredWidth = WallpaperManager.getInstance(ScreenUtil.context).getDesiredMinimumWidth();
        return desiredWidth > 0 && desiredWidth <= ScreenUtil.getScreenWH()[0];
    }
}
