package com.renmelio.module_crash_catch;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps the app alive through crashes: once the main thread's message loop ends with an exception,
 * the loop is run again inside a catch, so that and later exceptions on it are handed to the handler
 * instead of killing the process; other threads' uncaught exceptions go to the handler too.
 */
public final class Cockroach {
    private static boolean sInstalled;
    private static boolean sSafeMode;

    private Cockroach() {
    }

    public static synchronized void install(Context context, final ExceptionHandler handler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread != Looper.getMainLooper().getThread()) {
                handler.onUncaughtExceptionHappened(thread, throwable);
                return;
            }
            // the main thread's loop ended with this exception: it goes on inside a catch
            onMainThreadException(handler, throwable);
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    onMainThreadException(handler, e);
                }
            }
        });
    }

    private static void onMainThreadException(ExceptionHandler handler, Throwable e) {
        if (sSafeMode) {
            handler.onBandageExceptionHappened(e);
            return;
        }
        sSafeMode = true;
        handler.onUncaughtExceptionHappened(Looper.getMainLooper().getThread(), e);
        handler.onEnterSafeMode();
        if (isActivityLifecycle(e)) {
            handler.onMayBeBlackScreen(e);
        }
    }

    private static boolean isActivityLifecycle(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.app.ActivityThread".equals(element.getClassName())
                    && (element.getMethodName().startsWith("handle") || element.getMethodName().startsWith("perform"))) {
                return true;
            }
        }
        return false;
    }
}
