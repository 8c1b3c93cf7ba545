/*
 * Does nothing on the worker thread but post one step back to the activity's handler, which marks
 * loading done and then clears busy.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Runs on a background thread once the bitmap is shown, and hands back to the UI thread. After a
 * rotation, updateMatrix has posted the new crop box before this starts, and the handler runs in
 * order, so the box is built before busy is cleared.
 */
class WallpaperLoadTask implements Runnable {

    private final CropImageActivity activity;

    WallpaperLoadTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both fields are written only from the handler.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.hasLoaded = true;
                CropImageActivity.clearBusy(activity);
            }
        });
    }
}
