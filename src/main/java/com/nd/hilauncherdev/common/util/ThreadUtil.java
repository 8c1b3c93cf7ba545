/*
 * Runs tasks off the calling thread on one shared cached pool, which starts threads as needed and
 * reuses idle ones.
 */
package com.nd.hilauncherdev.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Runs the task on a background thread.
     */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
