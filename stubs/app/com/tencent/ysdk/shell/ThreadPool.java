/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's tasks on the main thread.
 */
public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
