package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MainPool {

    /**
     * Runs the task on the main thread after delay ms; disposing cancels it.
     */
    public static Disposable submit(Runnable task, long delay) {
        return ThreadPool.submit(AndroidSchedulers.mainThread(), task, delay);
    }
}
