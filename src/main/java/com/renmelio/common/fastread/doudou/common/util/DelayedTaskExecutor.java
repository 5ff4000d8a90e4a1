/*
 * One shared Handler bound to the main looper, so each task posted through it runs on the main
 * thread, either at the next turn or after a delay.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later on the main thread.
 */
public class DelayedTaskExecutor {
    private static final DelayedTaskExecutor sInstance = new DelayedTaskExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static DelayedTaskExecutor getInstance() {
        return sInstance;
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        // The conversion to milliseconds truncates, so 1500 microseconds runs after 1 ms.
        mHandler.postDelayed(task, unit.toMillis(delay));
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }
}
