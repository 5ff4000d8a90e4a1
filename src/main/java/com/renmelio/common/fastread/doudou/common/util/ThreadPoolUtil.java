package com.renmelio.common.fastread.doudou.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work: addTask runs on a shared pool, addSingleTask in order on one thread.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil sInstance = new ThreadPoolUtil();
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final ExecutorService mSingle = Executors.newSingleThreadExecutor();

    public static ThreadPoolUtil getInstance() {
        return sInstance;
    }

    public void addTask(Runnable task) {
        mPool.execute(task);
    }

    public void addSingleTask(Runnable task) {
        mSingle.execute(task);
    }
}
