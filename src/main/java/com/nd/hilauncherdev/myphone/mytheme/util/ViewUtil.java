/*
 * Switches one view to a software layer, so it is drawn without hardware acceleration.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.view.View;

public class ViewUtil {

    /**
     * Draws the view in software, as its crop box and phone frame need.
     */
    public static void prepareView(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
