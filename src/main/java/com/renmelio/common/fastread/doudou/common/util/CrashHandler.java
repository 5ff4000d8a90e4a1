/*
 * Installs one process-wide handler for uncaught exceptions. It logs each exception, then passes
 * it on to whichever default handler was in place before init, so the earlier crash handling still
 * runs after the log line.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Application;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // This check stops a second init from recording this object as its own previous handler,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(throwable);
        // With no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Logs the exception; false when there is none.
     */
    public boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        Log.e("CrashHandler", "crash", throwable);
        return true;
    }
}
