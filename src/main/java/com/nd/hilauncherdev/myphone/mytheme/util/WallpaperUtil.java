/*
 * Static wallpaper helpers: telling a live wallpaper from a static one, sizing a one-screen
 * wallpaper smaller side first, and setting a bitmap as the system wallpaper.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public class WallpaperUtil {

    /**
     * The info is non-null only while a live wallpaper is set.
     */
    public static boolean isLiveWallpaper(WallpaperInfo info) {
        return info != null;
    }

    /**
     * The one-screen wallpaper size for a screen of width x height, portrait: the smaller side first.
     */
    public static int[] getWallpaperSize(int width, int height) {
        // Argument order is free: 470 x 320 and 320 x 470 both give {320, 470}.
        return new int[] { Math.min(width, height), Math.max(width, height) };
    }

    /**
     * Makes the bitmap the system wallpaper at its own size.
     */
    public static void applyWallpaper(Context context, Bitmap bitmap) throws IOException {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        // Suggests the bitmap's own size, say 640 x 470 for two screens, to the launcher before
        // setting it.
        wm.suggestDesiredDimensions(bitmap.getWidth(), bitmap.getHeight());
        wm.setBitmap(bitmap);
    }
}
