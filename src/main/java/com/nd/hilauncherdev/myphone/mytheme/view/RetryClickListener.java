/*
 * Click handler that recreates the Activity behind the stored view's context; that context must be
 * an Activity, or the cast throws ClassCastException.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.app.Activity;
import android.view.View;

/**
 * Reloads the screen that holds the view: its Activity is created again.
 */
class RetryClickListener implements View.OnClickListener {

    private final NetErrorAndSettingView view;

    RetryClickListener(NetErrorAndSettingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((Activity) view.getContext()).recreate();
    }
}
