/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and starts new ones
 * without limit while all are busy.
 */
package com.galratix.u_world.baselibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
        //no instance
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
