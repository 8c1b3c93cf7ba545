/*
 * Thin wrappers over java.io.File for a path string; each returns the File call's boolean.
 */
package com.nd.hilauncherdev.common.util;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
