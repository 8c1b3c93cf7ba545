/*
 * Deletes the old temp copy, then streams the bitmap given at construction into a new file at JPEG
 * quality 100; the folder is read from CropImageActivity.wallpaperCacheDir when the task runs.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs on a background thread: replaces current_wallpaper_temp.jpg in the cache folder with the
 * bitmap, which the marker path "current_wallpaper_path" opens later.
 */
class CacheWallpaperTask implements Runnable {

    private final Bitmap bitmap;

    CacheWallpaperTask(CropImageActivity activity, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String cacheDir = CropImageActivity.wallpaperCacheDir;
        // Removing the old file first means that if the new one cannot be opened, no old copy
        // stays behind.
        CropImageActivity.deleteTempWallpaper(cacheDir);
        try (FileOutputStream out = new FileOutputStream(cacheDir + "/current_wallpaper_temp.jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A failure is only logged; the caller is not told.
            Log.e("CacheWallpaperTask", e.toString());
        }
    }
}
