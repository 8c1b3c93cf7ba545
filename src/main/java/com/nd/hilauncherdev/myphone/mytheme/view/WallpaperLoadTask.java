package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Runs on a background thread once the bitmap is shown, and hands back to the UI thread. The
 * handler runs in order, so the crop box that updateMatrix posted before is built by then.
 */
class WallpaperLoadTask implements Runnable {

    private final CropImageActivity activity;

    WallpaperLoadTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.hasLoaded = true;
                CropImageActivity.clearBusy(activity);
            }
        });
    }
}
