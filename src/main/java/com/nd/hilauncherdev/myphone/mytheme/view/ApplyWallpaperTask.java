/*
 * Saves the crop through CropImageActivity.saveCroppedWallpaper off the UI thread; only after that
 * call returns does it post the result and finish, so the screen never closes before the save
 * ends.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.app.Activity;

/**
 * Runs on a background thread: sets the crop as the wallpaper, then finishes on the UI thread.
 */
class ApplyWallpaperTask implements Runnable {

    private final CropImageActivity activity;

    ApplyWallpaperTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.saveCroppedWallpaper(activity);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Otherwise the caller gets RESULT_CANCELED, the Activity default.
                if (activity.setResult && activity.applied) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        });
    }
}
