/*
 * Rebuilds the crop box through setupHighlight, then invalidates the image view so the new box is
 * painted on the next frame.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * Runs on the UI thread: builds the crop box for the current matrix and redraws.
 */
class UpdateMatrixTask implements Runnable {

    private final CropImageActivity activity;

    UpdateMatrixTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity.setupHighlight(activity);
        activity.cropImageView.invalidate();
    }
}
