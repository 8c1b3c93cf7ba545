/*
 * Holds the application context for static helpers and reads the screen size from it; initContext
 * must run before getScreenWH or DeviceUtil.isSingleScreenDevice.
 */
package com.nd.hilauncherdev.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    static Context context;

    public static void initContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenWH() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }
}
