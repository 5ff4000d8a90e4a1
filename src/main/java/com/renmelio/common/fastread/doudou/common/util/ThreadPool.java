package com.renmelio.common.fastread.doudou.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class ThreadPool {

    /**
     * Runs the task on the scheduler after delay ms; disposing cancels it.
     */
    public static Disposable submit(Scheduler scheduler, Runnable task, long delay) {
        return scheduler.scheduleDirect(task, delay, TimeUnit.MILLISECONDS);
    }
}
