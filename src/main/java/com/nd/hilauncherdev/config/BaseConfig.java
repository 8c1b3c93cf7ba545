/*
 * Holds a fixed cache folder path under the external storage root, worked out once when the class
 * loads.
 */
package com.nd.hilauncherdev.config;

import android.os.Environment;

public class BaseConfig {

    /**
     * The cache folder on external storage, used when the app's own external cache is unavailable.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/wallpaper/caches";
}
