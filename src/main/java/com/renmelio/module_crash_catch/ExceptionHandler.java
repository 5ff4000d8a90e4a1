package com.renmelio.module_crash_catch;

/**
 * What the app does with a crash that Cockroach caught.
 */
public abstract class ExceptionHandler {

    /**
     * A thread threw and nothing caught it; on the main thread the app keeps running.
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * The main thread threw again after the app went into safe mode; the app keeps running.
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /**
     * The main thread threw for the first time; from now on its crashes are bandaged.
     */
    protected abstract void onEnterSafeMode();

    /**
     * The main thread threw while an activity was being started, resumed or drawn, so the screen
     * may stay blank.
     */
    protected void onMayBeBlackScreen(Throwable e) {
    }
}
