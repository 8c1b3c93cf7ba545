/*
 * Writes messages to the Android log at error level, but only while isDebug is true.
 */
package com.vellano.xlwbg.wallpaper.ad.util;

import android.util.Log;

public class Logger {
    private static boolean isDebug = true;

    public static void outPut(String tag, String msg) {

        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
